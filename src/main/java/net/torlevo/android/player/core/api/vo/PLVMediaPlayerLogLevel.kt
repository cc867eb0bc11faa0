/*
 * Core log levels from most to least verbose; the stored default is INFO.
 */
package net.torlevo.android.player.core.api.vo

enum class PLVMediaPlayerLogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR,
}
