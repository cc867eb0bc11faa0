package net.torlevo.android.player.core.api

import android.graphics.Bitmap

/**
 * Playback control shared by the core players and the delegates that wrap them.
 */
interface IPLVMediaPlayerControl {
    fun start()

    fun pause()

    fun seek(position: Long)

    fun screenShot(): Bitmap

    val startTraceContent: String
}
