/*
 * Checks PLVSecurityInterceptor. Requests marked @RequestSignature get the extra parameters and
 * headers from the RequestSignatureHandler passed as a @Tag. Parameters marked @SignExclude stay
 * out of the signed set but are still sent, and unmarked requests pass unchanged. A second
 * interceptor records each request and answers with an empty 200.
 */
package net.torlevo.android.player.sdk.foundation.network.retrofit.security

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Tag

class PLVSecurityInterceptorTest {
    private interface Api {
        @RequestSignature
        @GET("search")
        fun search(@Query("b") b: String, @Query("a") a: String, @Tag handler: RequestSignatureHandler): Call<Unit>

        @RequestSignature
        @FormUrlEncoded
        @POST("form")
        fun form(@Field("x") x: String, @SignExclude @Field("skip") skip: String, @Tag handler: RequestSignatureHandler): Call<Unit>

        @GET("plain")
        fun plain(@Query("a") a: String, @Tag handler: RequestSignatureHandler): Call<Unit>
    }

    private val sent = mutableListOf<Request>()

    private val api = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(OkHttpClient.Builder()
            .addInterceptor(PLVSecurityInterceptor)
            .addInterceptor { chain ->
                sent += chain.request()
                // There is no proceed call, so no connection is opened; PLVSecurityInterceptor
                // runs first, so the recorded request is the signed one.
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK").body("".toResponseBody()).build()
            }
            .build())
        .build()
        .create(Api::class.java)

    private val signer = RequestSignatureHandler { context, signParams ->
        context.securityExtraHeaderMap["X-Signed"] = "yes"
        // Joins the parameters in the order the map gives them; the expected a=2&b=1 for query
        // b=1&a=2 shows they arrive sorted by name.
        mapOf("sign" to signParams.entries.joinToString("&") { "${it.key}=${it.value}" })
    }

    @Test
    fun signsAnnotatedRequestsLeavingExcludedParametersOutAndPassesOthers() {
        api.search("1", "2", signer).execute()
        api.form("1", "2", signer).execute()
        api.plain("1", signer).execute()
        // execute is synchronous, so the list holds the three requests in call order.
        val (search, form, plain) = sent

        assertEquals("a=2&b=1", search.url.queryParameter("sign"))
        assertEquals("1", search.url.queryParameter("b"))
        assertEquals("yes", search.header("X-Signed"))

        val fields = (form.body as FormBody).let { body -> (0 until body.size).associate { body.name(it) to body.value(it) } }
        assertEquals(mapOf("x" to "1", "skip" to "2", "sign" to "x=1"), fields)
        assertEquals("yes", form.header("X-Signed"))

        // The tag alone does not sign: without the annotation, the URL and headers stay as built.
        assertEquals("http://localhost/plain?a=1", plain.url.toString())
        assertNull(plain.header("X-Signed"))
    }
}
