/*
 * Checks that setHttpQueryParameter replaces an existing parameter and appends new ones on an http
 * link, but returns a bare path unchanged.
 */
package net.torlevo.android.player.sdk.foundation.lang

import org.junit.Assert.assertEquals
import org.junit.Test

class HttpQueryParameterTest {
    @Test
    fun setsParametersOfHttpLinksOnly() {
        assertEquals(
            "https://a.example/v.m3u8?route=b&pid=1",
            "https://a.example/v.m3u8?route=a".setHttpQueryParameter("route" to "b", "pid" to "1")
        )
        assertEquals("/local/v.m3u8", "/local/v.m3u8".setHttpQueryParameter("pid" to "1"))
    }
}
