/*
 * A memberless subtitle type, passed as a list to setShowSubtitles.
 */
package net.torlevo.android.player.business.scene.common.model.vo

class PLVMediaSubtitle
