// Stand-in for BraviNor, the entry object of the blu web SDK (com.bravinor), which the tree does not
// hold and no registry serves, written from its callers (BluWebviewActivity, SoftTokenUtils, the web
// view's listeners).
package com.bravinor

import android.app.Activity
import android.content.Context
import com.bravevo.qrscanner.QrScannerAdapter
import com.bravinor.log.BluLogType
import com.bravinor.util.BluSharedPrefStorage
import com.bravinor.webview.BluBaseWebViewListener
import com.oblebex.blu.token.instance.ModTokenCallback
import com.oblebex.blu.token.instance.ModTokenInstance
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking

/**
 * The blu wallet SDK's entry: the host initializes it with the blu pages' base URL, and the pages
 * reach the soft token (ModTokenInstance) through it.
 *
 * The soft token's fingerprint salt and request-signing key are values the SDK embeds hidden,
 * which are not decoded: [initSoftToken] opens the token with them empty, and the device binding
 * refuses the empty salt, so the token jobs stop there (error 300).
 */
object BraviNor {
    private const val BLU_PUBLIC_KEY = "BLU_PUBLIC_KEY"

    var bluBaseUrl: String = ""
        private set
    var qrScannerAdapter: QrScannerAdapter? = null
        private set
    lateinit var bluSharedPref: BluSharedPrefStorage
        private set
    private lateinit var context: Context
    private var mfa: String = ""
    private var mfaExpiry: Long = 0

    /** The MFA token the pages stored, "" once its expiry (epoch seconds) has passed. */
    val mfaToken: String
        get() = if (mfaExpiry == 0L || System.currentTimeMillis() / 1000 < mfaExpiry) mfa else ""

    /** The result of [initProvisioning], as the page reads it. */
    class ProvisioningResult(val isSuccess: Boolean, val detail: String)

    fun addQrScannerAdapter(adapter: QrScannerAdapter): BraviNor = apply { qrScannerAdapter = adapter }

    /** Starts the SDK for [activity]'s app with the base URL of the blu pages. */
    fun initialize(activity: Activity, environment: Int, baseUrl: String) {
        context = activity.applicationContext
        bluBaseUrl = baseUrl
        bluSharedPref = BluSharedPrefStorage.create(context)
    }

    fun destroy() {
        qrScannerAdapter = null
        mfa = ""
    }

    fun storeMfaToken(token: String, expTime: String) {
        mfa = token
        mfaExpiry = expTime.toLongOrNull() ?: 0
    }

    /** Opens the soft token of [username] at [companyCode]; true when it is open. */
    suspend fun initSoftToken(context: Context, companyCode: String, username: String): Boolean =
        suspendCoroutine { continuation ->
            ModTokenInstance.getInstance().initialize(context, bluBaseUrl, "", companyCode, "",
                callback({ continuation.resume(false) }, { continuation.resume(true) }))
        }

    /** Whether the soft token holds a provisioned token; null when it can't be read. */
    suspend fun checkProvisioning(): Boolean? = suspendCoroutine { continuation ->
        ModTokenInstance.getInstance().isProvisioned(callback({ continuation.resume(null) }, { continuation.resume(it as? Boolean) }))
    }

    /** Provisions the soft token for the page's channel, blocking the page's bridge thread. */
    fun initProvisioning(accessToken: String, channelId: String): ProvisioningResult = runBlocking {
        val result = CompletableDeferred<ProvisioningResult>()
        ModTokenInstance.getInstance().startProvisioning(context, channelId, accessToken,
            callback({ result.complete(ProvisioningResult(false, it)) }, { result.complete(ProvisioningResult(true, "")) }))
        result.await()
    }

    /** The soft token's signature of [message] (application 3), null when it fails. */
    suspend fun generateDigitalSignature(message: String): String? = suspendCoroutine { continuation ->
        ModTokenInstance.getInstance().signPayload(context, message,
            callback({ continuation.resume(null) }, { continuation.resume(it?.toString()) }))
    }

    fun isHavePublicKey(listener: BluBaseWebViewListener?): Boolean {
        val hasKey = !bluSharedPref.getString(BLU_PUBLIC_KEY).isNullOrBlank()
        if (!hasKey) listener?.bluLog(BluLogType.INFO, "No blu public key on this device")
        return hasKey
    }

    /** Drops the device's key and clears the soft token; [reason] goes to the host's log. */
    fun removeToken(listener: BluBaseWebViewListener?, reason: String) {
        listener?.bluLog(BluLogType.INFO, "Remove token: $reason")
        bluSharedPref.getPreferences().edit().remove(BLU_PUBLIC_KEY).apply()
        ModTokenInstance.getInstance().clearStorage(context, callback({}, {}))
    }

    private fun callback(onError: (String) -> Unit, onFinish: (Any?) -> Unit) = object : ModTokenCallback {
        override fun onError(code: String, description: String?) = onError("$code $description")
        override fun onFinish(result: Any?) = onFinish(result)
    }
}
