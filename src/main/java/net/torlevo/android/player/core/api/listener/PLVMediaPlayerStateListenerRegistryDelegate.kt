package net.torlevo.android.player.core.api.listener

import net.torlevo.android.player.sdk.foundation.lang.MutableValue

/**
 * Stands for the state listener registry of whichever core is current.
 */
class PLVMediaPlayerStateListenerRegistryDelegate : IPLVMediaPlayerStateListenerRegistry {
    val delegate: MutableValue<IPLVMediaPlayerStateListenerRegistry> = MutableValue()

    fun destroy() {
        delegate.set(null)
    }
}
