/*
 * Calls logStart on callback for each map it receives; callback must be assigned before use.
 */
package com.oblebex.blu.token.instance

import java.util.HashMap

internal class ModTokenLoggerStartHandler: ((HashMap<*, *>) -> Unit) {
    lateinit var callback: ModTokenLogger

    override fun invoke(hashMap: HashMap<*, *>) {
        callback.logStart()
    }
}
