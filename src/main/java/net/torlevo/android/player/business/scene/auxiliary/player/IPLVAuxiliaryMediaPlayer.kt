package net.torlevo.android.player.business.scene.auxiliary.player

/**
 * A player that runs beside the main one and is bound to its core.
 */
interface IPLVAuxiliaryMediaPlayer
