/*
 * Names the bit rates a player can pick, each with an index; automatic uses -1.
 */
package net.torlevo.android.player.business.scene.common.model.vo

enum class PLVMediaBitRate(val index: Int) {
    BITRATE_AUTO(-1),
    VOD_FLUENCY(0),
    VOD_HIGH(1),
    VOD_SUPER(2),
}
