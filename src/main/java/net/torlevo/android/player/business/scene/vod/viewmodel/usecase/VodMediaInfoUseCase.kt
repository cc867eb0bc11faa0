/*
 * Works out the playable address of the current on-demand video from the video JSON held by the
 * data mediator, and publishes which bit rates, routes and output modes that JSON supports.
 * postMediaInfo fills the mediator's supported lists. currentVideoUrl reads the chosen bit rate,
 * route and output mode, limits them to what the JSON offers, and writes the effective choices
 * back. It returns an address tagged with a play id and tells the mediator which domain to report.
 * Both methods read the mediator's current video JSON and throw a business exception when it is
 * null.
 */
package net.torlevo.android.player.business.scene.vod.viewmodel.usecase

import java.net.URL
import net.torlevo.android.player.business.R
import net.torlevo.android.player.business.scene.common.model.api.vo.PLVVodVideoType
import net.torlevo.android.player.business.scene.common.model.api.vo.getCdnTypeList
import net.torlevo.android.player.business.scene.common.model.api.vo.getTsCdnList
import net.torlevo.android.player.business.scene.common.model.api.vo.getVideoType
import net.torlevo.android.player.business.scene.common.model.api.vo.isSupportAudioOnlyMode
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaBitRate
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaOutputMode
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaRoute
import net.torlevo.android.player.business.scene.common.player.error.PLVMediaPlayerBusinessError
import net.torlevo.android.player.business.scene.common.player.error.PLVMediaPlayerBusinessException
import net.torlevo.android.player.business.scene.vod.model.mediator.PLVVodMediaPlayerDataMediator
import net.torlevo.android.player.sdk.foundation.app.PLVApplicationContext
import net.torlevo.android.player.sdk.foundation.lang.setHttpQueryParameter
import okhttp3.HttpUrl.Companion.toHttpUrl

internal class VodMediaInfoUseCase(
    private val dataMediator: PLVVodMediaPlayerDataMediator,
) {

    /**
     * Stores the supported bit rate whose index matches. If the supported list is null or has no
     * match, the current bit rate is left unchanged, so the supported list from postMediaInfo must
     * already be set for the choice to be recorded.
     */
    private fun selectBitRateByIndex(index: Int) {
        dataMediator.supportMediaBitRates?.value
            ?.firstOrNull { it.index == index }?.also {
                dataMediator.currentMediaBitRate?.value = it
            }
    }

    /**
     * Same lookup as selectRouteByIndex's bit-rate twin, against the supported routes. A missing
     * list or an index that isn't listed leaves the current route as it was.
     */
    private fun selectRouteByIndex(index: Int) {
        dataMediator.supportMediaRoutes?.value
            ?.firstOrNull { it.index == index }?.also {
                dataMediator.currentMediaRoute?.value = it
            }
    }

    /**
     * 更新点播视频地址
     */
    fun currentVideoUrl(): String? {
        // After this check the method can still return null, when the chosen branch of the
        // video-type switch yields null.
        val originVideoJson = dataMediator.currentVideoJson?.value
            ?: throw PLVMediaPlayerBusinessException(
                error = PLVMediaPlayerBusinessError.ERROR_GET_VIDEO_JSON,
                advice = "currentVideoUrl require video json, but current video json is null"
            )
        // Audio-only is used only when it is both requested and supported. Otherwise the mode is
        // forced to AUDIO_VIDEO, which overwrites an unsupported audio-only request.
        val videoInfo = if (dataMediator.currentMediaOutputMode?.value == PLVMediaOutputMode.AUDIO_ONLY &&
            originVideoJson.isSupportAudioOnlyMode
        ) {
            dataMediator.currentMediaOutputMode?.value = PLVMediaOutputMode.AUDIO_ONLY
            // pid reuses the stored play id and generates and stores one only when none exists
            // yet.
            originVideoJson.aac_link!!.setHttpQueryParameter(
                "pid" to (dataMediator.currentPlayId ?: generateNewPlayId())
            )
        } else {
            dataMediator.currentMediaOutputMode?.value = PLVMediaOutputMode.AUDIO_VIDEO
            // The result from every video type then gets the same pid parameter as the audio-only
            // link.
            when (originVideoJson.getVideoType()) {
                PLVVodVideoType.SOURCE -> {
                    // 源文件
                    originVideoJson.play_source_url
                }
                PLVVodVideoType.MP4 -> {
                    // mp4链接
                    val bitRate = dataMediator.currentMediaBitRate?.value
                        ?: PLVMediaBitRate.BITRATE_AUTO
                    // A negative index, as BITRATE_AUTO carries, falls back to 0, the
                    // first MP4 entry.
                    val bitRateIndex = bitRate.index.takeIf { it >= 0 } ?: 0
                    // Limits the index to the last non-null MP4 entry. For example, index 2 with
                    // two entries becomes 1. An empty mp4 list gives a limit of -1, so getOrNull
                    // returns null and the exception below is thrown.
                    val targetBitRateIndex = bitRateIndex.coerceAtMost(
                        originVideoJson.mp4?.filterNotNull()?.size?.minus(1) ?: 0
                    )
                    var targetBitRateUrl = originVideoJson.mp4?.getOrNull(targetBitRateIndex)
                        ?: throw PLVMediaPlayerBusinessException(
                            error = PLVMediaPlayerBusinessError.ERROR_GET_VIDEO_JSON,
                            advice = "currentMp4VideoUrl target bitRate $targetBitRateIndex url is null"
                        )
                    // 切换MP4下线路并展示
                    val route = dataMediator.currentMediaRoute?.value
                    val routeIndex = route?.index ?: 0
                    // Any route index other than 1 maps to 0, matching the two MP4 routes that
                    // postMediaInfo publishes.
                    val targetRouteIndex = when (routeIndex) {
                        1 -> 1
                        else -> 0
                    }
                    val targetRouteHost = when (targetRouteIndex) {
                        1 -> "backup.video-cdn.example"
                        else -> "main.video-cdn.example"
                    }
                    // Writes the limited bit rate back so the stored choice matches the file
                    // actually played.
                    selectBitRateByIndex(targetBitRateIndex)
                    // The stored route follows the host that the URL uses.
                    selectRouteByIndex(targetRouteIndex)
                    if (targetBitRateUrl.startsWith("http")) {
                        val originHost = URL(targetBitRateUrl).host
                        targetBitRateUrl = targetBitRateUrl.replaceFirst(originHost, targetRouteHost)
                    }
                    targetBitRateUrl
                }
                PLVVodVideoType.UNENCRYPTED_M3U8,
                PLVVodVideoType.ENCRYPTED_M3U8,
                -> {
                    // m3u8链接
                    val bitRate = dataMediator.currentMediaBitRate?.value
                        ?: PLVMediaBitRate.BITRATE_AUTO
                    // Same negative-to-0 rule and limiting as the MP4 case, but measured against
                    // the hls list.
                    val bitRateIndex = bitRate.index.takeIf { it >= 0 } ?: 0
                    // 清晰度
                    val targetBitRateIndex = bitRateIndex.coerceAtMost(
                        originVideoJson.hls?.filterNotNull()?.size?.minus(1) ?: 0
                    )
                    val targetBitRateUrl = originVideoJson.hls?.getOrNull(targetBitRateIndex)
                        ?: throw PLVMediaPlayerBusinessException(
                            error = PLVMediaPlayerBusinessError.ERROR_GET_VIDEO_JSON,
                            advice = "currentM3u8VideoUrl target bitRate $targetBitRateIndex url is null"
                        )
                    // 获取线路信息
                    val route = dataMediator.currentMediaRoute?.value
                    val routeIndex = route?.index ?: 0
                    // The route query value is the CDN type at the route index. The index is not
                    // limited here, so one past the list gives an empty string.
                    val targetRoute = originVideoJson.getCdnTypeList().getOrNull(routeIndex) ?: ""
                    selectBitRateByIndex(targetBitRateIndex)
                    // The route is stored only if the supported routes contain this index.
                    // Otherwise the previous route stays current.
                    selectRouteByIndex(routeIndex)

                    // The token comes from the mediator's current token, or is empty when there is
                    // none.
                    targetBitRateUrl.setHttpQueryParameter(
                        "route" to targetRoute,
                        "token" to (dataMediator.currentVideoToken?.tokenData?.token ?: "")
                    )
                }
            }?.setHttpQueryParameter("pid" to (dataMediator.currentPlayId ?: generateNewPlayId()))
        }

        // 上报信息
        if (videoInfo?.startsWith("http") == true) {
            // toHttpUrl throws IllegalArgumentException if the address, though starting with http,
            // cannot be parsed.
            videoInfo.toHttpUrl().apply {
                val currentOutputMode = dataMediator.currentMediaOutputMode?.value
                // For HLS in audio-video mode, the reported domain comes from the ts CDN list
                // rather than the playlist host.
                if (currentOutputMode == PLVMediaOutputMode.AUDIO_VIDEO &&
                    originVideoJson.getVideoType() in listOf(
                        PLVVodVideoType.UNENCRYPTED_M3U8,
                        PLVVodVideoType.ENCRYPTED_M3U8
                    )
                ) {
                    // 对于音视频路线为m3u8格式，使用ts链路的域名做上报
                    val route = dataMediator.currentMediaRoute?.value
                    // With no current route, Int.MAX_VALUE makes getOrNull return null, so the
                    // reported domain becomes null.
                    val routeIndex = route?.index ?: Int.MAX_VALUE
                    val tsCdnList = originVideoJson.getTsCdnList()
                    val targetTsDomain = tsCdnList.getOrNull(routeIndex)
                    dataMediator.setCurrentDomain(targetTsDomain)
                } else {
                    // Otherwise the final address's host is reported, which for MP4 is the
                    // replaced route host.
                    dataMediator.setCurrentDomain(host)
                }
            }
        } else {
            // A null result or an address not starting with http clears the reported domain.
            dataMediator.setCurrentDomain(null)
        }

        return videoInfo
    }

    /**
     * 生成新play id
     */
    fun generateNewPlayId(): String {
        // Builds the id as milliseconds, then X, then a seven-digit number from 1000000 to 1999999
        // inclusive, for example <millis>X1234567.
        val timestamp = System.currentTimeMillis()
        val randomNumber = (1000000..1999999).random()

        return "${timestamp}X$randomNumber".also {
            // Stores the id, replacing any earlier one. currentVideoUrl calls this only when no id
            // is stored yet.
            dataMediator.currentPlayId = it
        }
    }

    /**
     * 解析且更新媒体信息
     */
    fun postMediaInfo() {
        // Requires the same video JSON as currentVideoUrl. Run this first, because the selectors
        // there only store indexes that these lists contain.
        val originVideoJson = dataMediator.currentVideoJson?.value
            ?: throw PLVMediaPlayerBusinessException(
                error = PLVMediaPlayerBusinessError.ERROR_GET_VIDEO_JSON,
                advice = "postMediaInfo require video json, but current video json is null"
            )
        // **** 清晰度信息 ****
        val dfNum = when (originVideoJson.getVideoType()) {
            // A source file always has one bit rate. Other types use df_num, or 1 when it is
            // absent.
            PLVVodVideoType.SOURCE -> 1
            else -> originVideoJson.df_num ?: 1
        }
        // 更新清晰度信息
        val supportMediaBitRates = buildList {
            // The levels are added cumulatively. For example, df_num 2 gives FLUENCY and HIGH,
            // df_num above 3 still gives only three, and 0 or less gives an empty list.
            if (dfNum >= 1) {
                add(PLVMediaBitRate.VOD_FLUENCY)
            }
            if (dfNum >= 2) {
                add(PLVMediaBitRate.VOD_HIGH)
            }
            if (dfNum >= 3) {
                add(PLVMediaBitRate.VOD_SUPER)
            }
        }
        dataMediator.supportMediaBitRates?.value = supportMediaBitRates

        // 线路信息
        val supportMediaRoutes = when (originVideoJson.getVideoType()) {
            PLVVodVideoType.SOURCE -> {
                buildList {
                    add(
                        PLVMediaRoute(
                            title = PLVApplicationContext.getString(R.string.plv_media_player_route_1),
                            index = 0
                        )
                    )
                }
            }
            // An MP4 always offers exactly two routes, indexes 0 and 1, matching the two hosts
            // that currentVideoUrl switches between.
            PLVVodVideoType.MP4 -> {
                buildList {
                    add(
                        PLVMediaRoute(
                            title = PLVApplicationContext.getString(R.string.plv_media_player_route_1),
                            index = 0
                        )
                    )
                    add(
                        PLVMediaRoute(
                            title = PLVApplicationContext.getString(R.string.plv_media_player_route_2),
                            index = 1
                        )
                    )
                }
            }
            PLVVodVideoType.UNENCRYPTED_M3U8,
            PLVVodVideoType.ENCRYPTED_M3U8,
            -> {
                // One route is added per CDN type, up to three. An empty CDN list yields no
                // routes, and indexes match the positions that currentVideoUrl reads.
                val cdnTypeList = originVideoJson.getCdnTypeList()
                buildList {
                    if (cdnTypeList.size >= 1) {
                        add(
                            PLVMediaRoute(
                                title = PLVApplicationContext.getString(R.string.plv_media_player_route_1),
                                index = 0
                            )
                        )
                    }
                    if (cdnTypeList.size >= 2) {
                        add(
                            PLVMediaRoute(
                                title = PLVApplicationContext.getString(R.string.plv_media_player_route_2),
                                index = 1
                            )
                        )
                    }
                    if (cdnTypeList.size >= 3) {
                        add(
                            PLVMediaRoute(
                                title = PLVApplicationContext.getString(R.string.plv_media_player_route_3),
                                index = 2
                            )
                        )
                    }
                }
            }
        }
        dataMediator.supportMediaRoutes?.value = supportMediaRoutes

        // 更新媒体输出方式
        val supportMediaOutputModes = buildList {
            // Audio-video is always offered. Audio-only is added only when the JSON supports it,
            // the same test currentVideoUrl applies.
            add(PLVMediaOutputMode.AUDIO_VIDEO)
            if (originVideoJson.isSupportAudioOnlyMode) {
                add(PLVMediaOutputMode.AUDIO_ONLY)
            }
        }
        dataMediator.supportMediaOutputModes?.value = supportMediaOutputModes
    }
}
