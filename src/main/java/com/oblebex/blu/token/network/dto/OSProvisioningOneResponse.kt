/*
 * Holds the JSON reply of the first activation-message calls (v1 POST and v2 GET), compared by
 * value.
 */
package com.oblebex.blu.token.network.dto

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these mutable properties, which default to null, so any key missing from the reply
 * stays null.
 */
class OSProvisioningOneResponse {
  @SerializedName("activationMessage") var activationMessage: String? = null

  @SerializedName("staticVector") var staticVector: String? = null

  @SerializedName("serverTime") var serverTime: Long? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is OSProvisioningOneResponse) return false

    if (activationMessage != other.activationMessage) return false
    if (staticVector != other.staticVector) return false
    if (serverTime != other.serverTime) return false

    return true
  }

  /**
   * With only serverTime = 5 set, the result is (0*31+0)*31+5 = 5, because null fields hash to 0.
   */
  override fun hashCode(): Int {
    var result = activationMessage.hashCode()
    result = 31 * result + staticVector.hashCode()
    result = 31 * result + serverTime.hashCode()
    return result
  }

  override fun toString(): String {
    return "OSProvisioningOneResponse(activationMessage=$activationMessage, staticVector=$staticVector, serverTime=$serverTime)"
  }
}
