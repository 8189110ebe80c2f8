package stubserver

import java.util.Base64

/**
 * Sessions: the anonymous session the app opens at start (Basic auth with the app id and secret
 * of the `native-lib.*` settings) and the refresh of a user session with its refresh token.
 */
object SessionEndpoints {
    val all = listOf(
        Endpoint("POST", "users/anon/sessions", ::anonymousSession),
        Endpoint("PUT", "users/sessions", ::refreshSession),
    )

    private fun anonymousSession(call: Call): Reply {
        val credentials = System.getProperty("native-lib.getAppId") + ":" +
            System.getProperty("native-lib.getAppSecret")
        val basic = "Basic " + Base64.getEncoder().encodeToString(credentials.toByteArray())
        if (call.header("Authorization") != basic) {
            return fail(401, "E_AUTH_1", "Invalid app credentials")
        }
        val session = StubState.issue("anon", null, StubState.anonSeconds)
        return ok(mapOf("session" to session.json(), "scopes" to listOf("anon")))
    }

    /** The refresh token is spent: it is replaced with a new pair, and the device is recorded. */
    private fun refreshSession(call: Call): Reply {
        val old = StubState.valid(call.bearer, "refresh")
            ?: return fail(401, "E_AUTH_1", "Invalid or expired refresh token")
        StubState.sessions.remove(old.token)
        val userId = old.userId!!
        call.body["device"]?.let { StubState.devices[userId] = it }
        val (access, refresh) = StubState.openUserSession(userId)
        return ok(mapOf(
            "user" to StubState.users[userId],
            "accessSession" to access.json(),
            "refreshSession" to refresh.json(),
        ))
    }
}
