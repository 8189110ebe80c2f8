/*
 * Immutable value holding an activation message, a static vector and an optional server time.
 */
package com.oblebex.blu.token.models

data class OSProvisioningOneData(
    val activationMessage: String,
    val staticVector: String,
    val serverTime: Long?
) {
    companion object
}
