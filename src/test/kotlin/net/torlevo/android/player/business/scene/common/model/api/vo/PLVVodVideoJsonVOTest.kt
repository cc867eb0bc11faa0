/*
 * Checks that getVideoType follows its precedence: a source URL wins even over an encrypted m3u8,
 * an empty hls list means MP4, and only seed 1 means encrypted. It also checks that only an
 * encrypted m3u8 needs a token, and that a token is valid only before expireTime and usable only
 * for its own video id.
 */
package net.torlevo.android.player.business.scene.common.model.api.vo

import net.torlevo.android.player.business.scene.common.model.vo.PLVVodMediaResource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PLVVodVideoJsonVOTest {
    @Test
    fun videoTypeDecidesTokenNeed() {
        val hls = listOf("https://hls.example/1.m3u8")
        val videos = mapOf(
            PLVVodVideoJsonVO(play_source_url = "https://a.example/v.mov", hls = hls, seed = 1) to PLVVodVideoType.SOURCE,
            PLVVodVideoJsonVO(mp4 = listOf("https://a.example/v.mp4"), hls = emptyList()) to PLVVodVideoType.MP4,
            PLVVodVideoJsonVO(hls = hls, seed = 1) to PLVVodVideoType.ENCRYPTED_M3U8,
            PLVVodVideoJsonVO(hls = hls, seed = 0) to PLVVodVideoType.UNENCRYPTED_M3U8,
        )
        videos.forEach { (video, type) ->
            assertEquals(type, video.getVideoType())
            assertEquals(type == PLVVodVideoType.ENCRYPTED_M3U8, video.isNeedVideoToken())
        }
    }

    @Test
    fun tokenServesOnlyItsOwnVideoUntilItExpires() {
        val resource = PLVVodMediaResource("v1", "u1", "secret")
        val now = System.currentTimeMillis()
        assertTrue(PLVVodVideoTokenDataVO("t", "v1", now + 60_000, false).run { isValid() && canUseTo(resource) })
        // now - 1 is already past, so this token must read as invalid.
        assertFalse(PLVVodVideoTokenDataVO("t", "v1", now - 1, false).isValid())
        assertFalse(PLVVodVideoTokenDataVO("t", "v2", now + 60_000, false).canUseTo(resource))
    }
}
