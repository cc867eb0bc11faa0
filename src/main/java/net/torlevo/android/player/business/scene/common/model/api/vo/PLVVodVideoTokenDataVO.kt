package net.torlevo.android.player.business.scene.common.model.api.vo

import net.torlevo.android.player.business.scene.common.model.vo.PLVVodMediaResource

/**
 * A token that lets the player fetch an encrypted video; [expireTime] is in epoch milliseconds.
 */
data class PLVVodVideoTokenDataVO(
    val token: String,
    val videoId: String,
    val expireTime: Long,
    val disposable: Boolean,
)

/**
 * Valid only strictly before expireTime, so a token whose expireTime equals the current time is
 * already invalid.
 */
fun PLVVodVideoTokenDataVO.isValid(): Boolean = System.currentTimeMillis() < expireTime

fun PLVVodVideoTokenDataVO.canUseTo(mediaResource: PLVVodMediaResource): Boolean = videoId == mediaResource.videoId
