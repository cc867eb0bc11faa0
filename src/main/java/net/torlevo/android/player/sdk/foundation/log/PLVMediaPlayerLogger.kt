/*
 * Writes error lines to Android's log. error() uses the caller's tag, and exception() writes a
 * full stack trace under one fixed tag.
 */
package net.torlevo.android.player.sdk.foundation.log

import android.util.Log

object PLVMediaPlayerLogger {
    private const val logTag = "PLVMediaPlayer"

    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }

    fun exception(throwable: Throwable) {
        Log.e(logTag, Log.getStackTraceString(throwable))
    }
}

fun getLogger(): PLVMediaPlayerLogger = PLVMediaPlayerLogger
