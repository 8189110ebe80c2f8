/*
 * Callback contract: report an error code with an optional description, or a finished result.
 */
package com.oblebex.blu.token.instance

interface ModTokenCallback {
    fun onError(code: String, description: String?)
    fun onFinish(result: Any?)
}
