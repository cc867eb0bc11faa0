package net.torlevo.android.player.business.scene.common.model.api.vo

/**
 * A VOD video's json, under the json's own names.
 */
data class PLVVodVideoJsonVO(
    /** how many bit rates the video has */
    val df_num: Int? = null,
    /** 1 when the m3u8 is encrypted */
    val seed: Int? = null,
    /** m3u8 links by bit rate */
    val hls: List<String?>? = null,
    /** mp4 links by bit rate */
    val mp4: List<String?>? = null,
    val play_source_url: String? = null,
    /** audio-only link */
    val aac_link: String? = null,
    /** the m3u8 routes, comma separated */
    val cdn_types: String? = null,
    /** the ts segment domains by route, comma separated */
    val ts_cdns: String? = null,
)

enum class PLVVodVideoType {
    SOURCE,
    MP4,
    UNENCRYPTED_M3U8,
    ENCRYPTED_M3U8,
}

/**
 * Order matters: a play source url wins even when hls and seed are set. An empty or missing hls
 * list means mp4. Only after those checks does seed == 1 pick encrypted over unencrypted.
 */
fun PLVVodVideoJsonVO.getVideoType(): PLVVodVideoType = when {
    !play_source_url.isNullOrEmpty() -> PLVVodVideoType.SOURCE
    hls.isNullOrEmpty() -> PLVVodVideoType.MP4
    seed == 1 -> PLVVodVideoType.ENCRYPTED_M3U8
    else -> PLVVodVideoType.UNENCRYPTED_M3U8
}

fun PLVVodVideoJsonVO.getCdnTypeList(): List<String> = splitList(cdn_types)

fun PLVVodVideoJsonVO.getTsCdnList(): List<String> = splitList(ts_cdns)

/**
 * Splits on commas, trims, and drops blanks, so "a, ,b" gives [a, b]. Null or empty input gives an
 * empty list.
 */
private fun splitList(value: String?): List<String> =
    value?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()

val PLVVodVideoJsonVO.isSupportAudioOnlyMode: Boolean
    get() = !aac_link.isNullOrEmpty()

fun PLVVodVideoJsonVO.isNeedVideoToken(): Boolean = getVideoType() == PLVVodVideoType.ENCRYPTED_M3U8
