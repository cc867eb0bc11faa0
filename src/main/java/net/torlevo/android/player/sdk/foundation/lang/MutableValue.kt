package net.torlevo.android.player.sdk.foundation.lang

/**
 * A holder whose value can be swapped; readers always see the current one.
 */
class MutableValue<T> {
    @Volatile
    var current: T? = null
        private set

    fun set(value: T?) {
        current = value
    }
}
