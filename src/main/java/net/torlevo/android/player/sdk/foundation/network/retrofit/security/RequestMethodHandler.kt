/*
 * Reads a request's query and form parameters into a PLVSecurityRequestContext and rebuilds the
 * request from them, so a signer can add fields in between. parseMethod picks the kind from the
 * Retrofit annotations on the called method: GET, or a form-encoded POST; any other method gets
 * null. The kind decides which map the signature parameters land in, and only FORM_POST rebuilds a
 * body.
 */
package net.torlevo.android.player.sdk.foundation.network.retrofit.security

import java.lang.reflect.Method
import okhttp3.FormBody
import okhttp3.Request
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Description: 按请求方式读取与重建请求参数
 */
enum class RequestMethodHandler {
    GET {
        override fun requestParamMap(context: PLVSecurityRequestContext) = context.urlRequestParamMap
    },
    FORM_POST {
        override fun requestParamMap(context: PLVSecurityRequestContext) = context.formRequestParamMap
    };

    /**
     * The parameters of the request's own kind: the query of a GET, the fields of a form POST.
     */
    abstract fun requestParamMap(context: PLVSecurityRequestContext): MutableMap<String, String>

    /**
     * Both maps are filled whatever the kind. A query name without a value is stored as an empty
     * string, and a name repeated in the query keeps only its first value.
     */
    fun parseRequestParam(context: PLVSecurityRequestContext, request: Request) {
        request.url.queryParameterNames.forEach { name ->
            context.urlRequestParamMap[name] = request.url.queryParameter(name) ?: ""
        }
        (request.body as? FormBody)?.let { form ->
            for (i in 0 until form.size) {
                context.formRequestParamMap[form.name(i)] = form.value(i)
            }
        }
    }

    fun newRequest(context: PLVSecurityRequestContext, request: Request): Request {
        // The query is cleared and rebuilt from the map, so parameters added by the signer appear
        // and repeated names end up once each.
        val url = request.url.newBuilder().query(null).apply {
            context.urlRequestParamMap.forEach { (name, value) -> addQueryParameter(name, value) }
        }.build()
        val builder = request.newBuilder().url(url)
        // Only a form POST gets a new body; a GET keeps its body as is.
        if (this == FORM_POST) {
            val form = FormBody.Builder().apply {
                context.formRequestParamMap.forEach { (name, value) -> add(name, value) }
            }.build()
            builder.method(request.method, form)
        }
        // header() replaces any existing header with the same name.
        context.securityExtraHeaderMap.forEach { (name, value) -> builder.header(name, value) }
        return builder.build()
    }

    companion object {
        fun parseMethod(method: Method): RequestMethodHandler? = when {
            method.isAnnotationPresent(retrofit2.http.GET::class.java) -> GET
            method.isAnnotationPresent(POST::class.java) && method.isAnnotationPresent(FormUrlEncoded::class.java) -> FORM_POST
            else -> null
        }
    }
}
