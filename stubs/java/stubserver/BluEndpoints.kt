package stubserver

/**
 * The blu wallet's soft-token provisioning server (`blu/consumers/one-span/provisioning/...`, under
 * the blu base URL that BraviNor gives the soft token) and the
 * sonic CDN (`sonic/assets/...`, which [StubServer.start] points the sonic SDK at).
 *
 * Provisioning, per channel (in memory): activation message one (V1 body `oauthToken`,
 * `mobileNumber`, `channelId`; V2 `channelId` query and a Bearer token) issues a random secure
 * channel message, a static vector and the server time; message two needs message one of that
 * channel first (and, V2, the `deviceId` query); verify-signature needs message two and a
 * signature, then marks the channel provisioned. The messages are random hex: the vendor keys
 * that real ones are made with are not available.
 *
 * The blu wallet pages (`blu/...`, the base URL [StubServer.start] gives BraviNor through the
 * `getBluCotDomain` setting): the wallet's web app is not rebuilt, so a page answers only its name
 * and the query it was opened with (company, user, device, challenge ...).
 *
 * Sonic: `GET sonic/assets/version_config.json` answers the data file's `sonic.versionConfigs`;
 * `GET sonic/assets/<filepath>/<file>` answers the file of that asset folder as it is stored
 * (`sonic.assets`), 404 for an unknown folder or file.
 */
object BluEndpoints {
    private val sonic get() = StubServer.data.getAsJsonObject("sonic")
    private const val BASE = "blu/consumers/one-span/provisioning"
    /** channelId to the last step done: 1, 2 or 3 (provisioned). */
    private val channels = java.util.concurrent.ConcurrentHashMap<String, Int>()

    private fun hex(bytes: Int) = ByteArray(bytes).also { java.security.SecureRandom().nextBytes(it) }
        .joinToString("") { "%02X".format(it) }

    private fun raw(vararg pairs: Pair<String, Any>) = Reply(200, StubServer.gson.toJsonTree(mapOf(*pairs)))

    private fun messageOne(channelId: String?): Reply {
        if (channelId.isNullOrEmpty()) return fail(400, "E_VAL_1", "channelId is required")
        channels[channelId] = 1
        return raw("activationMessage" to hex(96), "staticVector" to hex(64),
            "serverTime" to System.currentTimeMillis() / 1000)
    }

    private fun messageTwo(channelId: String?, deviceCode: String?): Reply =
        if (channelId == null || channels[channelId] == null) fail(409, "E_PROV_1", "No activation message one for this channel")
        else if (deviceCode.isNullOrEmpty()) fail(400, "E_VAL_1", "deviceId is required")
        else { channels[channelId] = 2; raw("activationMessageTwo" to hex(96)) }

    private fun verify(channelId: String?, signature: String?): Reply =
        if (channelId == null || (channels[channelId] ?: 0) < 2) fail(409, "E_PROV_2", "No activation message two for this channel")
        else if (signature.isNullOrEmpty()) fail(400, "E_VAL_1", "signature is required")
        else { channels[channelId] = 3; raw("provisioned" to true) }

    private fun Call.str(name: String) = body.get(name)?.takeUnless { it.isJsonNull }?.asString

    private fun page(call: Call, name: String) =
        if (call.query["companyCode"].isNullOrEmpty()) fail(400, "E_VAL_1", "companyCode is required")
        else raw("page" to name, "query" to call.query)

    val all = listOf(
        Endpoint("GET", "blu/{page}") { call -> page(call, call.pathParams["page"]!!) },
        Endpoint("GET", "blu/{section}/{page}") { call -> page(call, "${call.pathParams["section"]}/${call.pathParams["page"]}") },
        Endpoint("POST", "$BASE/activation-message") { call ->
            if (call.str("oauthToken").isNullOrEmpty() || call.str("mobileNumber").isNullOrEmpty()) {
                fail(401, "E_AUTH_1", "oauthToken and mobileNumber are required")
            } else messageOne(call.str("channelId"))
        },
        Endpoint("POST", "$BASE/activation-message-two") { call ->
            messageTwo(call.str("channelId"), call.str("activationMessage"))
        },
        Endpoint("POST", "$BASE/verify-signature") { call -> verify(call.str("channelId"), call.str("signature")) },
        Endpoint("GET", "$BASE/activation-message/v2") { call ->
            if (call.bearer == null) fail(401, "E_AUTH_1", "Bearer token required") else messageOne(call.query["channelId"])
        },
        Endpoint("GET", "$BASE/activation-message-two/v2") { call ->
            if (call.bearer == null) fail(401, "E_AUTH_1", "Bearer token required")
            else messageTwo(call.query["channelId"], call.query["deviceId"])
        },
        Endpoint("POST", "$BASE/verify-signature/v2") { call ->
            if (call.bearer == null) fail(401, "E_AUTH_1", "Bearer token required")
            else verify(call.str("channelId"), call.str("signature"))
        },
        Endpoint("GET", "sonic/assets/version_config.json") { Reply(200, sonic.get("versionConfigs")) },
        Endpoint("GET", "sonic/assets/{cue}/{version}/{file}") { call ->
            val p = call.pathParams
            sonic.getAsJsonObject("assets").getAsJsonObject("${p["cue"]}/${p["version"]}")
                ?.get(p["file"])?.let { Reply(200, it) }
                ?: fail(404, "E_NOT_FOUND", "No sonic asset ${p["cue"]}/${p["version"]}/${p["file"]}")
        },
    )
}
