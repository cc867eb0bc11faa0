/*
 * A memberless render view type, passed to setRenderView, which accepts null.
 */
package net.torlevo.android.player.core.api.render

interface IPLVMediaPlayerRenderView
