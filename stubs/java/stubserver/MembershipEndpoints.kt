package stubserver

import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Membership: phone and Google login, PIN check with lockout, registration with OTP, PIN reset,
 * the signed-in user (profile, consent, business status, delete, logout) and loyalty points.
 * Seeds come from the data file's `membership` part (PINs, inactive users, Google accounts,
 * points, loyalty config); a user without a PIN is a migrated account that must set a new one.
 * The OTP codes it issues stay in [otps], where a run or a test reads them as a user reads the SMS.
 */
object MembershipEndpoints {
    /** Wrong PINs (and wrong codes of one OTP) allowed before the lock. */
    const val MAX_TRIES = 3
    var otpSeconds = 300L

    class Otp(val requestId: String, val purpose: Int, val target: String, val code: String, val expiredAt: Long) {
        var fails = 0
        var verified = false
    }

    private val seed = StubServer.data.getAsJsonObject("membership") ?: JsonObject()
    val pins = ConcurrentHashMap<String, String>().apply {
        seed.getAsJsonObject("pins")?.entrySet()?.forEach { put(it.key, it.value.asString) }
    }
    val pinFails = ConcurrentHashMap<String, Int>()
    private val inactive = seed.getAsJsonArray("inactiveUsers")?.map { it.asString }.orEmpty().toSet()
    private val google = ConcurrentHashMap<String, String>().apply {
        seed.getAsJsonObject("googleAccounts")?.entrySet()?.forEach { put(it.key, it.value.asString) }
    }
    private val points = ConcurrentHashMap<String, Int>().apply {
        seed.getAsJsonObject("points")?.entrySet()?.forEach { put(it.key, it.value.asInt) }
    }
    val otps = ConcurrentHashMap<String, Otp>()
    private val otpCounts = ConcurrentHashMap<String, Int>()
    /** Registrations waiting for their OTP: session id to the register body. */
    private val registrations = ConcurrentHashMap<String, JsonObject>()

    val all = listOf(
        Endpoint("POST", "users/login", ::login),
        Endpoint("POST", "users/pin/validate", ::validatePin),
        Endpoint("GET", "users/me", ::me),
        Endpoint("DELETE", "users/me", ::deleteMe),
        Endpoint("PATCH", "users/subscription-business-status", ::businessStatus),
        Endpoint("GET", "users/phone/is-exists") { ok(mapOf("isExists" to (byPhone(it.query["phone"]) != null))) },
        Endpoint("GET", "users/email/is-exists") { call ->
            ok(mapOf("isExists" to StubState.users.values.any { it.str("email") == call.query["email"] }))
        },
        Endpoint("POST", "users/sessions/register", ::register),
        Endpoint("POST", "users/otp/request", ::requestOtp),
        Endpoint("POST", "users/otp/verify", ::verifyOtp),
        Endpoint("POST", "users", ::createAccount),
        Endpoint("PUT", "users/pin", ::resetPin),
        Endpoint("DELETE", "users/logout", ::logout),
        Endpoint("PUT", "users/privacy-policy/agree") { call -> signedIn(call) { it.addProperty("hasUserConsented", true); ok(null) } },
        Endpoint("PUT", "users/profile", ::updateProfile),
        Endpoint("GET", "users/loyalty-points/balance") { call -> signedIn(call) { ok(mapOf("amount" to (points[it.str("id")] ?: 0))) } },
        Endpoint("GET", "users/loyalty/redirect") { call ->
            signedIn(call) { ok(mapOf("url" to "${StubServer.start()}loyalty?lang=${call.query["lang"]}&user=${it.str("xid")}")) }
        },
        Endpoint("GET", "config/loyalty") { ok(seed.getAsJsonObject("loyalty")) },
    )

    private fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString

    private fun byPhone(phone: String?): JsonObject? = StubState.users.values.firstOrNull { it.str("phone") == phone }

    /** The user of the request's login body: by phone, or by the Google account of its oauth. */
    private fun loginUser(body: JsonObject): JsonObject? =
        body.getAsJsonObject("oauth")?.let { oauth -> google[oauth.str("userRefId")]?.let { StubState.users[it] } }
            ?: byPhone(body.str("phone"))

    /** Runs block with the user of the request's access token, or refuses the request. */
    private fun signedIn(call: Call, block: (JsonObject) -> Reply): Reply {
        val user = StubState.valid(call.bearer, "access")?.userId?.let { StubState.users[it] }
            ?: return fail(401, "E_AUTH_2", "Invalid or expired access token")
        return block(user)
    }

    /** The checks before the PIN: known user (or Google account), active, not locked, has a PIN. */
    private fun loginRefusal(body: JsonObject, user: JsonObject?): Reply? {
        val id = user?.str("id") ?: return if (body.has("oauth")) {
            fail(404, "E_OAUTH_1", "Google account is not registered")
        } else fail(404, "E_USR_1", "Phone number is not registered")
        return when {
            id in inactive -> fail(403, "E_AUTH_1", "User is inactive")
            (pinFails[id] ?: 0) >= MAX_TRIES -> fail(403, "E_PIN_2", "PIN is locked after too many tries")
            pins[id] == null -> fail(403, "E_USR_3", "A new PIN must be set")
            else -> null
        }
    }

    private fun login(call: Call): Reply {
        val body = call.body
        if (body.getAsJsonObject("oauth")?.str("token").isNullOrEmpty() && body.has("oauth")) {
            return fail(401, "E_OAUTH_2", "Invalid Google token")
        }
        val user = loginUser(body)
        return loginRefusal(body, user) ?: ok(if (body.has("oauth")) null else mapOf("phone" to user!!.str("phone")))
    }

    /** A wrong PIN counts a try; the third wrong one locks the account (E_PIN_2) until a reset. */
    private fun validatePin(call: Call): Reply {
        val body = call.body
        val user = loginUser(body)
        loginRefusal(body, user)?.let { return it }
        val id = user!!.str("id")!!
        if (pins[id] != body.str("pin")) {
            val fails = pinFails.merge(id, 1) { a, b -> a + b }!!
            return if (fails >= MAX_TRIES) fail(403, "E_PIN_2", "PIN is locked after too many tries")
            else fail(400, "E_PIN_1", "Wrong PIN")
        }
        pinFails.remove(id)
        body["device"]?.let { StubState.devices[id] = it }
        StubState.sessions.values.removeIf { it.userId == id }
        val (access, refresh) = StubState.openUserSession(id)
        return ok(mapOf("accessSession" to access.json(), "refreshSession" to refresh.json(), "user" to presented(user)))
    }

    private fun me(call: Call) = signedIn(call) { ok(mapOf("user" to presented(it), "company" to TicketEndpoints.company(it.str("id")))) }

    /** Riders of a company (data file `tickets.companies`) whose account is switched to personal. */
    private val personal = ConcurrentHashMap.newKeySet<String>()

    /** The user as answered: a company's rider is a business account unless switched to personal. */
    private fun presented(user: JsonObject) = user.apply {
        addProperty("isSubscriptionBusiness", TicketEndpoints.company(str("id")) != null && str("id") !in personal)
    }

    /** Switches a company's rider between business and personal; a rider of no company stays personal. */
    private fun businessStatus(call: Call) = signedIn(call) { user ->
        val id = user.str("id")!!
        if (TicketEndpoints.company(id) != null && !personal.remove(id)) personal.add(id)
        ok(null)
    }

    private fun deleteMe(call: Call) = signedIn(call) { user ->
        val id = user.str("id")!!
        StubState.users.remove(id)
        pins.remove(id)
        StubState.sessions.values.removeIf { it.userId == id }
        ok(null)
    }

    private fun logout(call: Call) = signedIn(call) { user ->
        StubState.sessions.values.removeIf { it.userId == user.str("id") }
        ok(null)
    }

    /** A registration is held under a session id until its OTP is verified and POST users creates it. */
    private fun register(call: Call): Reply {
        val phone = call.body.getAsJsonObject("user")?.str("phone")
        if (phone.isNullOrEmpty()) return fail(400, "E_VAL_1", "Phone number is required")
        if (byPhone(phone) != null) return fail(409, "E_USR_2", "Phone number is already registered")
        val sessionId = UUID.randomUUID().toString()
        registrations[sessionId] = call.body
        return ok(mapOf("sessionId" to sessionId))
    }

    /** REGISTER (1) is for a held registration's phone, RESET_PIN (2) for a user's phone; three per target. */
    private fun requestOtp(call: Call): Reply {
        val purpose = call.body["purpose"]?.asInt
        val target = when (purpose) {
            1 -> registrations[call.body.str("sessionId")]?.getAsJsonObject("user")?.str("phone")
                ?: return fail(404, "E_OTP_1", "Unknown registration session")
            2 -> byPhone(call.body.str("phone"))?.str("phone") ?: return fail(404, "E_USR_1", "Phone number is not registered")
            else -> return fail(400, "E_OTP_1", "Unknown OTP purpose")
        }
        val count = (otpCounts["$purpose:$target"] ?: 0) + 1
        if (count > MAX_TRIES) return fail(429, "E_OTP_2", "Too many OTP requests")
        otpCounts["$purpose:$target"] = count
        val otp = Otp(UUID.randomUUID().toString(), purpose, target, "%04d".format((0..9999).random()),
            StubState.now() + otpSeconds)
        otps[otp.requestId] = otp
        return ok(mapOf("requestId" to otp.requestId, "purpose" to purpose, "otpCount" to count,
            "failAttemptCount" to 0, "nextResendAt" to (StubState.now() + otpSeconds).toString()))
    }

    /** A wrong code counts a try (E_OTP_6); the third locks the request (E_OTP_2); an old one is expired. */
    private fun verifyOtp(call: Call): Reply {
        val otp = otps[call.body.str("requestId")] ?: return fail(404, "E_OTP_1", "Unknown OTP request")
        when {
            otp.fails >= MAX_TRIES -> return fail(403, "E_OTP_2", "OTP is locked after too many tries")
            otp.expiredAt <= StubState.now() -> return fail(400, "E_OTP_3", "OTP has expired")
            otp.code != call.body.str("otp") -> {
                otp.fails++
                return if (otp.fails >= MAX_TRIES) fail(403, "E_OTP_2", "OTP is locked after too many tries")
                else fail(400, "E_OTP_6", "Wrong OTP")
            }
        }
        otp.verified = true
        otps.remove(otp.requestId)
        otpCounts.remove("${otp.purpose}:${otp.target}")
        val session = StubState.issue(if (otp.purpose == 2) "reset" else "otp", byPhone(otp.target)?.str("id"), otpSeconds)
        if (otp.purpose == 1) registrations.values.firstOrNull { it.getAsJsonObject("user")?.str("phone") == otp.target }
            ?.addProperty("verified", true)
        return ok(mapOf("session" to mapOf("token" to session.token, "expiredAt" to session.expiredAt.toString())))
    }

    /** Creates the user of a verified registration; the app reads success from the message "Success". */
    private fun createAccount(call: Call): Reply {
        val reg = registrations[call.body.str("sessionId")]
            ?: return fail(404, "E_USR_4", "Unknown registration session")
        if (reg["verified"]?.asBoolean != true) return fail(403, "E_OTP_4", "Phone number is not verified")
        val form = reg.getAsJsonObject("user")
        if (byPhone(form.str("phone")) != null) return fail(409, "E_USR_2", "Phone number is already registered")
        registrations.remove(call.body.str("sessionId"))
        val id = "user-${UUID.randomUUID()}"
        val user = form.deepCopy().apply {
            addProperty("id", id)
            addProperty("xid", "xid-$id")
            addProperty("hasUserConsented", true)
            addProperty("isSubscriptionBusiness", false)
            addProperty("version", 1)
        }
        StubState.users[id] = user
        pins[id] = reg.str("pin").orEmpty()
        reg.getAsJsonObject("oauth")?.str("userRefId")?.let { google[it] = id }
        return Reply(200, ok(mapOf("user" to user)).body.asJsonObject.apply { addProperty("message", "Success") })
    }

    /** The reset token of a verified RESET_PIN OTP sets the new PIN once and lifts the lock. */
    private fun resetPin(call: Call): Reply {
        val reset = StubState.valid(call.body.getAsJsonObject("session")?.str("token"), "reset")
            ?: return fail(401, "E_OTP_5", "Invalid or expired reset session")
        StubState.sessions.remove(reset.token)
        val id = reset.userId!!
        pins[id] = call.body.str("pin").orEmpty()
        pinFails.remove(id)
        return ok(null)
    }

    private fun updateProfile(call: Call) = signedIn(call) { user ->
        call.body.str("fullName")?.let { user.addProperty("fullName", it) }
        call.body.str("age")?.let { user.addProperty("age", it) }
        call.body.getAsJsonObject("avatar")?.str("fileName")?.takeIf { it.isNotEmpty() }?.let {
            user.add("avatar", JsonObject().apply { addProperty("fileName", it); addProperty("url", "${StubServer.start()}assets-blob/$it") })
        }
        user.addProperty("version", (user["version"]?.asInt ?: 0) + 1)
        ok(user)
    }
}
