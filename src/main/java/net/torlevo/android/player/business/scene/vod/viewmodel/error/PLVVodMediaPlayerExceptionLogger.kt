/*
 * Logs each business exception at error level, tagged with this class's name, with the exception's
 * message, which reads "error: advice".
 */
package net.torlevo.android.player.business.scene.vod.viewmodel.error

import net.torlevo.android.player.business.scene.common.player.error.PLVMediaPlayerBusinessException
import net.torlevo.android.player.sdk.foundation.log.getLogger

class PLVVodMediaPlayerExceptionLogger {
    fun onBusinessException(e: PLVMediaPlayerBusinessException) {
        getLogger().error("PLVVodMediaPlayerExceptionLogger", "business exception ${e.message}")
    }
}
