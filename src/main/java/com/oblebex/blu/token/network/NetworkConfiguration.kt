/*
 * Lazily builds one Retrofit NetworkApi whose OkHttp client adds logging, host pinning, TLS specs,
 * timeouts and a signing interceptor. For each request the interceptor reads the Retrofit
 * Invocation tag and branches on whether the called method carries BluScope, B2b2cScope or
 * neither. Signed branches strip the base URL and query from the request URL and canonicalize the
 * body with normalizeJson. They join fields with '#', in an order taken from a Base64-decoded
 * template, and HMAC the result into X-Signature; a Y-Signature over a SHA-256 hex digest may be
 * added too. ModTokenInstance.BU is read once for the client setup, while tokens and keys are
 * re-read on every request.
 */
package com.oblebex.blu.token.network

import android.util.Base64
import com.oblebex.blu.token.instance.ModTokenInstance
import com.oblebex.blu.token.network.api.NetworkApi
import com.oblebex.blu.token.network.utils.B2b2cScope
import com.oblebex.blu.token.network.utils.BluScope
import com.oblebex.blu.token.services.impl.SecureStorageService
import com.oblebex.blu.token.utils.AuthUtils
import com.oblebex.blu.token.utils.HmacEncoding
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.CertificatePinner
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import retrofit2.Invocation
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

object NetworkConfiguration {

    /**
     * The first read runs the apiLazy initializer and later reads return that same NetworkApi, so
     * ModTokenInstance.BU must be set before the first read.
     */
    val api: NetworkApi
        get() = apiLazy.value

    /**
     * Gives a canonical body text for signing. For a JSON object, null members are dropped, keys
     * are sorted at every nested object level and the output is compact, so {"b": 2, "a": null}
     * becomes {"b":2}. A top-level array or primitive makes asJsonObject throw, so the body comes
     * back unchanged.
     */
    fun normalizeJson(body: String): String {
        return try {
            val json = JsonParser.parseString(body).asJsonObject
            removeNullsAndSort(json).toString()
        } catch (e: Exception) {
            body // fallback kalau body bukan JSON
        }
    }

    /**
     * Recurses only into nested objects; arrays are copied as they are, so objects inside arrays
     * keep their nulls and key order. Gson's JsonObject keeps insertion order, which is why adding
     * entries already sorted by key yields sorted output. Keys sort by String order, so "B" comes
     * before "a".
     */
    fun removeNullsAndSort(obj: JsonObject): JsonObject {
        val newObj = JsonObject()
        obj.entrySet()
            .filter { !it.value.isJsonNull }
            .sortedBy { it.key }
            .forEach { (k, v) ->
                if (v.isJsonObject) {
                    newObj.add(k, removeNullsAndSort(v.asJsonObject))
                } else {
                    newObj.add(k, v)
                }
            }
        return newObj
    }

    /**
     * Renders each of the 32 digest bytes as two lowercase hex digits, giving 64 characters. %02x
     * treats a negative Byte as unsigned, so -1 prints as "ff".
     */
    fun sha256Hex(data: String): String {
        val md = MessageDigest.getInstance("SHA-256")
        val hash = md.digest(data.toByteArray(Charsets.UTF_8))
        return hash.joinToString("") { "%02x".format(it) }
    }

    private val apiLazy: Lazy<NetworkApi> = lazy {
        val builder = retrofit2.Retrofit.Builder()
            .baseUrl(ModTokenInstance.BU ?: "")

        var client = okhttp3.OkHttpClient.Builder()

        val logging = okhttp3.logging.HttpLoggingInterceptor()
        // BASIC logs the request line and response status, not headers or bodies. Because this
        // interceptor is added before the signing one, it sees each request before the signature
        // headers are attached.
        logging.level = okhttp3.logging.HttpLoggingInterceptor.Level.BASIC

        client.addInterceptor(logging)

        var url: URL? = null
        try {
            // A malformed value throws MalformedURLException, which is an IOException, so it is
            // logged and url stays null, and pinning is skipped.
            url = URL(ModTokenInstance.BU)
        } catch (e: IOException) {
            e.localizedMessage?.let {
                AuthUtils.logMessage(" CERTIFICATE | $it")
            }
        }
        url?.let {
            // The pins apply only to the base URL's host, and a connection is accepted when any
            // one of these key hashes matches a certificate in the server's chain.
            val certificatePinner = CertificatePinner.Builder()
                .add(it.host, "sha256/6QB0oCUPXEnCB1PwV8+ynncQB1nlVg6GWlrLVy1mHqA=")
                .add(it.host, "sha256/kYANF8TJ79I3lM1/kcF1G2bXagf9mnricOZxKZqApi8=")
                .add(it.host, "sha256/Bz7ZAtQFJTOjizVVUES//PKPLJXHOceAFmvMDI/6Qjg=")
                .add(it.host, "sha256/mfkf3bzZ/KPssLkve54ujPSi9AtcmFARQk52o0zSLTk=")
                .add(it.host, "sha256/O8x82SpV4eeWX9xtlou4ZdPlqjbejw0iz5QsA9WFRv8=")
                .add(it.host, "sha256/y1mEawYGZx3Ms5ugAD+jGJyrADuu11QSROBVi7vivKs=")
                .add(it.host, "sha256/92pnL2ZCM7MzUTM8y5bK1dLMJIfPs9gz675H6m2kalQ=")
                .add(it.host, "sha256/cffTqR7cDqoSVSfgsP4HnbPgPysaJ72SxlRAxPWEFUM=")
                .build()
            client.certificatePinner(certificatePinner)
        }

        val spec = ArrayList<okhttp3.ConnectionSpec>()
        spec.add(okhttp3.ConnectionSpec.COMPATIBLE_TLS)
        spec.add(okhttp3.ConnectionSpec.RESTRICTED_TLS)
        // Neither spec allows cleartext, so plain http URLs fail instead of connecting.
        client = client.connectionSpecs(spec)

        // Each of the three timeouts is 60 seconds, and cache(null) keeps responses from being
        // stored or reused.
        client = client.retryOnConnectionFailure(true)
            .cache(null)
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)

        // Runs for every call through api. If a method carries both annotations, BluScope wins
        // because it is tested first.
        client.addInterceptor(object : okhttp3.Interceptor {
            override fun intercept(chain: okhttp3.Interceptor.Chain): okhttp3.Response {
                val serverUrl = ModTokenInstance.BU
                val original = chain.request()
                val requestBuilder = original.newBuilder()
                // Whole seconds since the epoch as text, e.g. 12345678 ms gives "12345". The same
                // value feeds the Y hash and the Y-Timestamp header.
                val currentTime = ((System.currentTimeMillis() / 1000L).toString())

                val invocation = original.tag(Invocation::class.java)
                // A request without an Invocation tag gives a null method, so both flags are false
                // and the request takes the unsigned branch.
                val method = invocation?.method()

                val useBluToken = method?.getAnnotation(BluScope::class.java) != null
                val useB2b2cToken = method?.getAnnotation(B2b2cScope::class.java) != null

                // These headers go on every branch. Each loggerData value is sent via toString(),
                // and addHeader appends rather than replaces.
                requestBuilder.addHeader("deviceos", "android")
                for ((key, value) in ModTokenInstance.loggerData.entries) {
                    requestBuilder.addHeader(key, value.toString())
                }

                var url = ""
                var yherderSignature = ""

                return if (useBluToken) {
                    url = original.url.toString()
                    // The signed path is the full URL minus the base URL without its trailing
                    // slash, cut at the first '?'. With base S/ and request S/v1/x?y=1, url
                    // becomes /v1/x.
                    url = url.replace((serverUrl ?: "").removeSuffix("/"), "")
                    if (!url.contains("?")) {
                        // continue
                    } else {
                        val u = url.split("?")
                        url = u.first()
                    }

                    // The same AT value is signed as field 'q', appended to both HMAC keys and
                    // sent as the Bearer token.
                    val q = ModTokenInstance.AT
                    var f = ""
                    val methodUpper = original.method.uppercase()

                    // The body is written into a scratch buffer to get its text, which is then
                    // canonicalized so key order, nulls and whitespace do not change the
                    // signature. A request with no body signs an empty f.
                    original.body?.let {
                        var bytesDataString = "did not work"
                        try {
                            val buffered = okio.Buffer()
                            it.writeTo(buffered)
                            bytesDataString = buffered.readUtf8()
                        } catch (e: IOException) {

                        }
                        f = normalizeJson(bytesDataString)
                    }

                    // Only characters that are keys here emit a segment, so the decoded template
                    // of ModTokenInstance.A decides which fields are signed and in what order.
                    val req = mapOf(
                        't' to methodUpper,
                        'z' to url,
                        'f' to f,
                        'q' to q
                    )

                    val stringBuilder = StringBuilder()
                    val decodeArray = Base64.decode(
                        ModTokenInstance.A,
                        Base64.DEFAULT
                    )
                    // Each matching character appends '#' plus its field, so the result starts
                    // with '#'. For example, a template "tzfq" on a GET to /v1/x with no body
                    // gives "#GET#/v1/x##" followed by q; other characters are skipped.
                    for (charString in decodeArray.toString(Charsets.UTF_8)) {
                        if (req.contains(charString)) {
                            stringBuilder.append("#")
                                .append(req[charString])
                        }
                    }

                    val result = stringBuilder.toString()
                    // The key is HK followed by the bearer value, so changing either one changes
                    // the signature.
                    val xSignature = AuthUtils.hmacSha256(
                        message = result,
                        key = "${ModTokenInstance.HK}$q",
                        encoding = HmacEncoding.BASE64
                    )

                    val methodName = original.method.uppercase()
                    // The Y signature is computed only when GA, GHK and q are all non-empty.
                    // Otherwise yherderSignature stays empty and no Y headers are sent.
                    if (ModTokenInstance.GA.isNotEmpty() && ModTokenInstance.GHK.isNotEmpty() && q.isNotEmpty()) {
                        // Methods other than GET and DELETE sign "{}" when the body text is empty,
                        // which matches the "{}" body the rebuild below sends.
                        val fY = if (f != "" || methodName == "GET" || methodName == "DELETE") f else "{}"

                        // The letters mean different fields than in req: 'q' is the method, 't' is
                        // the bearer value and 'r' is the timestamp. The order comes from the
                        // decoded GA template.
                        val reqY = mapOf('q' to methodName.uppercase(), 'w' to url, 'e' to fY, 'r' to currentTime, 't' to q)
                        val sbY = StringBuilder()
                        val decodeY = Base64.decode(ModTokenInstance.GA, Base64.DEFAULT)
                        for (c in decodeY.toString(Charsets.UTF_8)) {
                            if (reqY.contains(c)) {
                                sbY.append("#").append(reqY[c])
                            }
                        }
                        val yStr = sbY.toString()
                        val yKey = "${ModTokenInstance.GHK}$q"
                        // The joined string is first reduced to its hex SHA-256, and that hex text
                        // is what the HMAC signs.
                        val yHash = sha256Hex(yStr)
                        yherderSignature = AuthUtils.hmacSha256(yHash, yKey, HmacEncoding.BASE64)
                    }

                    if (yherderSignature.isNotEmpty()) {
                        requestBuilder.addHeader("Y-Signature", yherderSignature)
                        requestBuilder.addHeader("Y-Timestamp", currentTime)
                    }
                    requestBuilder.addHeader("X-Signature", xSignature)
                    requestBuilder.addHeader("Authorization", "Bearer $q")
                    requestBuilder.addHeader("Content-Type", "application/json")

                    val originalRequest = requestBuilder.build()
                    // Every method except GET and DELETE must carry a body, so a missing or
                    // zero-length body is replaced with "{}" as JSON. GET and DELETE keep their
                    // original body.
                    val newRequest = originalRequest
                        .newBuilder()
                        .method(
                            originalRequest.method,
                            if ((originalRequest.method.uppercase() == "GET" ||
                                        originalRequest.method.uppercase() == "DELETE")
                            ) originalRequest.body else
                                if (originalRequest.body != null) (if ((originalRequest.body?.contentLength() == 0L)) "{}".toRequestBody("application/json".toMediaTypeOrNull()) else originalRequest.body) else
                                    "{}".toRequestBody("application/json".toMediaTypeOrNull())
                        )
                        .build()

                    chain.proceed(newRequest)

                } else if (useB2b2cToken) {
                    url = original.url.toString()
                    // Same path extraction as in the BluScope branch.
                    url = url.replace((serverUrl ?: "").removeSuffix("/"), "")
                    if (!url.contains("?")) {
                        // continue
                    } else {
                        val u = url.split("?")
                        url = u.first()
                    }

                    // Here the bearer value is read from SecureStorageService under
                    // getOauthTokenKey(). It is used only inside the HMAC key, and no
                    // Authorization header is added in this branch.
                    val q = SecureStorageService.getInstance().getString(ModTokenInstance.getOauthTokenKey())
                    var f = ""

                    original.body?.let {
                        var bytesDataString = "did not work"
                        try {
                            val buffered = okio.Buffer()
                            it.writeTo(buffered)
                            bytesDataString = buffered.readUtf8()
                        } catch (e: IOException) {

                        }
                        f = normalizeJson(bytesDataString)
                    }

                    // There is no 'q' entry and 'q' is removed from the template, so the signed
                    // string holds only the method, path and body, in template order.
                    val req = mapOf(
                        't' to original.method.uppercase(),
                        'z' to url,
                        'f' to f
                    )

                    val stringBuilder = StringBuilder()

                    val decodeArray = android.util.Base64.decode(
                        ModTokenInstance.A,
                        android.util.Base64.DEFAULT
                    )

                    for (charString in decodeArray.toString(Charsets.UTF_8).replace(Regex("q"), "")) {
                        if (req.contains(charString)) {
                            stringBuilder.append("#")
                                .append(req[charString])
                        }
                    }

                    val result = stringBuilder.toString()
                    val xSignature = AuthUtils.hmacSha256(
                        message = result,
                        key = "${ModTokenInstance.HK}$q",
                        encoding = HmacEncoding.BASE64
                    )

                    requestBuilder.addHeader("X-Signature", xSignature)

                    val method = original.method.uppercase()

                    // The Y string has a fixed order with no leading '#' and is keyed by GHK
                    // alone. For example, a bodiless POST to /v1/x at "12345" gives
                    // "POST#/v1/x#{}#12345".
                    val fY = if (f != "" || method == "GET" || method == "DELETE") f else "{}"
                    val yStr = "$method#$url#$fY#$currentTime"
                    val yherderHash = sha256Hex(yStr)
                    yherderSignature = AuthUtils.hmacSha256(yherderHash, ModTokenInstance.GHK, HmacEncoding.BASE64)

                    if (yherderSignature.isNotEmpty()) {
                        requestBuilder.addHeader("Y-Signature", yherderSignature)
                        requestBuilder.addHeader("Y-Timestamp", currentTime)
                    }
                    requestBuilder.addHeader("Content-Type", "application/json")

                    chain.proceed(requestBuilder.build())
                } else {
                    // Methods with neither annotation are sent unsigned, with only the shared
                    // headers and Content-Type.
                    requestBuilder.addHeader("Content-Type", "application/json")

                    chain.proceed(requestBuilder.build())
                }
            }
        })

        // GsonConverterFactory produces the JSON body text that the interceptor re-parses for
        // signing, and the built client serves every NetworkApi call.
        builder
            .client(client.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(NetworkApi::class.java)
    }
}
