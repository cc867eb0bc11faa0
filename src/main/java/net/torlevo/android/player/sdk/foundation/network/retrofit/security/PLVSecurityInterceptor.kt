/*
 * Signs outgoing requests, but only those made through a Retrofit method that carries
 * RequestSignature and for which a RequestMethodHandler is resolved. For each request a fresh
 * PLVSecurityRequestContext is filled from the method's annotations, the request tags and the
 * SignExclude parameters. After that the handler parses the request parameters into the context,
 * RequestSignature.handleRequest works on the context, and the handler builds the request that is
 * actually sent. The order matters, because each step reads what the step before it wrote into the
 * shared context.
 */
package net.torlevo.android.player.sdk.foundation.network.retrofit.security

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Description: 请求参数签名拦截，仅处理使用 [RequestSignature] 标记的请求
 *
 * @see RequestSignature
 */
object PLVSecurityInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val securityContext = PLVSecurityRequestContext().also { parseAnnotations(it, request) }
        if (!securityContext.shouldIntercept()) {
            // Requests that are not signed go on unchanged.
            return chain.proceed(chain.request())
        }

        // The !! cannot fail here, because shouldIntercept has just checked that the handler is
        // not null.
        securityContext.requestMethodHandler!!.parseRequestParam(securityContext, request)
        RequestSignature.handleRequest(securityContext)

        // 使用新的 Request 对象发起请求
        return chain.proceed(securityContext.requestMethodHandler!!.newRequest(securityContext, chain.request()))
    }

    /**
     * 解析注解信息
     */
    private fun parseAnnotations(
        context: PLVSecurityRequestContext,
        request: Request,
    ) {
        // A request without a Retrofit Invocation tag leaves every field null, so shouldIntercept
        // returns false.
        val invocation: Invocation = request.tag(Invocation::class.java) ?: return

        context.requestMethodHandler =
            RequestMethodHandler.parseMethod(invocation.method())
        context.requestSignature =
            invocation.method().getAnnotation(RequestSignature::class.java)
        // The signature handler may be absent, and shouldIntercept does not require it.
        context.requestSignatureHandler = request.tag(RequestSignatureHandler::class.java)

        // Parameter annotation arrays use the same indexes as invocation.arguments(), so argIndex
        // selects the matching argument value.
        for ((argIndex, paramAnnotations) in invocation.method().parameterAnnotations.withIndex()) {
            for (paramAnnotation in paramAnnotations) {
                if (paramAnnotation !is SignExclude) {
                    continue
                }
                val paramKeySet = mutableSetOf<String>()
                // For example, @SignExclude @Query("ts") adds "ts", and @SignExclude @FieldMap
                // with keys a and b adds a and b.
                paramAnnotations.forEach { annotation ->
                    when (annotation) {
                        is Field ->
                            paramKeySet.add(
                                annotation.value
                            )

                        is FieldMap ->
                            paramKeySet.addAll(
                                (invocation.arguments()[argIndex] as Map<String, *>).keys
                            )

                        is Query ->
                            paramKeySet.add(
                                annotation.value
                            )

                        is QueryMap ->
                            paramKeySet.addAll(
                                (invocation.arguments()[argIndex] as Map<String, *>).keys
                            )
                    }
                }
                context.signExcludeParamKeySet.addAll(paramKeySet)
                // This parameter's keys are already collected, so its remaining annotations are
                // skipped.
                break
            }
        }
    }
}
