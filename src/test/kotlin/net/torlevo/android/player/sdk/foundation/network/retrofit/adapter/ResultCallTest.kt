/*
 * Checks that ResultCall wraps a Retrofit call so the outcome arrives as a Kotlin Result in the
 * response body. Success, a 404 and a dropped connection are each checked through both execute and
 * enqueue, and a 204 through enqueue.
 */
package net.torlevo.android.player.sdk.foundation.network.retrofit.adapter

import java.io.IOException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import net.torlevo.android.player.business.scene.common.model.api.vo.PLVVodVideoJsonVO
import net.torlevo.android.player.stubs.StandInVodApiServer
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path

class ResultCallTest {
    private interface VideoJsonApi {
        @GET("videojson/{videoId}")
        fun getVideoJson(@Path("videoId") videoId: String): Call<PLVVodVideoJsonVO>
    }

    /**
     * Turns the callback into a blocking wait of at most ten seconds; a failure through onFailure
     * would make get throw, so the Result checks rely on outcomes coming through onResponse.
     */
    private fun <T> enqueue(call: Call<T>): Result<T> {
        val result = CompletableFuture<Result<T>>()
        ResultCall(call).enqueue(object : Callback<Result<T>> {
            override fun onResponse(call: Call<Result<T>>, response: Response<Result<T>>) {
                result.complete(response.body())
            }

            override fun onFailure(call: Call<Result<T>>, t: Throwable) {
                result.completeExceptionally(t)
            }
        })
        return result.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun outcomeArrivesAsResultByExecuteAndByEnqueue() {
        val server = StandInVodApiServer().addVideo("v1", """{"df_num":2}""")
        val api = Retrofit.Builder().baseUrl(server.baseUrl)
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(VideoJsonApi::class.java)

        assertEquals(2, ResultCall(api.getVideoJson("v1")).execute().body()!!.getOrThrow().df_num)
        assertEquals(2, enqueue(api.getVideoJson("v1")).getOrThrow().df_num)

        // The 404 body text, unknown video, is expected inside the Result's exception message.
        val httpErrors = listOf(ResultCall(api.getVideoJson("v9")).execute().body()!!, enqueue(api.getVideoJson("v9")))
        httpErrors.forEach { assertTrue(it.exceptionOrNull()!!.message!!.contains("unknown video")) }

        // The interceptor rewrites the status to 204, for which Retrofit gives a null body;
        // ResultCall must turn that into a failure.
        val noContentApi = Retrofit.Builder().baseUrl(server.baseUrl)
            .client(OkHttpClient.Builder().addInterceptor { it.proceed(it.request()).newBuilder().code(204).build() }.build())
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(VideoJsonApi::class.java)
        assertTrue(enqueue(noContentApi.getVideoJson("v1")).isFailure)

        // After the server stops, connections are refused, and both paths must yield an
        // IOException as the Result's failure.
        server.close()
        val transportFailures = listOf(ResultCall(api.getVideoJson("v1")).execute().body()!!, enqueue(api.getVideoJson("v1")))
        transportFailures.forEach { assertTrue(it.exceptionOrNull() is IOException) }
    }
}
