/*
 * Holds the VOD player's state as StateFlows that the player and its use cases read and write, so
 * observers can collect changes. The token and play id are plain volatile fields instead. Every
 * value starts null or empty.
 */
package net.torlevo.android.player.business.scene.vod.model.mediator

import kotlinx.coroutines.flow.MutableStateFlow
import net.torlevo.android.player.business.scene.common.model.api.vo.PLVVodVideoJsonVO
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaBitRate
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaOutputMode
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaRoute
import net.torlevo.android.player.business.scene.common.model.vo.PLVVodMediaResource
import net.torlevo.android.player.business.scene.common.player.error.PLVMediaPlayerBusinessError
import net.torlevo.android.player.business.scene.vod.model.vo.PLVVodVideoTokenVO

/**
 * The VOD player's state, shared by its use cases.
 */
class PLVVodMediaPlayerDataMediator {
    val currentMediaResource = MutableStateFlow<PLVVodMediaResource?>(null)
    val currentVideoJson = MutableStateFlow<PLVVodVideoJsonVO?>(null)
    /**
     * changeBitRate sets both the target and the current bit rate to the same value.
     */
    val targetMediaBitRate = MutableStateFlow<PLVMediaBitRate?>(null)
    val currentMediaBitRate = MutableStateFlow<PLVMediaBitRate?>(null)
    val supportMediaBitRates = MutableStateFlow<List<PLVMediaBitRate>>(emptyList())
    val currentMediaRoute = MutableStateFlow<PLVMediaRoute?>(null)
    val supportMediaRoutes = MutableStateFlow<List<PLVMediaRoute>>(emptyList())
    val currentMediaOutputMode = MutableStateFlow<PLVMediaOutputMode?>(null)
    val supportMediaOutputModes = MutableStateFlow<List<PLVMediaOutputMode>>(emptyList())
    val currentDomain = MutableStateFlow<String?>(null)
    /**
     * As a StateFlow, setting the same error again as the last one emits nothing new to
     * collectors.
     */
    val onBusinessErrorEvent = MutableStateFlow<PLVMediaPlayerBusinessError?>(null)

    /**
     * Volatile, so a write from one coroutine is seen by reads on other threads.
     */
    @Volatile
    var currentVideoToken: PLVVodVideoTokenVO? = null

    @Volatile
    var currentPlayId: String? = null

    /**
     * A shortcut to the current resource; identifier() reads its videoId.
     */
    val vodMediaResource: PLVVodMediaResource?
        get() = currentMediaResource.value

    fun setCurrentDomain(domain: String?) {
        currentDomain.value = domain
    }
}
