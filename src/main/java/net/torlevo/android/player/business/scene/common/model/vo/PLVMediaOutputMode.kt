/*
 * Chooses whether playback gives both audio and video, or audio alone.
 */
package net.torlevo.android.player.business.scene.common.model.vo

enum class PLVMediaOutputMode {
    AUDIO_VIDEO,
    AUDIO_ONLY,
}
