/*
 * Loads the video JSON for a VOD resource. It first clears the old JSON and records the new
 * resource in the mediator, so no JSON from the previous resource is held while the load runs.
 * When the target bitrate is auto or unset, the first locally downloaded bitrate becomes the
 * current one. A null repository result becomes an ERROR_GET_VIDEO_JSON business exception.
 */
package net.torlevo.android.player.business.scene.vod.viewmodel.usecase

import kotlinx.coroutines.coroutineScope
import net.torlevo.android.player.business.scene.common.model.api.vo.PLVVodVideoJsonVO
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaBitRate
import net.torlevo.android.player.business.scene.common.model.vo.PLVVodMediaResource
import net.torlevo.android.player.business.scene.common.player.error.PLVMediaPlayerBusinessError
import net.torlevo.android.player.business.scene.common.player.error.PLVMediaPlayerBusinessException
import net.torlevo.android.player.business.scene.vod.model.PLVVodMediaPlayerRepo
import net.torlevo.android.player.business.scene.vod.model.mediator.PLVVodMediaPlayerDataMediator

internal class VodGetVideoJsonUseCase(
    private val repo: PLVVodMediaPlayerRepo,
    private val mediator: PLVVodMediaPlayerDataMediator,
) {
    suspend fun getVideoJson(mediaResource: PLVVodMediaResource): PLVVodVideoJsonVO = coroutineScope {
        mediator.currentVideoJson?.value = null

        // 更新资源
        mediator.currentMediaResource?.value = mediaResource

        // A null target counts as auto, while an explicit bitrate is left as it is and downloads
        // are not checked.
        if ((mediator.targetMediaBitRate?.value ?: PLVMediaBitRate.BITRATE_AUTO) == PLVMediaBitRate.BITRATE_AUTO) {
            // 优先显示已下载的码率
            val downloadedBitRates = repo.getLocalDownloadedBitRates(mediaResource)
            if (downloadedBitRates.isNotEmpty()) {
                mediator.currentMediaBitRate?.value = downloadedBitRates[0]
            }
        }
        // The throw inside apply leaves before anything is stored, so the trailing !! is only
        // reached with a non-null value.
        return@coroutineScope repo.getVideoJson(mediaResource).apply {
            if (this == null) {
                throw PLVMediaPlayerBusinessException(
                    PLVMediaPlayerBusinessError.ERROR_GET_VIDEO_JSON,
                    "video json is null"
                )
            } else {
                mediator.currentVideoJson?.value = this
            }
        }!!
    }
}
