package net.torlevo.android.player.sdk.foundation.app

import android.content.Context

/**
 * The application context, handed in once by the host app.
 */
object PLVApplicationContext {
    private lateinit var context: Context

    fun init(context: Context) {
        // Keeps the application context, not the one passed in, so no shorter-lived context is
        // held.
        this.context = context.applicationContext
    }

    /**
     * Throws if init has not been called first, since the lateinit field is still unset.
     */
    fun getString(resId: Int): String = context.getString(resId)
}
