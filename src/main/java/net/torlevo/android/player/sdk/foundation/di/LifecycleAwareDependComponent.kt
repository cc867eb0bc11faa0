package net.torlevo.android.player.sdk.foundation.di

/**
 * A component that is told when its owner is destroyed.
 */
interface LifecycleAwareDependComponent {
    fun onDestroy()
}
