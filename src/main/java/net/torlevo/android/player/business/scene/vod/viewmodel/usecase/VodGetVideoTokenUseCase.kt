/*
 * Supplies the video token for the current VOD resource and caches it in the mediator between
 * calls. getVideoToken needs both a resource and a video JSON already set in the mediator, so the
 * JSON must be loaded first; otherwise it throws ERROR_GET_VIDEO_TOKEN. Calling markTokenUsed
 * after the token is used drops a single-use token, so the next call fetches a fresh one.
 */
package net.torlevo.android.player.business.scene.vod.viewmodel.usecase

import kotlinx.coroutines.coroutineScope
import net.torlevo.android.player.business.scene.common.model.api.vo.canUseTo
import net.torlevo.android.player.business.scene.common.model.api.vo.isNeedVideoToken
import net.torlevo.android.player.business.scene.common.model.api.vo.isValid
import net.torlevo.android.player.business.scene.common.player.error.PLVMediaPlayerBusinessError
import net.torlevo.android.player.business.scene.common.player.error.PLVMediaPlayerBusinessException
import net.torlevo.android.player.business.scene.vod.model.PLVVodMediaPlayerRepo
import net.torlevo.android.player.business.scene.vod.model.mediator.PLVVodMediaPlayerDataMediator
import net.torlevo.android.player.business.scene.vod.model.vo.PLVVodVideoTokenVO

internal class VodGetVideoTokenUseCase(
    private val repo: PLVVodMediaPlayerRepo,
    private val mediator: PLVVodMediaPlayerDataMediator,
) {
    suspend fun getVideoToken(): PLVVodVideoTokenVO? = coroutineScope {
        val vodMediaResource = mediator.vodMediaResource
        if (vodMediaResource == null) {
            throw PLVMediaPlayerBusinessException(
                PLVMediaPlayerBusinessError.ERROR_GET_VIDEO_TOKEN,
                "getVideoToken require media resource, but current media resource is null"
            )
        }

        val videoJson = mediator.currentVideoJson?.value
        if (videoJson == null) {
            throw PLVMediaPlayerBusinessException(
                PLVMediaPlayerBusinessError.ERROR_GET_VIDEO_TOKEN,
                "getVideoToken require video json, but current video json is null"
            )
        }

        // When the JSON needs no token, any cached token is cleared and the call returns null.
        if (!videoJson.isNeedVideoToken()) {
            mediator.currentVideoToken = null
        } else {
            // The cached token is reused only when both checks return true. A missing token or
            // missing token data makes a check non-true, so a new token is fetched.
            if (mediator.currentVideoToken?.tokenData?.isValid() != true ||
                mediator.currentVideoToken?.tokenData?.canUseTo(vodMediaResource) != true
            ) {
                mediator.currentVideoToken = repo.getVideoToken(vodMediaResource).apply {
                    if (this == null) {
                        throw PLVMediaPlayerBusinessException(
                            PLVMediaPlayerBusinessError.ERROR_GET_VIDEO_TOKEN,
                            "getVideoToken, video token is null"
                        )
                    }
                }
            }
        }
        mediator.currentVideoToken
    }

    fun markTokenUsed() {
        // Tokens whose data is not marked disposable stay cached for reuse.
        if (mediator.currentVideoToken?.tokenData?.disposable == true) {
            mediator.currentVideoToken = null
        }
    }
}
