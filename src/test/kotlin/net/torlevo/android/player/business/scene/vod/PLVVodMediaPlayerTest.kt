/*
 * Runs PLVVodMediaPlayer against StandInVodApiServer and StandInMediaPlayerCore, then checks the
 * link the core receives and what the mediator publishes. Each test calls load, which replaces any
 * earlier player and server and then sets a media resource. Loading then runs in the background,
 * so the tests poll for results with awaitValue and awaitNewLink. The last test drives
 * PLVVodMediaPlayerCoroutineScope on its own.
 */
package net.torlevo.android.player.business.scene.vod

import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaBitRate
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaOutputMode
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaRoute
import net.torlevo.android.player.business.scene.common.model.vo.PLVVodMediaResource
import net.torlevo.android.player.business.scene.common.player.error.PLVMediaPlayerBusinessError
import net.torlevo.android.player.business.scene.vod.model.mediator.PLVVodMediaPlayerDataMediator
import net.torlevo.android.player.business.scene.vod.viewmodel.coroutine.PLVVodMediaPlayerCoroutineScope
import net.torlevo.android.player.business.scene.vod.viewmodel.error.PLVVodMediaPlayerExceptionLogger
import net.torlevo.android.player.sdk.foundation.app.PLVApplicationContext
import net.torlevo.android.player.stubs.StandInMediaPlayerCore
import net.torlevo.android.player.stubs.StandInVodApiServer
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Waits up to ten seconds for [read] to give a value. */
internal fun <T : Any> awaitValue(read: () -> T?): T {
    // Polls 1000 times with a 10 ms sleep, about ten seconds in all; the first non-null value
    // returns at once.
    repeat(1000) {
        read()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

/** Waits for the core to get a link other than [previous]. */
internal fun awaitNewLink(core: StandInMediaPlayerCore, previous: HttpUrl? = null): HttpUrl =
    awaitValue { core.dataSource?.url?.toHttpUrl()?.takeIf { it != previous } }

/**
 * Video json for v1 holds three hls links, one per bit rate, two cdn types and two ts domains.
 * From it the tests expect three bit rates, two routes and ts-a.example as the domain.
 */
internal const val ENCRYPTED_M3U8_JSON = """{"df_num":3,"seed":1,
    "hls":["https://hls.example/v1_1.m3u8","https://hls.example/v1_2.m3u8","https://hls.example/v1_3.m3u8"],
    "cdn_types":"cdnA,cdnB","ts_cdns":"ts-a.example,ts-b.example"}"""

@RunWith(RobolectricTestRunner::class)
class PLVVodMediaPlayerTest {
    /**
     * Video json for v2: the aac link serves audio-only output, and the tests expect the mp4 links
     * on main. or backup.video-cdn.example instead of origin.example.
     */
    private val mp4Json = """{"df_num":2,"aac_link":"https://origin.example/v2.aac",
        "mp4":["https://origin.example/v2_1.mp4","https://origin.example/v2_2.mp4"]}"""

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * JUnit builds a new instance per test, so each test has a fresh core, but all loads within
     * one test share it.
     */
    private val core = StandInMediaPlayerCore()
    private var server: StandInVodApiServer? = null
    private var player: PLVVodMediaPlayer? = null

    private fun load(
        videoId: String,
        secretKey: String = "secret",
        disposableTokens: Boolean = false,
        downloadDirectories: List<String> = emptyList(),
    ): PLVVodMediaPlayer {
        // Lets a test call load more than once; issuedTokenCount then counts only this load's
        // server.
        tearDown()
        PLVApplicationContext.init(RuntimeEnvironment.getApplication())
        val server = StandInVodApiServer(disposableTokens = disposableTokens).addAccount("u1", "secret")
            .addVideo("v1", ENCRYPTED_M3U8_JSON).addVideo("v2", mp4Json).also { server = it }
        return PLVVodMediaPlayer(core, server.baseUrl).also {
            player = it
            it.setMediaResource(PLVVodMediaResource(videoId, "u1", secretKey, downloadDirectories))
        }
    }

    @After
    fun tearDown() {
        player?.destroy()
        server?.close()
    }

    @Test
    fun loadPublishesTheVideoAndPlaysItsLinkAtTheDownloadedBitRate() {
        // A v1_2 subfolder in a download directory makes the player pick VOD_HIGH and play
        // v1_2.m3u8.
        val downloads = folder.newFolder().also { File(it, "v1_2").mkdir() }
        val mediator = load("v1", downloadDirectories = listOf(downloads.path)).mediator

        val link = awaitNewLink(core)
        assertEquals("/v1_2.m3u8", link.encodedPath)
        // The route parameter carries the first cdn type, cdnA.
        assertEquals("cdnA", link.queryParameter("route"))
        assertEquals(mediator.currentVideoToken!!.tokenData!!.token, link.queryParameter("token"))
        assertEquals(mediator.currentPlayId, link.queryParameter("pid"))
        assertEquals(PLVMediaBitRate.VOD_HIGH, mediator.currentMediaBitRate.value)
        assertEquals(listOf(PLVMediaBitRate.VOD_FLUENCY, PLVMediaBitRate.VOD_HIGH, PLVMediaBitRate.VOD_SUPER), mediator.supportMediaBitRates.value)
        assertEquals(listOf(PLVMediaRoute("线路1", 0), PLVMediaRoute("线路2", 1)), mediator.supportMediaRoutes.value)
        assertEquals(listOf(PLVMediaOutputMode.AUDIO_VIDEO), mediator.supportMediaOutputModes.value)
        assertEquals("ts-a.example", mediator.currentDomain.value)
    }

    @Test
    fun switchingRouteAndOutputModeHandsTheNewLinkToTheCore() {
        val player = load("v2")
        val first = awaitNewLink(core)
        assertEquals("https://main.video-cdn.example/v2_1.mp4?pid=${player.mediator.currentPlayId}", first.toString())

        player.changeRoute(player.mediator.supportMediaRoutes.value[1])
        val second = awaitNewLink(core, first)
        assertEquals("backup.video-cdn.example", second.host)

        player.changeMediaOutputMode(PLVMediaOutputMode.AUDIO_ONLY)
        assertEquals("https://origin.example/v2.aac?pid=${player.mediator.currentPlayId}", awaitNewLink(core, second).toString())
    }

    @Test
    fun tokenIsReusedForTheSameVideoAndFetchedAgainWhenDisposable() {
        for (disposable in listOf(false, true)) {
            val player = load("v1", disposableTokens = disposable)
            // Passing the link the shared core already holds makes the second pass skip the one
            // left by the first pass's player.
            val first = awaitNewLink(core, core.dataSource?.url?.toHttpUrl())
            player.changeBitRate(PLVMediaBitRate.VOD_SUPER)
            val second = awaitNewLink(core, first)
            assertEquals("/v1_3.m3u8", second.encodedPath)
            assertEquals(!disposable, first.queryParameter("token") == second.queryParameter("token"))
            // Each pass has its own server, so one token serves both bit rates when tokens are
            // reusable, and two are issued when they are disposable.
            assertEquals(if (disposable) 2 else 1, server!!.issuedTokenCount.get())
        }
    }

    @Test
    fun loadFailuresBecomeBusinessErrors() {
        val unknown = load("v9")
        // v9 is absent, so the server answers 404.
        assertEquals(PLVMediaPlayerBusinessError.ERROR_GET_VIDEO_JSON, awaitValue { unknown.mediator.onBusinessErrorEvent.value })

        val wrongKey = load("v1", secretKey = "wrong")
        // The server checks the sign against the key secret, so the token request fails and no
        // link reaches the core.
        assertEquals(PLVMediaPlayerBusinessError.ERROR_GET_VIDEO_TOKEN, awaitValue { wrongKey.mediator.onBusinessErrorEvent.value })
        assertNull(core.dataSource)
    }

    @Test
    fun scopeReportsOtherFailuresAsGeneralErrorsButNotCancellationsAndStopsOnDestroy() = runBlocking {
        val mediator = PLVVodMediaPlayerDataMediator()
        val scope = PLVVodMediaPlayerCoroutineScope(mediator, PLVVodMediaPlayerExceptionLogger())

        // An exception caused by a CancellationException must not be reported; join waits for the
        // child, so the check follows its handling.
        scope.launch { throw IllegalStateException("stopped", CancellationException()) }.join()
        assertNull(mediator.onBusinessErrorEvent.value)

        // This launch still reports, so the earlier failed child must not have stopped the scope.
        scope.launch { error("broken") }.join()
        assertEquals(PLVMediaPlayerBusinessError.ERROR_GENERAL_PLAYER_ERROR, mediator.onBusinessErrorEvent.value)

        scope.onDestroy()
        assertFalse(scope.isActive)
    }
}
