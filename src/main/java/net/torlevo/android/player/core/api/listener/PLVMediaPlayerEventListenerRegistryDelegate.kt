package net.torlevo.android.player.core.api.listener

import net.torlevo.android.player.sdk.foundation.lang.MutableValue

/**
 * Stands for the event listener registry of whichever core is current.
 */
class PLVMediaPlayerEventListenerRegistryDelegate : IPLVMediaPlayerEventListenerRegistry {
    val delegate: MutableValue<IPLVMediaPlayerEventListenerRegistry> = MutableValue()

    fun destroy() {
        delegate.set(null)
    }
}
