/*
 * Reaches the VOD API through Retrofit with an OkHttp client carrying PLVSecurityInterceptor, and
 * checks local folders for bit rates that were downloaded. The token request passes a signer built
 * for that call as a Retrofit @Tag, and the interceptor asks it for ts and sign fields. Both
 * network calls run on the IO dispatcher and unwrap the body through ResultCall. They return null
 * when there is no body or the wrapped result failed.
 */
package net.torlevo.android.player.business.scene.vod.model

import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.torlevo.android.player.business.scene.common.model.api.vo.PLVVodVideoJsonVO
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaBitRate
import net.torlevo.android.player.business.scene.common.model.vo.PLVVodMediaResource
import net.torlevo.android.player.business.scene.vod.model.vo.PLVVodVideoTokenVO
import net.torlevo.android.player.sdk.foundation.network.retrofit.adapter.ResultCall
import net.torlevo.android.player.sdk.foundation.network.retrofit.security.PLVSecurityInterceptor
import net.torlevo.android.player.sdk.foundation.network.retrofit.security.RequestSignature
import net.torlevo.android.player.sdk.foundation.network.retrofit.security.RequestSignatureHandler
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Tag

internal interface PLVVodMediaPlayerApi {
    @GET("videojson/{videoId}")
    fun getVideoJson(@Path("videoId") videoId: String): Call<PLVVodVideoJsonVO>

    @RequestSignature
    @FormUrlEncoded
    @POST("token")
    fun getVideoToken(
        @Field("userId") userId: String,
        @Field("videoId") videoId: String,
        @Tag signatureHandler: RequestSignatureHandler,
    ): Call<PLVVodVideoTokenVO>
}

/**
 * The VOD API and the local downloads; a failed request gives null.
 */
class PLVVodMediaPlayerRepo(apiBaseUrl: String) {
    /**
     * Built once per repo; Retrofit rejects a base URL that does not end in "/", so apiBaseUrl
     * must end with one.
     */
    private val api = Retrofit.Builder()
        .baseUrl(apiBaseUrl)
        .client(OkHttpClient.Builder().addInterceptor(PLVSecurityInterceptor).build())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(PLVVodMediaPlayerApi::class.java)

    suspend fun getVideoJson(mediaResource: PLVVodMediaResource): PLVVodVideoJsonVO? =
        execute(api.getVideoJson(mediaResource.videoId))

    suspend fun getVideoToken(mediaResource: PLVVodMediaResource): PLVVodVideoTokenVO? =
        execute(api.getVideoToken(mediaResource.userId, mediaResource.videoId, signer(mediaResource.secretKey)))

    /**
     * The bit rates downloaded into one of the resource's folders (as `<videoId>_<index + 1>`),
     * highest first.
     */
    fun getLocalDownloadedBitRates(mediaResource: PLVVodMediaResource): List<PLVMediaBitRate> =
        listOf(PLVMediaBitRate.VOD_SUPER, PLVMediaBitRate.VOD_HIGH, PLVMediaBitRate.VOD_FLUENCY).filter { bitRate ->
            mediaResource.localDownloadDirectories.any {
                // Example: video v1 at VOD_HIGH (index 1) counts as downloaded if any listed
                // directory has a subfolder v1_2.
                File(it, "${mediaResource.videoId}_${bitRate.index + 1}").isDirectory
            }
        }

    /**
     * Runs the blocking call on the IO dispatcher, so callers may suspend from any thread.
     */
    private suspend fun <T> execute(call: Call<T>): T? = withContext(Dispatchers.IO) {
        ResultCall(call).execute().body()?.getOrNull()
    }

    /**
     * Adds `ts` and `sign`: the SHA-256 hex of the fields sorted by key as `key=value` joined with
     * `&`, followed by the secret key.
     */
    private fun signer(secretKey: String) = RequestSignatureHandler { _, signParams ->
        val ts = System.currentTimeMillis().toString()
        // Example: fields userId=u1 and videoId=v1 with ts=123 sort to
        // "ts=123&userId=u1&videoId=v1", and the secret key is appended to that text before
        // hashing.
        val text = (signParams + ("ts" to ts)).toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }
        // Each digest byte is formatted as two lowercase hex digits, giving 64 characters for
        // SHA-256.
        val sign = MessageDigest.getInstance("SHA-256").digest((text + secretKey).toByteArray())
            .joinToString("") { "%02x".format(it) }
        // The interceptor puts both values into the request's form fields, next to userId and
        // videoId.
        mapOf("ts" to ts, "sign" to sign)
    }
}
