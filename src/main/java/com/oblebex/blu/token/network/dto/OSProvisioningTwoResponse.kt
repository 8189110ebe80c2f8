/*
 * Holds the JSON reply of the second activation-message calls, both the v1 POST and the v2 GET,
 * compared by its single field.
 */
package com.oblebex.blu.token.network.dto

import com.google.gson.annotations.SerializedName

class OSProvisioningTwoResponse {
  @SerializedName("activationMessageTwo") var activationMessageTwo: String? = null

  override fun toString(): String {
    return "OSProvisioningTwoResponse(activationMessageTwo=$activationMessageTwo)"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is OSProvisioningTwoResponse) return false

    if (activationMessageTwo != other.activationMessageTwo) return false

    return true
  }

  override fun hashCode(): Int {
    // A null activationMessageTwo hashes to 0, so it matches any other instance whose field is
    // also null.
    return activationMessageTwo.hashCode()
  }
}
