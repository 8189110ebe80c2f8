/*
 * Reopens secure storage once another storage step reports. On finish it always calls
 * deleteAndReInitStorage with the wrapped callback. On error it reopens only when no storage is
 * open; otherwise it passes the error on unchanged.
 */
package com.oblebex.blu.token.instance

import android.content.Context

class DeleteAndReInitStorageCallback (private val instance: ModTokenInstance,
                                      private val context: Context,
                                      private val callback: ModTokenCallback) :
    ModTokenCallback {
    override fun onError(code: String, message: String?) {
        if (instance.secureStorageService.secureStorage != null) {
            callback.onError(code,message)
        } else {
            ModTokenInstance.deleteAndReInitStorage(instance, context, callback)
        }
    }

    override fun onFinish(result: Any?) {
        ModTokenInstance.deleteAndReInitStorage(instance, context, callback)
    }
}
