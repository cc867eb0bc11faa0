/*
 * Wraps the URL a core is given through setDataSource.
 */
package net.torlevo.android.player.core.api.vo

data class PLVMediaDataSource(
    val url: String,
)
