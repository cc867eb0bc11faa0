/*
 * Wraps a core player that can be swapped, held in a MutableValue. Each setting is recorded in a
 * PLVMediaPlayerConfigStorage before it is forwarded to whatever core is current, so
 * setInternalPlayer can replay those settings onto a newly installed core. The listener registries
 * it exposes are delegate objects whose targets are repointed at each swap, so callers keep one
 * registry object while the core underneath changes. Basic controls go through a dynamic proxy
 * bound to the holder or through null-safe direct calls. Extended features only reach a core that
 * also implements IPLVMediaPlayer, and the source-setting methods throw NotImplementedError here.
 */
package net.torlevo.android.player.business.scene.common.player

import android.graphics.Bitmap
import java.lang.ref.WeakReference
import net.torlevo.android.player.business.scene.auxiliary.player.IPLVAuxiliaryMediaPlayer
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaBitRate
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaOutputMode
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaResource
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaRoute
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaSubtitle
import net.torlevo.android.player.business.scene.common.player.listener.IPLVMediaPlayerBusinessListenerRegistry
import net.torlevo.android.player.business.scene.common.player.listener.PLVMediaPlayerBusinessListenerRegistryDelegate
import net.torlevo.android.player.core.api.IPLVMediaPlayerControl
import net.torlevo.android.player.core.api.IPLVMediaPlayerCore
import net.torlevo.android.player.core.api.config.PLVMediaPlayerConfigStorage
import net.torlevo.android.player.core.api.listener.IPLVMediaPlayerEventListenerRegistry
import net.torlevo.android.player.core.api.listener.IPLVMediaPlayerStateListenerRegistry
import net.torlevo.android.player.core.api.listener.PLVMediaPlayerEventListenerRegistryDelegate
import net.torlevo.android.player.core.api.listener.PLVMediaPlayerStateListenerRegistryDelegate
import net.torlevo.android.player.core.api.media.PLVMediaTrackInfo
import net.torlevo.android.player.core.api.option.PLVMediaPlayerOption
import net.torlevo.android.player.core.api.render.IPLVMediaPlayerRenderView
import net.torlevo.android.player.core.api.render.PLVMediaPlayerAspectRatio
import net.torlevo.android.player.core.api.vo.PLVMediaDataSource
import net.torlevo.android.player.core.api.vo.PLVMediaPlayerLogLevel
import net.torlevo.android.player.sdk.foundation.lang.MutableValue
import net.torlevo.android.player.sdk.foundation.lang.PLVDynamicProxy

class PLVBaseMediaPlayerDelegate(
        private val internalPlayerHolder: MutableValue<IPLVMediaPlayerCore> = MutableValue()
) : IPLVMediaPlayer, IPLVMediaPlayerControl {

    /**
     * 播放器是否已经被销毁
     */
    @Volatile
    var isDestroy: Boolean = false

    /**
     * 内部代理的播放器
     */
    val internalPlayer get() = internalPlayerHolder.current

    //region 弱引用

    private var auxiliaryPlayerRef: WeakReference<IPLVAuxiliaryMediaPlayer>? = null

    //endregion

    //region 内部委托

    private val controlProxy: IPLVMediaPlayerControl =
            PLVDynamicProxy.forClass(IPLVMediaPlayerControl::class.java)
                    .delegateToMutable(internalPlayerHolder)

    //endregion

    //region 配置项存储

    val configStorage: PLVMediaPlayerConfigStorage = PLVMediaPlayerConfigStorage()

    //endregion

    //region 监听器代理

    private val eventListenerRegistryDelegate: PLVMediaPlayerEventListenerRegistryDelegate =
            PLVMediaPlayerEventListenerRegistryDelegate()

    private val stateListenerRegistryDelegate: PLVMediaPlayerStateListenerRegistryDelegate =
            PLVMediaPlayerStateListenerRegistryDelegate()

    private val businessListenerRegistryDelegate: PLVMediaPlayerBusinessListenerRegistryDelegate =
            PLVMediaPlayerBusinessListenerRegistryDelegate()

    //endregion

    fun setInternalPlayer(value: IPLVMediaPlayerCore?) {
        // The holder is set first so that every internalPlayer read below sees the new core;
        // passing null empties it.
        internalPlayerHolder.set(value)
        // 参数设置件本地内部变量兜底
        internalPlayer?.let { core ->
            core.setPlayerOption(this.configStorage.getAllOptionStorage().values.toList())
            // Log level, render view, aspect ratio, speed, volume and loop count are replayed from
            // storage so a core installed mid-session matches what callers set earlier, including
            // values set while no core was present.
            core.setLogLevel(this.configStorage.logLevel)
            core.setRenderView(this.configStorage.renderView)
            core.setAspectRatio(this.configStorage.aspectRatio)
            core.setSpeed(this.configStorage.speed)
            core.setVolume(this.configStorage.volume)
            core.setLoopCount(this.configStorage.loopCount)
            // If the weakly held auxiliary player has already been collected, get() returns null
            // and no binding happens; otherwise bindAuxiliaryPlayer stores a fresh reference and
            // binds it to the new core.
            auxiliaryPlayerRef?.get()?.let { bindAuxiliaryPlayer(it) }
        }
        // 组合功能配置项还原
        // 自动续播
        setAutoContinue(configStorage.enableAutoContinue)
        // The listener delegates are retargeted after the swap, and they get a null target when
        // the holder is empty.
        eventListenerRegistryDelegate.delegate.set(internalPlayer?.eventListenerRegistry)
        stateListenerRegistryDelegate.delegate.set(internalPlayer?.stateListenerRegistry)
        // The business registry is only available from a core that also implements
        // IPLVMediaPlayer; any other core leaves this delegate with a null target.
        businessListenerRegistryDelegate.delegate.set((internalPlayer as? IPLVMediaPlayer)?.businessListenerRegistry)
    }

    //region 播放源设置

    override fun setDataSource(dataSource: PLVMediaDataSource) {
        // Subclasses must override this, because the base class has no way to turn a data source
        // into a core player.
        throw NotImplementedError("delegate not implemented, must be implemented by subclass")
    }

    override fun setMediaResource(mediaResource: PLVMediaResource) {
        throw NotImplementedError("delegate not implemented, must be implemented by subclass")
    }

    override fun identifier(): String {
        throw NotImplementedError("delegate not implemented, must be implemented by subclass")
    }

    //endregion

    //region 播放状态控制

    override fun setAspectRatio(aspectRatio: PLVMediaPlayerAspectRatio) {
        // Each setter stores the value before forwarding it, so with no core attached the value
        // still waits in storage for the next setInternalPlayer.
        configStorage.setAspectRatio(aspectRatio)
        internalPlayer?.setAspectRatio(aspectRatio)
    }

    override fun setVolume(volume: Int) {
        configStorage.setVolume(volume)
        internalPlayer?.setVolume(volume)
    }

    override fun setSpeed(speed: Float) {
        configStorage.setSpeed(speed)
        internalPlayer?.setSpeed(speed)
    }

    /**
     * Reports 0 when there is no core, rather than throwing.
     */
    override val currentPosition: Long
        get() = internalPlayer?.currentPosition ?: 0L

    override val trackInfo: List<PLVMediaTrackInfo>
        get() = internalPlayer?.trackInfo ?: emptyList()

    override val trafficStatisticByteCount: Long
        get() = internalPlayer?.trafficStatisticByteCount ?: 0L

    /**
     * Unlike the neighbouring getters, this one has no local fallback and depends on how the proxy
     * behaves with an empty holder.
     */
    override val startTraceContent: String
        get() = controlProxy.startTraceContent

    override val eventListenerRegistry: IPLVMediaPlayerEventListenerRegistry get() = eventListenerRegistryDelegate

    override val stateListenerRegistry: IPLVMediaPlayerStateListenerRegistry get() = stateListenerRegistryDelegate

    //endregion

    //region 播放控制

    override fun start() {
        controlProxy.start()
    }

    /**
     * This is a no-op unless the core implements IPLVMediaPlayer.
     */
    override fun restart() {
        (internalPlayer as? IPLVMediaPlayer)?.restart()
    }

    override fun pause() {
        controlProxy.pause()
    }

    override fun screenShot(): Bitmap {
        return controlProxy.screenShot()
    }

    override fun seek(position: Long) {
        controlProxy.seek(position)
    }

    override fun destroy() {
        // The flag is set before teardown. The core is destroyed while it is still in the holder,
        // and setInternalPlayer(null) then empties the holder and points the listener delegates at
        // null.
        isDestroy = true
        configStorage.destroy()
        businessListenerRegistryDelegate.resetListeners()
        businessListenerRegistryDelegate.destroy()
        eventListenerRegistryDelegate.destroy()
        stateListenerRegistryDelegate.destroy()
        internalPlayer?.destroy()
        setInternalPlayer(null)
    }

    //endregion

    //region 配置项控制

    override fun clearPlayerOption() {
        // Only the external option store is cleared, so those options are not replayed onto a
        // later core.
        configStorage.externalPlayerOptionStorage.clean()
        internalPlayer?.clearPlayerOption()
    }

    override fun setPlayerOption(options: List<PLVMediaPlayerOption>) {
        // Options are keyed by option.option, so if two options in one list share a key, the last
        // one wins in storage, while the core still receives the whole list.
        options.forEach { option -> configStorage.externalPlayerOptionStorage[option.option] = option }
        internalPlayer?.setPlayerOption(options)
    }

    override fun setLogLevel(logLevel: PLVMediaPlayerLogLevel) {
        configStorage.setLogLevel(logLevel)
        internalPlayer?.setLogLevel(logLevel)
    }

    override fun setRenderView(renderView: IPLVMediaPlayerRenderView?) {
        configStorage.setRenderView(renderView)
        internalPlayer?.setRenderView(renderView)
    }

    //endregion

    //region 播放器功能扩展

    override val businessListenerRegistry: IPLVMediaPlayerBusinessListenerRegistry get() = businessListenerRegistryDelegate

    override fun setAutoContinue(autoContinue: Boolean) {
        // The flag is stored even when no core is attached, and setInternalPlayer reapplies it
        // after every swap.
        configStorage.setEnableAutoContinue(autoContinue)
        (internalPlayer as? IPLVMediaPlayer)?.setAutoContinue(autoContinue)
    }

    override fun setLoopCount(loopCount: Int) {
        configStorage.setLoopCount(loopCount)
        internalPlayer?.setLoopCount(loopCount)
    }

    /**
     * Subtitles, output mode, bit rate and route are not kept in storage, so they are not
     * reapplied when the core is swapped.
     */
    override fun setShowSubtitles(subtitles: List<PLVMediaSubtitle>) {
        (internalPlayer as? IPLVMediaPlayer)?.setShowSubtitles(subtitles)
    }

    override fun changeMediaOutputMode(outputMode: PLVMediaOutputMode) {
        (internalPlayer as? IPLVMediaPlayer)?.changeMediaOutputMode(outputMode)
    }

    override fun changeBitRate(bitRate: PLVMediaBitRate) {
        (internalPlayer as? IPLVMediaPlayer)?.changeBitRate(bitRate)
    }

    override fun changeRoute(route: PLVMediaRoute) {
        (internalPlayer as? IPLVMediaPlayer)?.changeRoute(route)
    }

    override fun bindAuxiliaryPlayer(auxiliaryPlayer: IPLVAuxiliaryMediaPlayer) {
        // A weak reference lets the auxiliary player be collected independently, while
        // setInternalPlayer can still rebind it to later cores if it is still alive.
        auxiliaryPlayerRef = WeakReference(auxiliaryPlayer)
        (internalPlayer as? IPLVMediaPlayer)?.bindAuxiliaryPlayer(auxiliaryPlayer)
    }

    //endregion

}
