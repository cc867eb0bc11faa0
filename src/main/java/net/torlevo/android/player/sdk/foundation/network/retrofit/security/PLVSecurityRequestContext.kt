/*
 * Holds the mutable state for signing one request. The interceptor fills in the handlers, the
 * annotation and the excluded keys, and the parameter, signature and header steps then read and
 * add to the maps.
 */
package net.torlevo.android.player.sdk.foundation.network.retrofit.security

/**
 * Description: 请求签名上下文
 */
data class PLVSecurityRequestContext(
    /**
     * 请求串行化器
     */
    var requestMethodHandler: RequestMethodHandler? = null,
    /**
     * 请求签名注解
     */
    var requestSignature: RequestSignature? = null,
    /**
     * 请求签名器
     */
    var requestSignatureHandler: RequestSignatureHandler? = null,
    /**
     * 请求 URL 参数
     */
    val urlRequestParamMap: MutableMap<String, String> = mutableMapOf(),
    /**
     * 请求 FORM 参数
     */
    val formRequestParamMap: MutableMap<String, String> = mutableMapOf(),
    /**
     * 签名时需要过滤掉的参数 key 列表
     */
    val signExcludeParamKeySet: MutableSet<String> = mutableSetOf(),
    /**
     * 安全相关的额外请求头
     */
    val securityExtraHeaderMap: MutableMap<String, String> = mutableMapOf()
) {
    /**
     * A request is intercepted only when both the method handler and the RequestSignature
     * annotation were found. A missing requestSignatureHandler does not stop interception.
     */
    fun shouldIntercept(): Boolean {
        return requestMethodHandler != null
                && requestSignature != null
    }
}
