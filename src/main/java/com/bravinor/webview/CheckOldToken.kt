/*
 * Reports whether a non-blank public key is stored in shared preferences, returned as JSON text
 * such as {"isHasOldToken":true} for the web page.
 */
package com.bravinor.webview

import com.bravinor.BraviNor
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import kotlinx.coroutines.CompletableDeferred
import org.json.JSONObject

suspend fun loadOldToken(): String {
    val deferred = CompletableDeferred<JSONObject>()

    val oldToken = BraviNor.bluSharedPref.getString("BLU_PUBLIC_KEY")

    // A null, empty or whitespace-only value all count as no stored key.
    val isHasOldToken = !(oldToken.isNullOrBlank())

    val jsonObject = JSONObject()
    jsonObject.put("isHasOldToken", isHasOldToken)

    // The deferred is completed before the await, so the await returns at once.
    deferred.complete(jsonObject)

    return JSONObjectInstrumentation.toString(deferred.await())
}
