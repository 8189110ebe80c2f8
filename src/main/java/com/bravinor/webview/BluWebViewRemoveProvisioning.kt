/*
 * Clears the token module's stored provisioning data and turns its callback result into a suspend
 * call that returns JSON text.
 */
package com.bravinor.webview

import com.oblebex.blu.token.instance.ModTokenInstance
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import kotlinx.coroutines.CompletableDeferred
import org.json.JSONObject

internal suspend fun removeProvisioningData(webview: BluWebView): String {
    val deferred = CompletableDeferred<JSONObject>()
    val clearStorageListener = RemoveProvisioningCallback(deferred)
    ModTokenInstance.getInstance()
        .clearStorage(
            webview.context,
            clearStorageListener
        )
    // Suspends until the deferred is completed. If that never happens, the coroutine waits until
    // it is cancelled.
    val provisioningResult = deferred.await()
    return JSONObjectInstrumentation.toString(provisioningResult)
}
