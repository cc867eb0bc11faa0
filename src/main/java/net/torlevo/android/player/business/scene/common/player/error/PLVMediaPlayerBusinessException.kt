/*
 * Carries an error kind and optional advice; the message reads "error: advice", and a null advice
 * prints as "null".
 */
package net.torlevo.android.player.business.scene.common.player.error

class PLVMediaPlayerBusinessException(
    val error: PLVMediaPlayerBusinessError,
    val advice: String? = null,
    cause: Throwable? = null,
) : Exception("$error: $advice", cause)
