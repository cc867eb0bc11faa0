// Stand-in for the VOD API server: a JDK HTTP server on 127.0.0.1 and a free port that holds the
// accounts and video json documents a caller gives it, serves `GET videojson/{videoId}` and issues
// a fresh token for `POST token` when the form's `sign` matches the account's secret key.
package net.torlevo.android.player.stubs

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class StandInVodApiServer(private val disposableTokens: Boolean = false) : AutoCloseable {
    private val secretKeys = ConcurrentHashMap<String, String>()
    private val videoJsons = ConcurrentHashMap<String, String>()
    val issuedTokenCount = AtomicInteger()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/videojson/") { exchange ->
            val json = videoJsons[exchange.requestURI.path.substringAfterLast('/')]
            if (json == null) exchange.reply(404, "{\"error\":\"unknown video\"}") else exchange.reply(200, json)
        }
        createContext("/token") { exchange -> exchange.replyToken() }
        start()
    }

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    fun addAccount(userId: String, secretKey: String) = apply { secretKeys[userId] = secretKey }

    fun addVideo(videoId: String, videoJson: String) = apply { videoJsons[videoId] = videoJson }

    override fun close() = server.stop(0)

    private fun HttpExchange.replyToken() {
        val fields = requestBody.readBytes().decodeToString().split('&').filter { it.isNotEmpty() }.associate {
            val (key, value) = (it.split('=', limit = 2) + "").take(2).map { part -> URLDecoder.decode(part, "UTF-8") }
            key to value
        }
        val secretKey = secretKeys[fields["userId"]]
        val text = fields.filterKeys { it != "sign" }.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }
        if (requestMethod != "POST" || secretKey == null || fields["sign"] != sha256Hex(text + secretKey)) {
            return reply(403, "{\"error\":\"forbidden\"}")
        }
        issuedTokenCount.incrementAndGet()
        val tokenData = mapOf(
            "token" to UUID.randomUUID().toString(),
            "videoId" to fields["videoId"],
            "expireTime" to System.currentTimeMillis() + 600_000L,
            "disposable" to disposableTokens,
        )
        reply(200, Gson().toJson(mapOf("tokenData" to tokenData)))
    }

    private fun HttpExchange.reply(status: Int, body: String) {
        val bytes = body.toByteArray()
        responseHeaders.add("Content-Type", "application/json")
        sendResponseHeaders(status, bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }

    private fun sha256Hex(text: String) =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
