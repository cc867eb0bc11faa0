package net.torlevo.android.player.business.scene.common.player.listener

import net.torlevo.android.player.sdk.foundation.lang.MutableValue

/**
 * Stands for the business listener registry of whichever core is current.
 */
class PLVMediaPlayerBusinessListenerRegistryDelegate : IPLVMediaPlayerBusinessListenerRegistry {
    val delegate: MutableValue<IPLVMediaPlayerBusinessListenerRegistry> = MutableValue()

    /**
     * Resetting and destroying both only drop the held registry. The delegate stays usable and can
     * be given a new one.
     */
    fun resetListeners() {
        delegate.set(null)
    }

    fun destroy() {
        delegate.set(null)
    }
}
