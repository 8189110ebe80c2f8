/*
 * Converts the outcome of removing provisioning into a JSON object keyed
 * isRemoveProvisioningSuccess and completes the deferred an awaiting coroutine holds.
 */
package com.bravinor.webview

import android.util.Log
import com.oblebex.blu.token.instance.ModTokenCallback
import kotlinx.coroutines.CompletableDeferred
import org.json.JSONObject

class RemoveProvisioningCallback(private val deferred: CompletableDeferred<JSONObject>) : ModTokenCallback {

    override fun onError(code: String, message: String?) {
        Log.e("BraviNorLog", "Error: Code = $code, Message = $message")
        val jsonObject = JSONObject()
        // Any error reports false rather than failing the deferred, so the waiter always resumes.
        jsonObject.put("isRemoveProvisioningSuccess", false)
        deferred.complete(jsonObject)
    }

    override fun onFinish(data: Any?) {
        Log.d("BraviNorLog", "Finished with data: $data")
        val jsonObject = JSONObject()
        // data is placed as received, so the value's JSON type depends on the token instance.
        jsonObject.put("isRemoveProvisioningSuccess", data)
        deferred.complete(jsonObject)
    }
}
