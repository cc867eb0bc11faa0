/*
 * Adds business calls to the core player contract: a player takes a media resource, reports an
 * identifier, restarts, and switches bit rate, route, output mode and subtitles while it plays.
 * The VOD player stores each switch in its mediator and resolves the playback link again. The
 * delegate's test shows these calls passed on to a current core that implements this interface as
 * well.
 */
package net.torlevo.android.player.business.scene.common.player

import net.torlevo.android.player.business.scene.auxiliary.player.IPLVAuxiliaryMediaPlayer
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaBitRate
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaOutputMode
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaResource
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaRoute
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaSubtitle
import net.torlevo.android.player.business.scene.common.player.listener.IPLVMediaPlayerBusinessListenerRegistry
import net.torlevo.android.player.core.api.IPLVMediaPlayerCore

/**
 * A core player with the business functions: media resources, bit rates, routes, subtitles.
 */
interface IPLVMediaPlayer : IPLVMediaPlayerCore {
    fun setMediaResource(mediaResource: PLVMediaResource)

    fun identifier(): String

    fun restart()

    val businessListenerRegistry: IPLVMediaPlayerBusinessListenerRegistry

    fun setAutoContinue(autoContinue: Boolean)

    fun setShowSubtitles(subtitles: List<PLVMediaSubtitle>)

    fun changeMediaOutputMode(outputMode: PLVMediaOutputMode)

    fun changeBitRate(bitRate: PLVMediaBitRate)

    fun changeRoute(route: PLVMediaRoute)

    /**
     * In the delegate's test, an auxiliary player bound before a business core is attached is
     * handed to that core once it arrives.
     */
    fun bindAuxiliaryPlayer(auxiliaryPlayer: IPLVAuxiliaryMediaPlayer)
}
