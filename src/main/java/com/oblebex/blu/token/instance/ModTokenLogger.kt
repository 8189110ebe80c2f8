/*
 * Two parameterless hooks, one for the start and one for the end.
 */
package com.oblebex.blu.token.instance

interface ModTokenLogger {
    fun logStart()
    fun logEnd()
}
