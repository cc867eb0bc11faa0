/*
 * Kinds of business failure: a general player error, or a failed json or token fetch.
 */
package net.torlevo.android.player.business.scene.common.player.error

enum class PLVMediaPlayerBusinessError {
    ERROR_GENERAL_PLAYER_ERROR,
    ERROR_GET_VIDEO_JSON,
    ERROR_GET_VIDEO_TOKEN,
}
