/*
 * Adapts the token instance's provisioning answer into a one-key JSON object and completes the
 * deferred that loadProvisioning is awaiting.
 */
package com.bravinor.webview

import android.util.Log
import com.oblebex.blu.token.instance.ModTokenCallback
import kotlinx.coroutines.CompletableDeferred
import org.json.JSONObject

class CheckProvisioningCallback(private val deferred: CompletableDeferred<JSONObject>) : ModTokenCallback {

    override fun onError(code: String, message: String?) {
        Log.e("BraviNorLog", "Error: Code = $code, Message = $message")
        val jsonObject = JSONObject()
        // Errors become isProvisioned false instead of failing the deferred, so the awaiting
        // coroutine resumes normally.
        jsonObject.put("isProvisioned", false)
        deferred.complete(jsonObject)
    }

    override fun onFinish(data: Any?) {
        Log.d("BraviNorLog", "Finished with data: $data")
        val jsonObject = JSONObject()
        // data is stored as received, so the key's JSON type depends on what the token instance
        // passes.
        jsonObject.put("isProvisioned", data)
        // A CompletableDeferred accepts only its first completion; later calls are ignored.
        deferred.complete(jsonObject)
    }
}
