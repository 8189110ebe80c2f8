/*
 * Wraps the PIN generation outcome in a JSON object under a signature key and completes the
 * deferred that loadResponseOnly awaits.
 */
package com.bravinor.webview

import android.util.Log
import com.oblebex.blu.token.instance.ModTokenCallback
import kotlinx.coroutines.CompletableDeferred
import org.json.JSONObject

class GetResponseOnlyCallback(private val deferred: CompletableDeferred<JSONObject>) : ModTokenCallback {

    override fun onError(code: String, message: String?) {
        Log.e("BraviNorLog", "Error: Code = $code, Message = $message")
        val jsonObject = JSONObject()
        // org.json removes a key put with null, so the error result serializes as an empty object
        // without a signature field.
        jsonObject.put("signature", null)
        deferred.complete(jsonObject)
    }

    override fun onFinish(data: Any?) {
        Log.d("BraviNorLog", "Finished with data: $data")
        val jsonObject = JSONObject()
        // The generated value is stored as received; only the first completion of the deferred
        // takes effect.
        jsonObject.put("signature", data)
        deferred.complete(jsonObject)
    }
}
