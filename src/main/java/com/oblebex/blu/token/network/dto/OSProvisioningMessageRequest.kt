/*
 * Carries the six fields sent as the JSON body of both v1 activation-message POSTs, with equality
 * by value and a readable string form.
 */
package com.oblebex.blu.token.network.dto

import com.google.gson.annotations.SerializedName

class OSProvisioningMessageRequest(
    @SerializedName("oauthToken") private val oauthToken: String?,
    @SerializedName("mobileNumber") private val mobileNumber: String?,
    @SerializedName("deviceId") private val deviceId: String?,
    @SerializedName("activationMessage") private val activationMessage: String?,
    @SerializedName("publicKey") private val devicePublicKey: String?,
    @SerializedName("channelId") private val channelId: String?,
) {

  override fun toString(): String {
    return "OSProvisioningMessageRequest(oauthToken=$oauthToken, mobileNumber=$mobileNumber, deviceId=$deviceId, activationMessage=$activationMessage, devicePublicKey=$devicePublicKey, channelId=$channelId)"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is OSProvisioningMessageRequest) return false

    if (oauthToken != other.oauthToken) return false
    if (mobileNumber != other.mobileNumber) return false
    if (deviceId != other.deviceId) return false
    if (activationMessage != other.activationMessage) return false
    if (devicePublicKey != other.devicePublicKey) return false
    if (channelId != other.channelId) return false

    return true
  }

  /**
   * Folds the same six fields that equals compares, in declaration order, with multiplier 31. A
   * null field counts as 0 because Kotlin's nullable hashCode() returns 0, so the lines with and
   * without ?: 0 behave alike, and an all-null request hashes to 0.
   */
  override fun hashCode(): Int {
    var result = oauthToken.hashCode()
    result = 31 * result + (mobileNumber?.hashCode() ?: 0)
    result = 31 * result + deviceId.hashCode()
    result = 31 * result + activationMessage.hashCode()
    result = 31 * result + devicePublicKey.hashCode()
    result = 31 * result + channelId.hashCode()
    return result
  }
}
