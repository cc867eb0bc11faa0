/*
 * Plays a VOD resource in four steps run in order inside one coroutine: fetch its video json
 * through the repo, make a new play id, post the media info, then fetch a token and hand the
 * resolved link to the wrapped core. Shared state lives in the mediator, which the three use cases
 * and the coroutine scope all hold. Because of that, a change of bit rate, route or output mode
 * only writes the mediator and runs the link step again. Every other IPLVMediaPlayer call is
 * delegated to a PLVBaseMediaPlayerDelegate that holds the core.
 */
package net.torlevo.android.player.business.scene.vod

import kotlinx.coroutines.launch
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaBitRate
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaOutputMode
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaResource
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaRoute
import net.torlevo.android.player.business.scene.common.model.vo.PLVVodMediaResource
import net.torlevo.android.player.business.scene.common.player.IPLVMediaPlayer
import net.torlevo.android.player.business.scene.common.player.PLVBaseMediaPlayerDelegate
import net.torlevo.android.player.business.scene.vod.model.PLVVodMediaPlayerRepo
import net.torlevo.android.player.business.scene.vod.model.mediator.PLVVodMediaPlayerDataMediator
import net.torlevo.android.player.business.scene.vod.viewmodel.coroutine.PLVVodMediaPlayerCoroutineScope
import net.torlevo.android.player.business.scene.vod.viewmodel.error.PLVVodMediaPlayerExceptionLogger
import net.torlevo.android.player.business.scene.vod.viewmodel.usecase.VodGetVideoJsonUseCase
import net.torlevo.android.player.business.scene.vod.viewmodel.usecase.VodGetVideoTokenUseCase
import net.torlevo.android.player.business.scene.vod.viewmodel.usecase.VodMediaInfoUseCase
import net.torlevo.android.player.core.api.IPLVMediaPlayerCore
import net.torlevo.android.player.core.api.vo.PLVMediaDataSource

/**
 * The VOD player: loads a VOD video from the VOD API at [apiBaseUrl] and hands its playback link
 * to the core. Failures arrive as the mediator's business error event.
 */
class PLVVodMediaPlayer private constructor(
    core: IPLVMediaPlayerCore,
    apiBaseUrl: String,
    private val delegate: PLVBaseMediaPlayerDelegate,
) : IPLVMediaPlayer by delegate {

    /**
     * The public constructor makes a fresh delegate, so no two players share one.
     */
    constructor(core: IPLVMediaPlayerCore, apiBaseUrl: String) : this(core, apiBaseUrl, PLVBaseMediaPlayerDelegate())

    val mediator = PLVVodMediaPlayerDataMediator()

    private val repo = PLVVodMediaPlayerRepo(apiBaseUrl)
    private val getVideoJsonUseCase = VodGetVideoJsonUseCase(repo, mediator)
    private val getVideoTokenUseCase = VodGetVideoTokenUseCase(repo, mediator)
    private val mediaInfoUseCase = VodMediaInfoUseCase(mediator)
    /**
     * Work is launched in this scope, which is also given the mediator and a logger for business
     * exceptions.
     */
    private val coroutineScope = PLVVodMediaPlayerCoroutineScope(mediator, PLVVodMediaPlayerExceptionLogger())

    init {
        // The core has to be held before any link arrives, since setDataSource below reaches it
        // only through delegate.internalPlayer.
        delegate.setInternalPlayer(core)
    }

    override fun setMediaResource(mediaResource: PLVMediaResource) {
        // Only PLVVodMediaResource is accepted; any other type fails the cast inside the launched
        // coroutine, not at the call.
        coroutineScope.launch {
            getVideoJsonUseCase.getVideoJson(mediaResource as PLVVodMediaResource)
            mediaInfoUseCase.generateNewPlayId()
            mediaInfoUseCase.postMediaInfo()
            playCurrentVideoUrl()
        }
    }

    /**
     * Fetches a token first, then reads the current link from the media info use case. A null link
     * ends the step without marking the token or touching the core.
     */
    private suspend fun playCurrentVideoUrl() {
        getVideoTokenUseCase.getVideoToken()
        val videoUrl = mediaInfoUseCase.currentVideoUrl() ?: return
        // The token is marked used only once a link exists, just before that link goes to the
        // core.
        getVideoTokenUseCase.markTokenUsed()
        setDataSource(PLVMediaDataSource(videoUrl))
    }

    override fun changeBitRate(bitRate: PLVMediaBitRate) {
        // The target and current bit rate are both set to the requested one before the link is
        // resolved again.
        mediator.targetMediaBitRate.value = bitRate
        mediator.currentMediaBitRate.value = bitRate
        coroutineScope.launch { playCurrentVideoUrl() }
    }

    override fun changeRoute(route: PLVMediaRoute) {
        // Route and output mode changes follow the same pattern: write the mediator, then relaunch
        // the link step.
        mediator.currentMediaRoute.value = route
        coroutineScope.launch { playCurrentVideoUrl() }
    }

    override fun changeMediaOutputMode(outputMode: PLVMediaOutputMode) {
        mediator.currentMediaOutputMode.value = outputMode
        coroutineScope.launch { playCurrentVideoUrl() }
    }

    /**
     * Gives an empty string while the mediator holds no resource.
     */
    override fun identifier(): String = mediator.vodMediaResource?.videoId ?: ""

    override fun setDataSource(dataSource: PLVMediaDataSource) {
        // Calls the held core directly rather than the delegate's own setDataSource; with no core
        // the link is dropped.
        delegate.internalPlayer?.setDataSource(dataSource)
    }

    override fun destroy() {
        // The coroutine scope is told first, then the delegate, which per its test destroys the
        // core and resets stored settings.
        coroutineScope.onDestroy()
        delegate.destroy()
    }
}
