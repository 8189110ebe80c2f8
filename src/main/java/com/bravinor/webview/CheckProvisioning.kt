/*
 * Asks the token instance whether the device is provisioned and suspends until
 * CheckProvisioningCallback completes the deferred, then returns that JSON object as text.
 */
package com.bravinor.webview

import com.oblebex.blu.token.instance.ModTokenInstance
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import kotlinx.coroutines.CompletableDeferred
import org.json.JSONObject

suspend fun loadProvisioning(view: BluWebView): String {
    val deferred = CompletableDeferred<JSONObject>()
    val callback = CheckProvisioningCallback(deferred)
    // The callback may fire on another thread; only the deferred links it back to this coroutine.
    ModTokenInstance.getInstance().isProvisioned(callback)
    return JSONObjectInstrumentation.toString(deferred.await())
}
