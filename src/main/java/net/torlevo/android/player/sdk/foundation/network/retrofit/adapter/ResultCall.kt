/*
 * Turns every outcome of a Retrofit call into a successful Response that carries a Result, so
 * callers check Result instead of catching errors. A 2xx with a body becomes Result.success; a
 * non-2xx becomes Result.failure with an IOException holding the error body text; thrown
 * exceptions and transport failures become Result.failure too. Cancel, request and execution state
 * are passed through to the wrapped call.
 */
package net.torlevo.android.player.sdk.foundation.network.retrofit.adapter

import java.io.IOException
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Wraps a [Call] so that its outcome is always delivered as a successful [Response] carrying a [Result].
 */
class ResultCall<T>(private val delegate: Call<T>) : Call<Result<T>> {
    override fun clone(): ResultCall<T> {
        // A Call can run only once, so the copy wraps a clone of the delegate rather than the same
        // instance.
        return ResultCall(delegate.clone())
    }

    override fun execute(): Response<Result<T>> {
        return try {
            val response = delegate.execute()
            if (response.isSuccessful) {
                // A null body makes !! throw a NullPointerException, which the catch below turns
                // into Result.failure.
                Response.success(Result.success(response.body()!!))
            } else {
                // For example, a 404 with body "not found" yields an IOException with the message
                // "Unexpected error: not found".
                Response.success(
                    Result.failure(
                        IOException(
                            "Unexpected error: ${
                                response.errorBody()?.string()
                            }"
                        )
                    )
                )
            }
        } catch (e: Exception) {
            // The catch also covers an IOException thrown while the error body is read.
            Response.success(Result.failure(e))
        }
    }

    override fun enqueue(callback: Callback<Result<T>>) {
        delegate.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                val result = if (response.isSuccessful) {
                    // As in execute, a 2xx response with a null body becomes Result.failure.
                    runCatching { response.body()!! }
                } else {
                    Result.failure(
                        IOException(
                            "Unexpected error: ${
                                response.errorBody()?.string()
                            }"
                        )
                    )
                }
                // The wrapper, not the delegate, is passed as the call, so callers see the same
                // object they enqueued.
                callback.onResponse(this@ResultCall, Response.success(result))
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // Network failures also reach onResponse, so callback.onFailure is never called by
                // this wrapper.
                callback.onResponse(this@ResultCall, Response.success(Result.failure(t)))
            }
        })
    }

    override fun isExecuted(): Boolean {
        return delegate.isExecuted
    }

    override fun cancel() {
        delegate.cancel()
    }

    override fun isCanceled(): Boolean {
        return delegate.isCanceled
    }

    override fun request(): Request {
        return delegate.request()
    }

    override fun timeout(): Timeout {
        // Reports no timeout, whatever the delegate's timeout is.
        return Timeout.NONE
    }
}
