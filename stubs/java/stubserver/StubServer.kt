package stubserver

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 (a free
 * port) that answers the app's endpoints under `/v1/` from the data file (`stubs/server-data.json`,
 * or the file the system property `stubserver.data` names) and the in-memory [StubState].
 *
 * [start] also sets the `native-lib.*` system properties that the native-lib stand-in answers
 * `ConfigConstant` with: the base URL, test app id/secret, an SSL server URL and the blu wallet's
 * base URL on this server;
 * it points the sonic SDK's CDN ([com.sylatix.sonic.network.NetworkManager.cdnUrl]) at itself.
 * A part adds its endpoints as an object holding a list of [Endpoint]s in this package (see
 * [SessionEndpoints]) and adds that list to [endpoints].
 */
object StubServer {
    const val APP_ID = "stub-app-id"
    const val APP_SECRET = "stub-app-secret"

    val gson = Gson()

    /** The data file, read once. */
    val data: JsonObject by lazy {
        val file = File(System.getProperty("stubserver.data", "stubs/server-data.json"))
        JsonParser.parseString(file.readText()).asJsonObject
    }

    private val endpoints: List<Endpoint> = SessionEndpoints.all + MembershipEndpoints.all +
        ContentEndpoints.all + AssetEndpoints.all + StationEndpoints.all + ScheduleEndpoints.all + HelpEndpoints.all +
        PaymentEndpoints.all + MartipayEndpoints.all + BluEndpoints.all +
        SubscriptionEndpoints.all + TicketEndpoints.all +
        // the SSL-pinning service's fingerprint list (the `getSslServerUrl` setting): the data file's `ssl` part
        Endpoint("GET", "/ssl/fingerprints") { Reply(200, data["ssl"]) }

    private var server: HttpServer? = null
    private var baseUrl = ""

    /** While true the server is "down": each connection is closed unanswered (a test sets it back). */
    @Volatile
    var down = false

    /**
     * Starts the server once per process (later calls return the same URL, since ConfigConstant
     * reads each setting once) and returns the base URL, e.g. `http://127.0.0.1:41234/v1/`.
     */
    @Synchronized
    fun start(): String {
        if (server != null) return baseUrl
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") { exchange ->
            try {
                if (!down) answer(exchange)
            } finally {
                exchange.close()
            }
        }
        http.start()
        server = http
        val root = "http://127.0.0.1:${http.address.port}/"
        baseUrl = "${root}v1/"
        mapOf(
            "getBaseUrl" to baseUrl,
            "getAppId" to APP_ID,
            "getAppSecret" to APP_SECRET,
            "getSslServerUrl" to "${root}ssl/fingerprints",
            "getBluCotDomain" to "${baseUrl}blu/",
        ).forEach { (name, value) -> System.setProperty("native-lib.$name", value) }
        com.sylatix.sonic.network.NetworkManager.cdnUrl = "${baseUrl}sonic/assets/"
        return baseUrl
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.removePrefix("/v1/")
        val reply = try {
            endpoints.firstNotNullOfOrNull { endpoint ->
                endpoint.match(exchange.requestMethod, path)
                    ?.let { endpoint.handler(Call(exchange, it)) }
            } ?: fail(404, "E_NOT_FOUND", "No endpoint ${exchange.requestMethod} $path")
        } catch (e: Exception) {
            fail(500, "E_INT_1", "${e.javaClass.simpleName}: ${e.message}")
        }
        val bytes = reply.bytes ?: reply.body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", if (reply.bytes == null) "application/json" else "application/octet-stream")
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}

/** One endpoint: method, path after `/v1/` with `{name}` parts, and its handler. */
class Endpoint(val method: String, path: String, val handler: (Call) -> Reply) {
    private val names = Regex("\\{(\\w+)}").findAll(path).map { it.groupValues[1] }.toList()
    private val regex = Regex(path.replace(Regex("\\{\\w+}"), "([^/]+)"))

    /** The path parameters when method and path match, else null. */
    fun match(method: String, path: String): Map<String, String>? =
        if (method != this.method) null
        else regex.matchEntire(path)?.let { m -> names.zip(m.groupValues.drop(1)).toMap() }
}

/** A request as handlers read it: path parameters, query, JSON body and headers. */
class Call(private val exchange: HttpExchange, val pathParams: Map<String, String>) {
    val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split("&")
        .filter { it.isNotEmpty() }
        .associate { decode(it.substringBefore("=")) to decode(it.substringAfter("=", "")) }

    /** The raw body (e.g. an uploaded file). */
    val bodyBytes: ByteArray by lazy { exchange.requestBody.readBytes() }

    /** The JSON body; an empty body reads as an empty object. */
    val body: JsonObject by lazy {
        val text = bodyBytes.decodeToString()
        if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
    }

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    /** The token of an `Authorization: Bearer` header. */
    val bearer: String?
        get() = header("Authorization")?.takeIf { it.startsWith("Bearer ") }?.substring(7)

    private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")
}

/** A reply: the JSON [body], or the raw [bytes] of a file when given. */
class Reply(val status: Int, val body: JsonElement, val bytes: ByteArray? = null)

/** A 200 reply in the API's envelope: `{success, message, data}`. */
fun ok(data: Any?): Reply = Reply(200, JsonObject().apply {
    addProperty("success", true)
    addProperty("message", "OK")
    add("data", if (data == null) JsonNull.INSTANCE else StubServer.gson.toJsonTree(data))
})

/** An error reply in the envelope the app parses: `{success, status, code, message}`. */
fun fail(status: Int, code: String, message: String): Reply = Reply(status, JsonObject().apply {
    addProperty("success", false)
    addProperty("status", status)
    addProperty("code", code)
    addProperty("message", message)
})
