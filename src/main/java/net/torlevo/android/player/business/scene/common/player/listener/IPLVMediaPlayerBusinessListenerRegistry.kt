/*
 * A memberless registry for business listeners; a delegate stands in for the current core's
 * registry.
 */
package net.torlevo.android.player.business.scene.common.player.listener

interface IPLVMediaPlayerBusinessListenerRegistry
