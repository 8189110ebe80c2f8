/*
 * Runs deleteStorage after the previous step reports, whether that step finished or failed. The
 * wrapped callback therefore hears only the outcome of the delete.
 */
package com.oblebex.blu.token.instance

import android.content.Context

class DeleteStorageCallback (private val instance: ModTokenInstance,
                             private val context: Context,
                             private val callback: ModTokenCallback) :
    ModTokenCallback {
    override fun onError(code: String, message: String?) {
        ModTokenInstance.deleteStorage(instance,context, callback)
    }

    override fun onFinish(result: Any?) {
        ModTokenInstance.deleteStorage(instance,context, callback)
    }
}
