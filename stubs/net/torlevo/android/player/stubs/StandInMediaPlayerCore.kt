// Stand-in for the core player, a native decoder and renderer that is not rebuilt here: it
// records what it is given (data source, options, settings, playing, position) and answers
// from that.
package net.torlevo.android.player.stubs

import android.graphics.Bitmap
import net.torlevo.android.player.core.api.IPLVMediaPlayerCore
import net.torlevo.android.player.core.api.listener.IPLVMediaPlayerEventListenerRegistry
import net.torlevo.android.player.core.api.listener.IPLVMediaPlayerStateListenerRegistry
import net.torlevo.android.player.core.api.media.PLVMediaTrackInfo
import net.torlevo.android.player.core.api.option.PLVMediaPlayerOption
import net.torlevo.android.player.core.api.render.IPLVMediaPlayerRenderView
import net.torlevo.android.player.core.api.render.PLVMediaPlayerAspectRatio
import net.torlevo.android.player.core.api.vo.PLVMediaDataSource
import net.torlevo.android.player.core.api.vo.PLVMediaPlayerLogLevel

open class StandInMediaPlayerCore : IPLVMediaPlayerCore {
    @Volatile
    var dataSource: PLVMediaDataSource? = null
        private set
    val options = mutableMapOf<String, PLVMediaPlayerOption>()
    var logLevel: PLVMediaPlayerLogLevel? = null
        private set
    var renderView: IPLVMediaPlayerRenderView? = null
        private set
    var aspectRatio: PLVMediaPlayerAspectRatio? = null
        private set
    var speed: Float? = null
        private set
    var volume: Int? = null
        private set
    var loopCount: Int? = null
        private set
    var isPlaying = false
        private set
    var isDestroyed = false
        private set

    final override var currentPosition = 0L
        private set
    override val trackInfo = emptyList<PLVMediaTrackInfo>()
    override val trafficStatisticByteCount = 0L
    override val startTraceContent get() = "${dataSource?.url} at $currentPosition"
    override val eventListenerRegistry = object : IPLVMediaPlayerEventListenerRegistry {}
    override val stateListenerRegistry = object : IPLVMediaPlayerStateListenerRegistry {}

    override fun setDataSource(dataSource: PLVMediaDataSource) {
        this.dataSource = dataSource
        currentPosition = 0L
    }

    override fun start() {
        isPlaying = dataSource != null
    }

    override fun pause() {
        isPlaying = false
    }

    override fun seek(position: Long) {
        currentPosition = position
    }

    override fun screenShot(): Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    override fun setPlayerOption(options: List<PLVMediaPlayerOption>) {
        options.forEach { this.options[it.option] = it }
    }

    override fun clearPlayerOption() = options.clear()

    override fun setLogLevel(logLevel: PLVMediaPlayerLogLevel) {
        this.logLevel = logLevel
    }

    override fun setRenderView(renderView: IPLVMediaPlayerRenderView?) {
        this.renderView = renderView
    }

    override fun setAspectRatio(aspectRatio: PLVMediaPlayerAspectRatio) {
        this.aspectRatio = aspectRatio
    }

    override fun setSpeed(speed: Float) {
        this.speed = speed
    }

    override fun setVolume(volume: Int) {
        this.volume = volume
    }

    override fun setLoopCount(loopCount: Int) {
        this.loopCount = loopCount
    }

    override fun destroy() {
        isDestroyed = true
        isPlaying = false
    }
}
