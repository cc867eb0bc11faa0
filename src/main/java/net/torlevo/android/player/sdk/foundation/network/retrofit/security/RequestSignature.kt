package net.torlevo.android.player.sdk.foundation.network.retrofit.security

/**
 * Description: 标记需要签名的请求方法
 *
 * @see PLVSecurityInterceptor
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestSignature {
    companion object {
        /**
         * Hands the url and form parameters, less the excluded ones and sorted by key, to the
         * context's signer and adds the signature parameters it gives to the request's parameters.
         * With no signer the request stays unsigned.
         */
        fun handleRequest(context: PLVSecurityRequestContext) {
            val handler = context.requestSignatureHandler ?: return
            // A key in both maps takes the form value, since the right-hand map wins in "+".
            // Excluded keys never reach the signer.
            val signParams = (context.urlRequestParamMap + context.formRequestParamMap)
                .filterKeys { it !in context.signExcludeParamKeySet }
                .toSortedMap()
            // Signature parameters go into the method's own parameters, the query for GET and the
            // form for form POST. A name already there is overwritten.
            context.requestMethodHandler!!.requestParamMap(context).putAll(handler.sign(context, signParams))
        }
    }
}

/**
 * Description: 不参与签名的请求参数
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class SignExclude

/**
 * Description: 请求签名器，由调用方通过 Retrofit 的 @Tag 传入
 */
fun interface RequestSignatureHandler {
    /**
     * Returns the signature parameters to add to the request; extra headers go into
     * [PLVSecurityRequestContext.securityExtraHeaderMap].
     */
    fun sign(context: PLVSecurityRequestContext, signParams: Map<String, String>): Map<String, String>
}
