/*
 * Tests PLVBaseMediaPlayerDelegate, which sits between a caller and a core that can be swapped.
 * The delegate stores settings in configStorage, forwards them to the current core and replays
 * them to each core attached later. Control calls go to the current core and do nothing without
 * one. Listener registry delegates are repointed on every core change, business calls reach a core
 * that also implements IPLVMediaPlayer, and destroy resets the storage, clears the registries and
 * destroys the core.
 */
package net.torlevo.android.player.business.scene.common.player

import net.torlevo.android.player.business.scene.auxiliary.player.IPLVAuxiliaryMediaPlayer
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaBitRate
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaOutputMode
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaResource
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaRoute
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaSubtitle
import net.torlevo.android.player.business.scene.common.player.listener.IPLVMediaPlayerBusinessListenerRegistry
import net.torlevo.android.player.business.scene.common.player.listener.PLVMediaPlayerBusinessListenerRegistryDelegate
import net.torlevo.android.player.core.api.listener.PLVMediaPlayerEventListenerRegistryDelegate
import net.torlevo.android.player.core.api.listener.PLVMediaPlayerStateListenerRegistryDelegate
import net.torlevo.android.player.core.api.option.PLVMediaPlayerOption
import net.torlevo.android.player.core.api.render.IPLVMediaPlayerRenderView
import net.torlevo.android.player.core.api.render.PLVMediaPlayerAspectRatio
import net.torlevo.android.player.core.api.vo.PLVMediaDataSource
import net.torlevo.android.player.core.api.vo.PLVMediaPlayerLogLevel
import net.torlevo.android.player.stubs.StandInMediaPlayerCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric supplies Android classes such as the Bitmap that screenShot returns.
 */
@RunWith(RobolectricTestRunner::class)
class PLVBaseMediaPlayerDelegateTest {
    /** A core that is also an IPLVMediaPlayer, recording the business calls it gets. */
    private class BusinessCore : StandInMediaPlayerCore(), IPLVMediaPlayer {
        /**
         * Records arguments in the order they arrive, so the last-but-one test can compare the
         * exact sequence.
         */
        val calls = mutableListOf<Any>()
        /**
         * Its own registry object, so the test can check that the delegate points at this exact
         * instance.
         */
        override val businessListenerRegistry = object : IPLVMediaPlayerBusinessListenerRegistry {}
        override fun setMediaResource(mediaResource: PLVMediaResource) { calls += mediaResource }
        override fun identifier() = "business"
        override fun restart() { calls += "restart" }
        override fun setAutoContinue(autoContinue: Boolean) { calls += "autoContinue=$autoContinue" }
        override fun setShowSubtitles(subtitles: List<PLVMediaSubtitle>) { calls.add(subtitles) }
        override fun changeMediaOutputMode(outputMode: PLVMediaOutputMode) { calls += outputMode }
        override fun changeBitRate(bitRate: PLVMediaBitRate) { calls += bitRate }
        override fun changeRoute(route: PLVMediaRoute) { calls += route }
        override fun bindAuxiliaryPlayer(auxiliaryPlayer: IPLVAuxiliaryMediaPlayer) { calls += auxiliaryPlayer }
    }

    /**
     * A fresh delegate for each test, since JUnit creates a new test-class instance for every test
     * method.
     */
    private val delegate = PLVBaseMediaPlayerDelegate()

    @Test
    fun settingsAreStoredForwardedAndGivenToALaterCore() {
        // The first core is attached before any setting, so each setting has to be forwarded as it
        // is made.
        val first = StandInMediaPlayerCore().also { delegate.setInternalPlayer(it) }
        val renderView = object : IPLVMediaPlayerRenderView {}
        delegate.setAspectRatio(PLVMediaPlayerAspectRatio.AR_16_9_FIT_PARENT)
        delegate.setVolume(30)
        delegate.setSpeed(1.5F)
        delegate.setLogLevel(PLVMediaPlayerLogLevel.DEBUG)
        delegate.setRenderView(renderView)
        // Two options share the name fps; only the later value, 30, is expected on the cores.
        delegate.setPlayerOption(listOf(PLVMediaPlayerOption("fps", "25"), PLVMediaPlayerOption("fps", "30")))
        delegate.setLoopCount(3)
        // Auto-continue is checked only in storage, since StandInMediaPlayerCore does not
        // implement IPLVMediaPlayer.
        delegate.setAutoContinue(true)

        // The second core is attached after all the settings, so it can only get them replayed
        // from configStorage.
        val second = StandInMediaPlayerCore().also { delegate.setInternalPlayer(it) }
        for (core in listOf(first, second)) {
            assertEquals(PLVMediaPlayerAspectRatio.AR_16_9_FIT_PARENT, core.aspectRatio)
            assertEquals(30, core.volume)
            assertEquals(1.5F, core.speed)
            assertEquals(PLVMediaPlayerLogLevel.DEBUG, core.logLevel)
            assertSame(renderView, core.renderView)
            assertEquals(mapOf("fps" to PLVMediaPlayerOption("fps", "30")), core.options)
            assertEquals(3, core.loopCount)
        }
        assertTrue(delegate.configStorage.enableAutoContinue)

        // Clearing has to reach the current core and also empty the storage; a third core attached
        // afterwards shows the storage is empty.
        delegate.clearPlayerOption()
        assertTrue(second.options.isEmpty())
        assertTrue(StandInMediaPlayerCore().also { delegate.setInternalPlayer(it) }.options.isEmpty())
    }

    @Test
    fun controlReachesTheCurrentCoreAndDoesNothingWithNone() {
        // With no core, control calls must not throw, and startTraceContent reads null.
        delegate.start()
        delegate.seek(10)
        assertNull(delegate.startTraceContent)

        val first = StandInMediaPlayerCore().apply { setDataSource(PLVMediaDataSource("https://a.example/1.mp4")) }
        delegate.setInternalPlayer(first)
        delegate.start()
        delegate.seek(42)
        assertTrue(first.isPlaying)
        // StandInMediaPlayerCore builds this text from its URL and its last seek, which shows
        // seek(42) reached it and the earlier seek(10) went nowhere.
        assertEquals("https://a.example/1.mp4 at 42", delegate.startTraceContent)
        assertNotNull(delegate.screenShot())
        delegate.pause()
        assertFalse(first.isPlaying)

        // After the swap, start goes to the new core while the first stays paused.
        val second = StandInMediaPlayerCore().apply { setDataSource(PLVMediaDataSource("https://a.example/2.mp4")) }
        delegate.setInternalPlayer(second)
        delegate.start()
        assertTrue(second.isPlaying)
        assertFalse(first.isPlaying)
    }

    @Test
    fun listenerRegistriesFollowTheCurrentCore() {
        // The registries are cast to their delegate classes so the test can read which core
        // registry each one stands for.
        val eventRegistry = delegate.eventListenerRegistry as PLVMediaPlayerEventListenerRegistryDelegate
        val stateRegistry = delegate.stateListenerRegistry as PLVMediaPlayerStateListenerRegistryDelegate
        val businessRegistry = delegate.businessListenerRegistry as PLVMediaPlayerBusinessListenerRegistryDelegate

        val plain = StandInMediaPlayerCore().also { delegate.setInternalPlayer(it) }
        assertSame(plain.eventListenerRegistry, eventRegistry.delegate.current)
        assertSame(plain.stateListenerRegistry, stateRegistry.delegate.current)
        // A core that is not an IPLVMediaPlayer leaves the business registry pointing at nothing.
        assertNull(businessRegistry.delegate.current)

        val business = BusinessCore().also { delegate.setInternalPlayer(it) }
        assertSame(business.eventListenerRegistry, eventRegistry.delegate.current)
        assertSame(business.businessListenerRegistry, businessRegistry.delegate.current)

        // Attaching null clears all three registry targets.
        delegate.setInternalPlayer(null)
        assertNull(eventRegistry.delegate.current)
        assertNull(stateRegistry.delegate.current)
        assertNull(businessRegistry.delegate.current)
    }

    @Test
    fun businessCallsReachAnIPLVMediaPlayerCoreAndTheAuxiliaryPlayerIsBoundAgain() {
        val auxiliary = object : IPLVAuxiliaryMediaPlayer {}
        // While this core cannot take business calls, the auxiliary binding and the auto-continue
        // flag are stored for the next business core, but this first restart is not.
        delegate.setInternalPlayer(StandInMediaPlayerCore())
        delegate.bindAuxiliaryPlayer(auxiliary)
        delegate.setAutoContinue(true)
        delegate.restart()

        val core = BusinessCore().also { delegate.setInternalPlayer(it) }
        val subtitles = listOf(PLVMediaSubtitle())
        val route = PLVMediaRoute("route", 1)
        delegate.restart()
        delegate.setShowSubtitles(subtitles)
        delegate.changeMediaOutputMode(PLVMediaOutputMode.AUDIO_ONLY)
        delegate.changeBitRate(PLVMediaBitRate.VOD_HIGH)
        delegate.changeRoute(route)
        // Expected order: the replayed auxiliary binding, the replayed auto-continue, then each
        // live call as it was made.
        assertEquals(
            listOf(auxiliary, "autoContinue=true", "restart", subtitles, PLVMediaOutputMode.AUDIO_ONLY, PLVMediaBitRate.VOD_HIGH, route),
            core.calls
        )
    }

    @Test
    fun destroyResetsReleasesAndDestroysTheCore() {
        // A volume and an option are set before destroy, so the test can see them go back to the
        // defaults.
        val core = BusinessCore().also { delegate.setInternalPlayer(it) }
        delegate.setVolume(10)
        delegate.setPlayerOption(listOf(PLVMediaPlayerOption("fps", "30")))

        delegate.destroy()

        assertTrue(delegate.isDestroy)
        assertTrue(core.isDestroyed)
        assertNull(delegate.internalPlayer)
        // The volume of 10 set above must read back as the default 100.
        assertEquals(100, delegate.configStorage.volume)
        assertTrue(delegate.configStorage.getAllOptionStorage().isEmpty())
        assertNull((delegate.eventListenerRegistry as PLVMediaPlayerEventListenerRegistryDelegate).delegate.current)
        assertNull((delegate.businessListenerRegistry as PLVMediaPlayerBusinessListenerRegistryDelegate).delegate.current)
    }
}
