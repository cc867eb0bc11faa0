/*
 * The token endpoint's response; tokenData may be null.
 */
package net.torlevo.android.player.business.scene.vod.model.vo

import net.torlevo.android.player.business.scene.common.model.api.vo.PLVVodVideoTokenDataVO

data class PLVVodVideoTokenVO(
    val tokenData: PLVVodVideoTokenDataVO?,
)
