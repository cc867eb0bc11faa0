/*
 * One playback route that can be switched to: a title and an index.
 */
package net.torlevo.android.player.business.scene.common.model.vo

data class PLVMediaRoute(
    val title: String,
    val index: Int,
)
