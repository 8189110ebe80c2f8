/*
 * Immutable value holding a single second activation message string.
 */
package com.oblebex.blu.token.models

data class OSProvisioningTwoData(
    val activationMessageTwo: String
) {
    companion object
}
