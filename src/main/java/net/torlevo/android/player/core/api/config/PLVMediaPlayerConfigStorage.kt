/*
 * Keeps the last value of each player setting, with defaults, so that a delegate can apply them to
 * a core attached later. destroy restores every default and empties the options.
 */
package net.torlevo.android.player.core.api.config

import net.torlevo.android.player.core.api.option.PLVMediaPlayerOption
import net.torlevo.android.player.core.api.render.IPLVMediaPlayerRenderView
import net.torlevo.android.player.core.api.render.PLVMediaPlayerAspectRatio
import net.torlevo.android.player.core.api.vo.PLVMediaPlayerLogLevel

/**
 * The player settings last set, kept so that a core attached later can be given them.
 */
class PLVMediaPlayerConfigStorage {
    var logLevel: PLVMediaPlayerLogLevel = PLVMediaPlayerLogLevel.INFO
        /**
         * Setters are private, so every change goes through the set functions below.
         */
        private set
    var renderView: IPLVMediaPlayerRenderView? = null
        private set
    var aspectRatio: PLVMediaPlayerAspectRatio = PLVMediaPlayerAspectRatio.AR_ASPECT_FIT_PARENT
        private set
    var speed: Float = 1F
        private set
    var volume: Int = 100
        private set
    var loopCount: Int = 1
        private set
    /**
     * Not part of IPLVMediaPlayerCore; the delegate's test sets it through the business call
     * setAutoContinue.
     */
    var enableAutoContinue: Boolean = false
        private set

    /**
     * Options set by the caller, by option name.
     */
    val externalPlayerOptionStorage = PLVMediaPlayerOptionStorage()

    fun setLogLevel(logLevel: PLVMediaPlayerLogLevel) {
        this.logLevel = logLevel
    }

    fun setRenderView(renderView: IPLVMediaPlayerRenderView?) {
        this.renderView = renderView
    }

    fun setAspectRatio(aspectRatio: PLVMediaPlayerAspectRatio) {
        this.aspectRatio = aspectRatio
    }

    fun setSpeed(speed: Float) {
        this.speed = speed
    }

    fun setVolume(volume: Int) {
        this.volume = volume
    }

    fun setLoopCount(loopCount: Int) {
        this.loopCount = loopCount
    }

    fun setEnableAutoContinue(enableAutoContinue: Boolean) {
        this.enableAutoContinue = enableAutoContinue
    }

    /**
     * Returns a new map keyed by option name, so later changes to the storage do not show in it.
     */
    fun getAllOptionStorage(): Map<String, PLVMediaPlayerOption> = externalPlayerOptionStorage.toMap()

    /**
     * Drops every stored value, back to the defaults.
     */
    fun destroy() {
        logLevel = PLVMediaPlayerLogLevel.INFO
        renderView = null
        aspectRatio = PLVMediaPlayerAspectRatio.AR_ASPECT_FIT_PARENT
        speed = 1F
        volume = 100
        loopCount = 1
        enableAutoContinue = false
        externalPlayerOptionStorage.clean()
    }
}

/**
 * As a LinkedHashMap, options keep insertion order; putting a name again replaces its value but
 * keeps its first position.
 */
class PLVMediaPlayerOptionStorage : LinkedHashMap<String, PLVMediaPlayerOption>() {
    fun clean() = clear()
}
