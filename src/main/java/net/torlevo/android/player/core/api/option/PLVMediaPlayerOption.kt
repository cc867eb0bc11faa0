package net.torlevo.android.player.core.api.option

/**
 * One option of the core player: its name and its value.
 */
data class PLVMediaPlayerOption(
    val option: String,
    val value: String,
)
