package net.torlevo.android.player.sdk.foundation.lang

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Sets (adds or replaces) each query parameter of an http(s) URL; any other string comes back
 * unchanged.
 */
fun String.setHttpQueryParameter(vararg parameters: Pair<String, String>): String {
    val url = toHttpUrlOrNull() ?: return this
    return url.newBuilder().apply {
        // setQueryParameter removes every existing value of the name first, so "?a=1&a=2" with a=3
        // gives "?a=3".
        parameters.forEach { (name, value) -> setQueryParameter(name, value) }
    }.build().toString()
}
