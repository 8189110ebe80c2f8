/*
 * Carries the six fields posted as JSON to the v1 verify-signature endpoint, with equality by
 * value and a string form.
 */
package com.oblebex.blu.token.network.dto

import com.google.gson.annotations.SerializedName

/**
 * The parameter order differs from OSProvisioningMessageRequest, so positional construction must
 * follow this list. devicePublicKey is written to the JSON as "publicKey".
 */
class OSProvisioningVerifySignatureRequest(
    @SerializedName("oauthToken") private val oauthToken: String?,
    @SerializedName("publicKey") private val devicePublicKey: String?,
    @SerializedName("deviceId") private val deviceId: String?,
    @SerializedName("channelId") private val channelId: String?,
    @SerializedName("mobileNumber") private val mobileNumber: String?,
    @SerializedName("signature") private val signature: String?,
) {
  override fun toString(): String {
    return "OSProvisioningVerifySignatureRequest(oauthToken=$oauthToken, devicePublicKey=$devicePublicKey, deviceId=$deviceId, channelId=$channelId, mobileNumber=$mobileNumber, signature=$signature)"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is OSProvisioningVerifySignatureRequest) return false

    if (oauthToken != other.oauthToken) return false
    if (devicePublicKey != other.devicePublicKey) return false
    if (deviceId != other.deviceId) return false
    if (channelId != other.channelId) return false
    if (mobileNumber != other.mobileNumber) return false
    if (signature != other.signature) return false

    return true
  }

  /**
   * Combines the six fields that equals checks, in this order, with multiplier 31. A null field
   * adds 0, and because each field is weighted by its position, swapping two field values changes
   * the hash.
   */
  override fun hashCode(): Int {
    var result = oauthToken.hashCode()
    result = 31 * result + devicePublicKey.hashCode()
    result = 31 * result + deviceId.hashCode()
    result = 31 * result + channelId.hashCode()
    result = 31 * result + mobileNumber.hashCode()
    result = 31 * result + signature.hashCode()
    return result
  }
}
