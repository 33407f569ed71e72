/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 that serves every endpoint of
 * AuthApi, CommonApi, LogicApi and UpdateApi (shared/notes/backend-api.md) with the envelope {code, msg, data,
 * timestamp}, always HTTP 200, doing the work on in-memory state seeded from stubs/server/seed.json.
 * SMS codes it "sends" are printed to its log; uploaded files and placeholders for the files the seed names are served
 * under /files/, one plain web page for the H5 pages under /h5/.
 */
package com.obrinor.stubserver

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO

internal typealias Row = MutableMap<String, Any?>

/** A business error: answered with HTTP 200 and this code and message in the envelope. */
internal class ApiError(val code: Int, msg: String) : RuntimeException(msg)

internal fun fail(msg: String, code: Int = 2000): Nothing = throw ApiError(code, msg)

internal class Part(val filename: String?, val bytes: ByteArray)

/** One request: query parameters, the JSON or form body (or multipart parts) and the caller's token. */
internal class Req(
    val query: Map<String, String>, val body: Map<String, Any?>, val parts: Map<String, Part>,
    private val token: String?, private val server: StubServer
) {
    val userOrNull: Row? by lazy { token?.let { server.tokens[it] }?.let { server.db.find("users", it, "userId") } }
    val user: Row get() = userOrNull ?: fail("登录已失效，请重新登录", 40003)
    val tokenOrNull get() = token

    @Suppress("UNCHECKED_CAST")
    val model: Map<String, Any?> get() = body["model"] as? Map<String, Any?> ?: body

    fun q(name: String): String = query[name] ?: fail("缺少参数 $name", -99)
    fun b(name: String): String = body.str(name) ?: fail("缺少参数 $name", -99)

    /** One page of [list] as {records, total}, 1-based `current` and `size` from the body. */
    fun page(list: List<Any?>): Map<String, Any?> {
        val current = (body.num("current") ?: 1L).toInt().coerceAtLeast(1)
        val size = (body.num("size") ?: 10L).toInt().coerceAtLeast(1)
        return mapOf("records" to list.drop((current - 1) * size).take(size), "total" to list.size)
    }

    /** Sorts by the comma-joined `sort` fields and `order` ("ascending"/"descending") of the body. */
    fun <T> sorted(list: List<T>, keys: Map<String, (T) -> Comparable<*>?>, defSort: String = "", defOrder: String = ""): List<T> {
        val fields = body.str("sort").orEmpty().ifBlank { defSort }.split(",")
        val orders = body.str("order").orEmpty().ifBlank { defOrder }.split(",")
        var cmp: Comparator<T>? = null
        fields.forEachIndexed { i, f ->
            val key = keys[f.trim()] ?: return@forEachIndexed
            val c = compareBy(key).let { if (orders.getOrNull(i)?.trim() == "descending") it.reversed() else it }
            cmp = cmp?.then(c) ?: c
        }
        return cmp?.let { list.sortedWith(it) } ?: list
    }
}

internal fun Map<String, Any?>.str(k: String): String? = when (val v = this[k]) {
    null -> null
    is Double -> if (v % 1.0 == 0.0) v.toLong().toString() else v.toString()
    else -> v.toString()
}

internal fun Map<String, Any?>.num(k: String): Long? = when (val v = this[k]) {
    is Number -> v.toLong()
    is String -> v.toLongOrNull()
    else -> null
}

internal fun Map<String, Any?>.dbl(k: String): Double? = (this[k] as? Number)?.toDouble() ?: (this[k] as? String)?.toDoubleOrNull()

@Suppress("UNCHECKED_CAST")
internal fun Map<String, Any?>.list(k: String): List<Row> = this[k] as? List<Row> ?: emptyList()

internal fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

/** The in-memory tables, loaded from the seed file. */
internal class Db(seed: Map<String, Any?>) {
    @Suppress("UNCHECKED_CAST")
    private val tables: Map<String, MutableList<Row>> = seed.mapValues { (it.value as List<Row>).toMutableList() }
    private var seq = 1000L

    operator fun get(name: String): MutableList<Row> = tables.getValue(name)
    fun find(name: String, value: Any?, key: String = "id"): Row? = this[name].find { it[key] == value }
    fun need(name: String, value: Any?, what: String, key: String = "id"): Row = find(name, value, key) ?: fail("${what}不存在")
    fun newId(): String = (++seq).toString()
}

class StubServer private constructor(private val http: HttpServer) {
    /** "http://127.0.0.1:<port>/" */
    val baseUrl = "http://127.0.0.1:${http.address.port}/"
    private val moshi = Moshi.Builder().build().adapter(Any::class.java)
    private val seed = File(System.getProperty("stub.seed", "stubs/server/seed.json")).readText().replace("{base}", baseUrl)
    @Suppress("UNCHECKED_CAST")
    internal val db: Db = Db(load(seed) as Map<String, Any?>)
    internal val tokens = ConcurrentHashMap<String, String>()
    internal val smsCodes = ConcurrentHashMap<String, String>()
    internal val smsSentAt = ConcurrentHashMap<String, Long>()
    private val lastCodes = ConcurrentHashMap<String, String>()
    internal val files = ConcurrentHashMap<String, ByteArray>()
    internal val random = Random()
    private val routes = HashMap<String, (Req) -> Any?>()

    init {
        authRoutes()
        storeRoutes()
        mallRoutes()
        ugcRoutes()
        http.createContext("/") { ex ->
            try {
                handle(ex)
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                ex.close()
            }
        }
        http.start()
        log("listening on $baseUrl")
    }

    /** The last SMS code sent to [mobile], as printed to the log. */
    fun lastSmsCode(mobile: String): String? = lastCodes[mobile]

    fun stop() = http.stop(0)

    internal fun route(path: String, handler: (Req) -> Any?) {
        routes[path] = handler
    }

    internal fun log(text: String) = println("[stub-server] $text")

    internal fun sendSms(mobile: String, type: String): Boolean {
        val key = "$mobile/$type"
        if (smsCodes.containsKey(key) && System.currentTimeMillis() - (smsSentAt[key] ?: 0) < 60_000) {
            fail("验证码已发送，请稍后再试", 1)
        }
        val code = String.format("%06d", random.nextInt(1_000_000))
        smsCodes[key] = code
        smsSentAt[key] = System.currentTimeMillis()
        lastCodes[mobile] = code
        log("SMS code for $mobile ($type): $code")
        return true
    }

    /** Checks the SMS code of [mobile] for [type]; [use] drops it so that it works once. */
    internal fun checkSms(mobile: String, type: String, code: String?, use: Boolean) {
        val key = "$mobile/$type"
        if (code.isNullOrBlank() || smsCodes[key] != code) fail("验证码错误或已失效")
        if (use) smsCodes.remove(key)
    }

    internal fun issueToken(user: Row): String {
        if (user["status"] == false) fail("账号已停用")
        return java.util.UUID.randomUUID().toString().replace("-", "").also { tokens[it] = user["userId"] as String }
    }

    internal fun saveFile(name: String, bytes: ByteArray): String {
        val stored = "${db.newId()}-${name.replace(Regex("[^\\w.]"), "_")}"
        files[stored] = bytes
        return "${baseUrl}files/$stored"
    }

    /** The parameters of a query string or a form body. */
    private fun params(raw: String): Map<String, String> = raw.split("&").filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.replace(Regex("/+"), "/")
        if (ex.requestMethod == "GET" && path.startsWith("/files/")) return serveFile(ex, path.removePrefix("/files/"))
        if (ex.requestMethod == "GET" && path == "/h5/") return send(ex, WEB_PAGE, "text/html; charset=UTF-8")
        val query = params(ex.requestURI.rawQuery.orEmpty())
        val bytes = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        val parts = if (type.startsWith("multipart/")) multipart(bytes, type) else emptyMap()
        val token = (ex.requestHeaders.getFirst("Authorization") ?: ex.requestHeaders.getFirst("token"))
            ?.removePrefix("Bearer ")?.trim()?.ifEmpty { null }
        val reply = try {
            @Suppress("UNCHECKED_CAST")
            val body = if (type.startsWith("application/x-www-form-urlencoded")) params(String(bytes, Charsets.UTF_8))
                else if (parts.isEmpty() && bytes.isNotEmpty()) load(String(bytes, Charsets.UTF_8)) as Map<String, Any?> else emptyMap()
            val handler = routes[path] ?: fail("接口不存在: $path", 404)
            envelope(0, "success", synchronized(this) { handler(Req(query, body, parts, token, this)) })
        } catch (e: ApiError) {
            envelope(e.code, e.message, null)
        } catch (e: Exception) {
            log("$path failed: $e at ${e.stackTrace.take(3)}")
            envelope(-99, "参数错误", null)
        }
        log("${ex.requestMethod} $path -> ${reply["code"]} ${reply["msg"]}")
        val out = moshi.serializeNulls().toJson(reply).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        ex.sendResponseHeaders(200, out.size.toLong())
        ex.responseBody.write(out)
    }

    private fun envelope(code: Int, msg: String?, data: Any?) =
        mapOf("code" to code, "msg" to msg, "data" to data, "timestamp" to System.currentTimeMillis())

    /**
     * Serves an uploaded file. An image name that was never uploaded gets a plain generated picture; another file that
     * the seed names gets a plain web page (.html) or placeholder bytes (a video, any other file).
     */
    private fun serveFile(ex: HttpExchange, name: String) {
        val html = name.endsWith(".html")
        val bytes = files[name] ?: if (name.matches(Regex(".*\\.(png|jpe?g)"))) {
            val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
            image.createGraphics().apply { color = Color.getHSBColor(name.hashCode() % 360 / 360f, 0.5f, 0.85f); fillRect(0, 0, 64, 64) }
            ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        } else if ("${baseUrl}files/$name\"" in seed) {
            if (html) WEB_PAGE else ByteArray(1024)
        } else null
        send(ex, bytes, if (html) "text/html; charset=UTF-8" else null)
    }

    /** Answers [bytes] as they are, 404 when there are none. */
    private fun send(ex: HttpExchange, bytes: ByteArray?, type: String?) {
        type?.let { ex.responseHeaders.add("Content-Type", it) }
        ex.sendResponseHeaders(if (bytes == null) 404 else 200, bytes?.size?.toLong() ?: -1)
        bytes?.let { ex.responseBody.write(it) }
    }

    private fun multipart(bytes: ByteArray, type: String): Map<String, Part> {
        val boundary = "--" + type.substringAfter("boundary=").substringBefore(";").trim('"')
        return String(bytes, Charsets.ISO_8859_1).split(boundary).filter { it.startsWith("\r\n") }.associate { p ->
            val head = p.substringBefore("\r\n\r\n")
            val name = Regex("[; ]name=\"([^\"]*)\"").find(head)?.groupValues?.get(1).orEmpty()
            val filename = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            name to Part(filename, p.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }
    }

    /** Parses JSON into mutable maps and lists, whole numbers as Long. */
    private fun load(json: String): Any? = normalize(moshi.fromJson(json))

    private fun normalize(v: Any?): Any? = when (v) {
        is Map<*, *> -> v.entries.associateTo(LinkedHashMap<String, Any?>()) { it.key as String to normalize(it.value) }
        is List<*> -> v.mapTo(ArrayList()) { normalize(it) }
        is Double -> if (v % 1.0 == 0.0 && Math.abs(v) < 1e15) v.toLong() else v
        else -> v
    }

    companion object {
        /** The plain web page that stands for the H5 pages and the web pages the seed names. */
        private val WEB_PAGE = ("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>欧步诺</title></head>" +
            "<body><p>此页由后端的替身服务器提供。</p></body></html>").toByteArray()

        /** Starts the server on 127.0.0.1:[port] (0 = a free port). */
        @JvmStatic
        fun start(port: Int = 0): StubServer = StubServer(HttpServer.create(InetSocketAddress("127.0.0.1", port), 0))

        /** `main(arrayOf("8080"))` serves until the process is stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            start(args.firstOrNull()?.toInt() ?: 8080)
        }
    }
}
