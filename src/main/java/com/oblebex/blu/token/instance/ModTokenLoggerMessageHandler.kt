/*
 * Calls logEnd on the assigned ModTokenLogger whenever it is invoked; assign callback first.
 */
package com.oblebex.blu.token.instance

internal class ModTokenLoggerMessageHandler: ((String) -> Unit) {
    lateinit var callback: ModTokenLogger

    override fun invoke(message: String) {
        callback.logEnd()
    }
}
