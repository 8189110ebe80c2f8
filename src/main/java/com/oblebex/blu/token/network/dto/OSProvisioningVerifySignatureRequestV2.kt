/*
 * Carries the two-field JSON body of the v2 verify-signature POST, compared by value.
 */
package com.oblebex.blu.token.network.dto

import com.google.gson.annotations.SerializedName

class OSProvisioningVerifySignatureRequestV2(
  @SerializedName("channelId") private val channelId: String?,
  @SerializedName("signature") private val signature: String?,
) {
  override fun toString(): String {
    return "OSProvisioningVerifySignatureRequestV2(channelId=$channelId, signature=$signature)"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is OSProvisioningVerifySignatureRequestV2) return false

    if (channelId != other.channelId) return false
    if (signature != other.signature) return false

    return true
  }

  /**
   * With channelId null, the result is 31*0 plus the hash of signature, so it equals the
   * signature's hash alone.
   */
  override fun hashCode(): Int {
    var result = channelId.hashCode()
    result = 31 * result + signature.hashCode()
    return result
  }
}
