package net.torlevo.android.player.business.scene.common.model.vo

/**
 * What a player is asked to play.
 */
abstract class PLVMediaResource

/**
 * A VOD video of an account: its user id and secret key sign the token requests; the local
 * download folders hold the bit rates downloaded before.
 */
data class PLVVodMediaResource(
    val videoId: String,
    val userId: String,
    val secretKey: String,
    val localDownloadDirectories: List<String> = emptyList(),
) : PLVMediaResource()
