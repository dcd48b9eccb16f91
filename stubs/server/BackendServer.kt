// Replacement for the app's news and car-brand servers, which can't be had here: every endpoint of
// API, answered from data.json beside this file, on a free port of this machine.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import java.util.UUID

object BackendServer {
    /** What the server received, newest last. */
    class Received(val path: String, val params: Map<String, String>, val body: String, val cookie: String?)

    private const val PAGE = 10
    private val cookies: MutableSet<String> = Collections.synchronizedSet(HashSet())
    val received: MutableList<Received> = Collections.synchronizedList(ArrayList())
    private lateinit var data: JsonObject
    private var server: HttpServer? = null

    /** Starts once and points the app's API at it (system property "baicai.server"). */
    @Synchronized
    fun start(): String {
        server?.let { return System.getProperty("baicai.server") }
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val host = "http://127.0.0.1:${http.address.port}"
        data = JsonParser().parse(File("stubs/server/data.json").readText().replace("{host}", host)).asJsonObject
        http.createContext("/") { exchange -> exchange.use { handle(it) } }
        http.start()
        server = http
        System.setProperty("baicai.server", host)
        return host
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/')
        if (path.startsWith("img/")) {
            return send(exchange, 200, "image/png", PLACEHOLDER_PNG)
        }
        val body = String(exchange.requestBody.readBytes())
        val params = parse(exchange.requestURI.rawQuery) + parse(body)
        val cookie = exchange.requestHeaders.getFirst("Cookie")
        received.add(Received(path, params, body, cookie))
        val answer = JsonObject()
        if (path != "first_cookie" && cookie !in cookies) {
            answer.addProperty("code", 33)
            return send(exchange, 200, "application/json", answer.toString().toByteArray())
        }
        answer.addProperty("code", 0)
        when (path) {
            "first_cookie" -> answer.addProperty("cookie", "uid=" + UUID.randomUUID().also { cookies.add("uid=$it") })
            "get_tabs" -> {
                for (key in listOf("appid", "utk", "version", "usertype")) answer.add(key, data[key])
                answer.add("user_channels", data["channels"])
            }
            "bestNews", "channel_news_list" -> {
                val news = data["news"].asJsonObject[params["channel_id"] ?: "best"]?.asJsonArray ?: JsonArray()
                val start = params["cstart"]?.toIntOrNull() ?: 0
                val end = minOf(params["cend"]?.toIntOrNull() ?: 0, start + PAGE, news.size())
                answer.add("result", JsonArray().apply { for (i in start until end) add(news[i]) })
                answer.addProperty("offset", maxOf(start, end))
            }
            "content" -> answer.add("documents", JsonArray().apply {
                allNews().firstOrNull { it["docid"]?.asString == params["docid"] }?.let { add(document(it)) }
            })
            "search" -> answer.add("channels", JsonArray().apply {
                val word = params["word"] ?: ""
                for (c in data["searchChannels"].asJsonArray) {
                    if (c.asJsonObject["name"].asString.contains(word)) add(JsonObject().apply {
                        for (key in listOf("id", "name", "bookcount")) add(key, c.asJsonObject[key])
                    })
                }
            })
            "search_channel_news_list" -> data["searchChannels"].asJsonArray.map { it.asJsonObject }
                    .firstOrNull { it["id"].asString == params["channel_id"] }?.let {
                        it["image"]?.let { image -> answer.add("channel_image", image) }
                        answer.add("result", it["news"])
                    }
            "brandList" -> answer.add("data", JsonObject().apply {
                val brands = data["brands"].asJsonArray.sortedBy { it.asJsonObject["initial"].asString }
                add("brandList", JsonArray().apply { brands.forEach { add(it) } })
                add("hotBrandList", JsonArray().apply { brands.filter { it.asJsonObject["hot"]?.asBoolean == true }.forEach { add(it) } })
            })
            "singleBrandList" -> answer.add("data", data["series"].asJsonObject[params["brandId"] ?: ""] ?: JsonArray())
            else -> return send(exchange, 404, "text/plain", "no such endpoint".toByteArray())
        }
        send(exchange, 200, "application/json", answer.toString().toByteArray())
    }

    private fun allNews(): List<JsonObject> = data["news"].asJsonObject.entrySet().flatMap { it.value.asJsonArray.map(JsonElement::getAsJsonObject) } +
            data["searchChannels"].asJsonArray.flatMap { it.asJsonObject["news"].asJsonArray.map(JsonElement::getAsJsonObject) }

    /** The document of a news item: its own content, or its title and image as HTML. */
    private fun document(news: JsonObject) = news.deepCopy().apply {
        if (!has("content")) addProperty("content", "<p>${this["title"]?.asString ?: ""}</p><p><img src=\"${this["image"]?.asString}\"></p>")
    }

    private fun parse(query: String?): Map<String, String> = query.orEmpty().split("&").filter { "=" in it }.associate {
        URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.write(body)
    }

    /** One grey 1x1 PNG for every image URL. */
    private val PLACEHOLDER_PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGPYAAAAsgCxVQroKgAAAABJRU5ErkJggg==")
}
