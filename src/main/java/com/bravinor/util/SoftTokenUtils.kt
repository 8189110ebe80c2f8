/*
 * Prepares the soft token before a web view opens. Both initialisers call BraviNor.initSoftToken
 * and then checkProvisioning, and any result other than true counts as not linked. When
 * mustProvisioned is true, a device that is not linked triggers bluIsNeedLinkage on the listener.
 * initializeSoftTokenAsync runs on the main dispatcher and yields a Deferred. initializeSoftToken
 * blocks the caller and first requires a secured device.
 */
package com.bravinor.util

import android.app.KeyguardManager
import android.content.Context
import android.provider.Settings
import android.util.Log
import com.bravinor.BraviNor
import com.bravinor.webview.BluPartialWebView
import com.bravinor.webview.BluWebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking

internal class SoftTokenUtils {
    /**
     * The Deferred yields true unless linkage is required and missing; with mustProvisioned false
     * or null it yields true even when not linked. No passcode check happens here.
     */
    fun initializeSoftTokenAsync(
        context: Context,
        companyCode: String,
        username: String,
        listener: BluPartialWebView.BluPartialWebViewListener?,
        mustProvisioned: Boolean?
    ) : Deferred<Boolean> {
         return CoroutineScope(Dispatchers.Main).async {
            BraviNor.initSoftToken(context, companyCode, username)

            val isLinkage = BraviNor.checkProvisioning()
            val isLinked = isLinkage == true

            Log.d("BraviNorLog", "Provisioning status: $isLinked")

            //If not linked and mustProvisioned = true, notify the listener through bluIsNeedLinkage
            if (!isLinked && mustProvisioned == true) {
                listener?.bluIsNeedLinkage()
                return@async false
            }

            return@async true
        }
    }

    private fun isPatternAutolockEnabled(context: Context): Boolean {
        val contentResolver = context.contentResolver
        return try {
            // A missing setting counts as disabled.
            Settings.Secure.getInt(contentResolver, "lock_pattern_autolock") == 1
        } catch (e: Settings.SettingNotFoundException) {
            false
        }
    }

    /**
     * True when a PIN, pattern or password protects the device, as KeyguardManager reports.
     */
    fun isDeviceSecured(context: Context): Boolean {
        val keyguardManager =
            context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return keyguardManager.isDeviceSecure
    }

    @JvmOverloads
    fun initializeSoftToken(
        context: Context,
        companyCode: String,
        username: String,
        listener: BluWebView.IBluWebViewListener?,
        mustProvisioned: Boolean? = true
    ) : HandleOpenWebviewResult {
        // Blocks the calling thread until the passcode check, initialisation and provisioning
        // check finish.
        return runBlocking {
            //If PIN not Set
            if (!isDeviceSecured(context)) {
                // cancel() makes runBlocking throw CancellationException to the caller, which then
                // skips loading the page; returning here leaves the soft token uninitialised.
                listener?.bluIsNeedSetDevicePasscode()
                //Cancel the coroutine
                cancel()
                return@runBlocking HandleOpenWebviewResult(false)
            }

            //Initialize Soft Token
            BraviNor.initSoftToken(context, companyCode, username)

            val isLinkage = BraviNor.checkProvisioning()
            val isLinked = isLinkage == true

            Log.d("BraviNorLog", "Provisioning status: $isLinked")

            //If not linked and mustProvisioned = true, notify the listener through bluIsNeedLinkage
            if (!isLinked && mustProvisioned == true) {
                listener?.bluIsNeedLinkage()
                // Same cancellation as the passcode branch: execution still reaches the return
                // below, but the caller receives CancellationException instead of the result.
                cancel()
            }

            // Delivered with true, or with false when mustProvisioned is false or null.
            return@runBlocking HandleOpenWebviewResult(isLinked)
        }
    }

    data class HandleOpenWebviewResult(val isLinked: Boolean)
}
