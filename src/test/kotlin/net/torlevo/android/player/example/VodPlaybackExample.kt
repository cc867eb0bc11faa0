package net.torlevo.android.player.example

import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaBitRate
import net.torlevo.android.player.business.scene.common.model.vo.PLVVodMediaResource
import net.torlevo.android.player.business.scene.vod.ENCRYPTED_M3U8_JSON
import net.torlevo.android.player.business.scene.vod.PLVVodMediaPlayer
import net.torlevo.android.player.business.scene.vod.awaitNewLink
import net.torlevo.android.player.sdk.foundation.app.PLVApplicationContext
import net.torlevo.android.player.stubs.StandInMediaPlayerCore
import net.torlevo.android.player.stubs.StandInVodApiServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The host's part of VOD playback, run by the README's example command (not by the plain test
 * run): plays a sample encrypted m3u8 video from the VOD API stand-in and prints the links that
 * the core receives.
 */
@RunWith(RobolectricTestRunner::class)
class VodPlaybackExample {
    /**
     * awaitNewLink throws AssertionError after ten seconds if the core never gets a link, and use
     * still closes the server.
     */
    @Test
    fun playAndChangeBitRate() {
        PLVApplicationContext.init(RuntimeEnvironment.getApplication())
        StandInVodApiServer().addAccount("demo-user", "demo-secret").addVideo("demo-video", ENCRYPTED_M3U8_JSON).use { server ->
            val core = StandInMediaPlayerCore()
            val player = PLVVodMediaPlayer(core, server.baseUrl)
            player.setMediaResource(PLVVodMediaResource("demo-video", "demo-user", "demo-secret"))
            val first = awaitNewLink(core)
            println("core data source: $first")

            // VOD_SUPER picks the third hls link, /v1_3.m3u8.
            player.changeBitRate(PLVMediaBitRate.VOD_SUPER)
            println("after changing the bit rate to ${PLVMediaBitRate.VOD_SUPER}: ${awaitNewLink(core, first)}")
            // Destroyed inside use so the player stops before its server closes.
            player.destroy()
        }
    }
}
