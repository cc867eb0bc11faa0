/*
 * A memberless track type; a core lists these in trackInfo.
 */
package net.torlevo.android.player.core.api.media

class PLVMediaTrackInfo
