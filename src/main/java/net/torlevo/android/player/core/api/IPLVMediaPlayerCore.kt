/*
 * Defines a core player's contract beyond playback control: setting what to play and how to render
 * it, reading playback figures, and reaching event and state listener registries. The base
 * delegate stores each setting in PLVMediaPlayerConfigStorage and forwards it to the current core.
 * Its test shows a core attached later receiving the same settings.
 */
package net.torlevo.android.player.core.api

import net.torlevo.android.player.core.api.listener.IPLVMediaPlayerEventListenerRegistry
import net.torlevo.android.player.core.api.listener.IPLVMediaPlayerStateListenerRegistry
import net.torlevo.android.player.core.api.media.PLVMediaTrackInfo
import net.torlevo.android.player.core.api.option.PLVMediaPlayerOption
import net.torlevo.android.player.core.api.render.IPLVMediaPlayerRenderView
import net.torlevo.android.player.core.api.render.PLVMediaPlayerAspectRatio
import net.torlevo.android.player.core.api.vo.PLVMediaDataSource
import net.torlevo.android.player.core.api.vo.PLVMediaPlayerLogLevel

/**
 * The core player: decodes and renders one data source.
 */
interface IPLVMediaPlayerCore : IPLVMediaPlayerControl {
    fun setDataSource(dataSource: PLVMediaDataSource)

    /**
     * In the delegate's storage a repeated option name keeps the later value; its test passes fps
     * 25 and then fps 30, and cores end with 30.
     */
    fun setPlayerOption(options: List<PLVMediaPlayerOption>)

    fun clearPlayerOption()

    fun setLogLevel(logLevel: PLVMediaPlayerLogLevel)

    fun setRenderView(renderView: IPLVMediaPlayerRenderView?)

    fun setAspectRatio(aspectRatio: PLVMediaPlayerAspectRatio)

    fun setSpeed(speed: Float)

    fun setVolume(volume: Int)

    fun setLoopCount(loopCount: Int)

    val currentPosition: Long

    val trackInfo: List<PLVMediaTrackInfo>

    val trafficStatisticByteCount: Long

    val eventListenerRegistry: IPLVMediaPlayerEventListenerRegistry

    val stateListenerRegistry: IPLVMediaPlayerStateListenerRegistry

    fun destroy()
}
