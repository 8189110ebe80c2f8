/*
 * Declares the provisioning endpoints as a Retrofit interface: Retrofit builds the implementation,
 * and each method returns a Call that sends nothing until it is executed or enqueued. The methods
 * form two groups. Three are marked @B2b2cScope and POST JSON bodies built from the request
 * classes. Three are marked @BluScope, sit under paths ending in /v2, and send query parameters or
 * the shorter V2 body. The paths are relative, so they resolve against the base URL of the
 * Retrofit instance that creates this interface.
 */
package com.oblebex.blu.token.network.api

import com.oblebex.blu.token.network.dto.OSProvisioningMessageRequest
import com.oblebex.blu.token.network.dto.OSProvisioningOneResponse
import com.oblebex.blu.token.network.dto.OSProvisioningTwoResponse
import com.oblebex.blu.token.network.dto.OSProvisioningVerifySignatureRequest
import com.oblebex.blu.token.network.dto.OSProvisioningVerifySignatureRequestV2
import com.oblebex.blu.token.network.utils.B2b2cScope
import com.oblebex.blu.token.network.utils.BluScope

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface NetworkApi {

  /**
   * A null companyCode leaves the X-Company-Code header out of the request; Retrofit does not send
   * it empty.
   */
  @B2b2cScope
  @POST(value = "consumers/one-span/provisioning/activation-message")
  fun getActivationMessageOne(
      @Header("X-Company-Code") companyCode: String?,
      @Body requestBody: OSProvisioningMessageRequest
  ): Call<OSProvisioningOneResponse?>

  @B2b2cScope
  @POST(value = "consumers/one-span/provisioning/activation-message-two")
  fun getActivationMessageTwo(
      @Header("X-Company-Code") companyCode: String?,
      @Body requestBody: OSProvisioningMessageRequest
  ): Call<OSProvisioningTwoResponse?>

  /**
   * The reply comes back unparsed as a raw ResponseBody, so callers must read it and close it
   * themselves.
   */
  @B2b2cScope
  @POST(value = "consumers/one-span/provisioning/verify-signature")
  fun provisioningSignature(
      @Body provisioningSignature: OSProvisioningVerifySignatureRequest
  ): retrofit2.Call<ResponseBody?>

  /**
   * A null channelId or deviceId leaves that query parameter out of the URL entirely.
   */
  @BluScope
  @GET(value = "consumers/one-span/provisioning/activation-message-two/v2")
  fun getActivationMessageTwoV2(
      @Query("channelId") channelId: String?,
      @Query("deviceId") deviceId: String?
  ): Call<OSProvisioningTwoResponse?>

  @BluScope
  @GET(value = "consumers/one-span/provisioning/activation-message/v2")
  fun getActivationMessageOneV2(
      @Header("X-Company-Code") companyCode: String?,
      @Query("channelId") channelId: String?
  ): Call<OSProvisioningOneResponse?>

  @BluScope
  @POST(value = "consumers/one-span/provisioning/verify-signature/v2")
  fun provisioningSignatureV2(
      @Body provisioningSignature: OSProvisioningVerifySignatureRequestV2
  ): retrofit2.Call<ResponseBody?>
}
