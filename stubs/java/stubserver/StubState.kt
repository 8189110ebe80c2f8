package stubserver

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The stand-in server's in-memory state: users (seeded from the data file's `users`), their
 * devices and the sessions it has issued. Lives as long as the process.
 */
object StubState {
    /** An issued token: "anon", "access" or "refresh", with its expiry in epoch seconds. */
    class Session(val token: String, val kind: String, val userId: String?, val expiredAt: Long) {
        fun json() = mapOf("token" to token, "expiredAt" to expiredAt)
    }

    var anonSeconds = 24 * 3600L
    var accessSeconds = 3600L
    var refreshSeconds = 30 * 24 * 3600L

    val users: MutableMap<String, JsonObject> = ConcurrentHashMap<String, JsonObject>().apply {
        StubServer.data.getAsJsonArray("users")
            ?.forEach { put(it.asJsonObject["id"].asString, it.asJsonObject) }
    }
    val devices = ConcurrentHashMap<String, JsonElement>()
    val sessions = ConcurrentHashMap<String, Session>()

    fun now() = System.currentTimeMillis() / 1000

    fun issue(kind: String, userId: String?, seconds: Long): Session =
        Session("$kind-${UUID.randomUUID()}", kind, userId, now() + seconds)
            .also { sessions[it.token] = it }

    /** The session of token when it is of that kind and not expired, else null. */
    fun valid(token: String?, kind: String): Session? =
        sessions[token.orEmpty()]?.takeIf { it.kind == kind && it.expiredAt > now() }

    /** A new access and refresh session for the user (login, register, refresh). */
    fun openUserSession(userId: String): Pair<Session, Session> =
        issue("access", userId, accessSeconds) to issue("refresh", userId, refreshSeconds)
}
