/*
 * A memberless registry for core event listeners; a delegate stands in for the current core's
 * registry.
 */
package net.torlevo.android.player.core.api.listener

interface IPLVMediaPlayerEventListenerRegistry
