/*
 * Asks the token instance to generate a PIN using the view's context, then suspends until
 * GetResponseOnlyCallback supplies the result as a JSON object.
 */
package com.bravinor.webview

import com.oblebex.blu.token.instance.ModTokenInstance
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import kotlinx.coroutines.CompletableDeferred
import org.json.JSONObject

suspend fun loadResponseOnly(view: BluWebView): String {
    val deferred = CompletableDeferred<JSONObject>()
    val callback = GetResponseOnlyCallback(deferred)
    ModTokenInstance.getInstance().generatePin(view.context, callback)
    // The JSON is serialized through the instrumentation wrapper rather than JSONObject.toString
    // directly.
    return JSONObjectInstrumentation.toString(deferred.await())
}
