/*
 * Runs one blocking provisioning request and reports the result through callbacks: either
 * signature verification in V1 or V2 form, or retrieval of the second activation message. Both
 * constructors fill the same fields, so type decides which endpoint run() calls and how the stored
 * onSuccess is cast. Each branch follows the same path. It builds the request and executes it
 * synchronously, then maps a successful non-null body into a Result. Any failure or exception is
 * logged and wrapped, and the branch then calls either the success callback or onError with a
 * fixed code.
 */
package provisioning

import com.oblebex.blu.token.instance.ModTokenInstance
import com.oblebex.blu.token.models.OSProvisioningTwoData
import com.oblebex.blu.token.network.NetworkConfiguration
import com.oblebex.blu.token.network.dto.OSProvisioningMessageRequest
import com.oblebex.blu.token.network.dto.OSProvisioningTwoResponse
import com.oblebex.blu.token.network.dto.OSProvisioningVerifySignatureRequest
import com.oblebex.blu.token.network.dto.OSProvisioningVerifySignatureRequestV2
import com.oblebex.blu.token.services.impl.SecureStorageService
import com.oblebex.blu.token.services.impl.SoftwareTokenService
import okhttp3.ResponseBody
import retrofit2.Response

class ProvisioningTask : Runnable {
    private val tokenService: SoftwareTokenService
    private val channelId: String
    private val payload: String
    private val signature: String
    /**
     * Held as the untyped Function so it can store either the no-argument verify callback or the
     * one-argument activation-message callback; run() casts it back according to type.
     */
    private val onSuccess: Function<Unit>
    private val onError: (code: String, message: String) -> Unit
    /**
     * Only 0 and 1 reach the verification branches. Every other value, including the 2 set by the
     * second constructor, takes the activation-message branch.
     */
    private val type: Int

    // Verify signature: type 0 uses the V2 endpoint, type 1 the V1 endpoint
    constructor(tokenService: SoftwareTokenService,
                channelId: String,
                payload: String,
                signature: String,
                onSuccess: () -> Unit,
                onError: (code: String, message: String) -> Unit,
                type: Int) {
        this.tokenService = tokenService
        this.channelId = channelId
        this.payload = payload
        this.signature = signature
        this.onSuccess = onSuccess
        this.onError = onError
        this.type = type
    }

    // Get second activation message
    constructor(tokenService: SoftwareTokenService,
                channelId: String,
                mobileNumber: String,
                activationMessage: String,
                onError: (code: String, message: String) -> Unit,
                onSuccess: (OSProvisioningTwoData) -> Unit) {
        // Type 2 routes run() to its else branch, which casts onSuccess back to the
        // OSProvisioningTwoData callback stored below.
        this.type = 2
        this.tokenService = tokenService
        this.channelId = channelId
        // The fields are reused here: payload carries the mobile number, and signature carries the
        // first activation message, which run() sends as the request's fourth argument.
        this.payload = mobileNumber
        this.signature = activationMessage
        this.onError = onError
        this.onSuccess = onSuccess
    }

    override fun run() {
        when (type) {
            1 -> {

                // With the first constructor, onSuccess is a no-argument lambda, so this cast
                // matches what was stored.
                val success = (onSuccess as () -> Unit?)
                val data: Result<ResponseBody> = try {
                    // V1 verification needs the OAuth token, device id and public key saved in
                    // secure storage, and a storage exception is caught like a network one.
                    val service = SecureStorageService.getInstance()
                    val oauthToken = service.getString(ModTokenInstance.getOauthTokenKey())
                    val deviceId = service.getString(ModTokenInstance.getDeviceIdKey())
                    val publicKey = service.getString(ModTokenInstance.getDevicePkKey())
                    val request = OSProvisioningVerifySignatureRequest(oauthToken, publicKey, deviceId,
                        channelId, payload, signature)
                    val response: Response<ResponseBody?> =
                        NetworkConfiguration.api.provisioningSignature(request).execute()
                    // A success status alone is not enough: a null body is also a failure, and it
                    // is logged separately from HTTP errors.
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body != null) {
                            Result.success(body)
                        } else {
                            ModTokenInstance.loggerCallback.invoke("Endpoint VS V1 body null")
                            Result.failure(Exception(response.message()))
                        }
                    } else {
                        ModTokenInstance.loggerCallback.invoke("Endpoint VS V1 failed - " + response.message())
                        Result.failure(Exception(response.message()))
                    }
                } catch (e: Exception) {
                    ModTokenInstance.loggerCallback.invoke("Endpoint VS V1 failed 2 - " + e.message)
                    Result.failure(e)
                }
                // The body is only checked for presence; its content is not read before success()
                // runs.
                if (data.isSuccess) {
                    success()
                } else {
                    // Both verification branches report code 93, so onError cannot tell V1
                    // failures from V2 failures.
                    val code = "93"
                    // A failure without a message is passed on as an empty string.
                    val message = data.exceptionOrNull()?.message ?: ""
                    onError(code, message)
                }
            }
            0 -> {

                val success = (onSuccess as () -> Unit?)
                val data: Result<ResponseBody> = try {
                    // V2 sends only the channel id and signature, so payload and the stored
                    // credentials are not used on this path.
                    val request = OSProvisioningVerifySignatureRequestV2(channelId, signature)
                    val response: Response<ResponseBody?> =
                        NetworkConfiguration.api.provisioningSignatureV2(request).execute()
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body != null) {
                            Result.success(body)
                        } else {
                            ModTokenInstance.loggerCallback.invoke("Endpoint VS V2 body null")
                            Result.failure(Exception(response.message()))
                        }
                    } else {
                        ModTokenInstance.loggerCallback.invoke("Endpoint VS V2 failed - " + response.message())
                        Result.failure(Exception(response.message()))
                    }
                } catch (e: Exception) {
                    ModTokenInstance.loggerCallback.invoke("Endpoint VS V2 failed 2 - " + e.message)
                    Result.failure(e)
                }
                if (data.isSuccess) {
                    success()
                } else {
                    val code = "93"
                    val message = data.exceptionOrNull()?.message ?: ""
                    onError(code, message)
                }
            }
            else -> {

                // Reached through the second constructor, whose onSuccess takes
                // OSProvisioningTwoData.
                val success = (onSuccess as (OSProvisioningTwoData) -> Unit?)
                val data: Result<OSProvisioningTwoData> = try {
                    val service = SecureStorageService.getInstance()
                    val oauthToken = service.getString(ModTokenInstance.getOauthTokenKey())
                    val deviceId = service.getString(ModTokenInstance.getDeviceIdKey())
                    val publicKey = service.getString(ModTokenInstance.getDevicePkKey())
                    val request = OSProvisioningMessageRequest(oauthToken, payload, deviceId, signature,
                        publicKey, channelId)
                    val response: Response<OSProvisioningTwoResponse?> =
                        NetworkConfiguration.api.getActivationMessageTwo(channelId, request).execute()
                    if (response.isSuccessful && response.body() != null) {
                        val dto = response.body()!!
                        // A missing activationMessageTwo is mapped to an empty string rather than
                        // treated as a failure.
                        Result.success(OSProvisioningTwoData(dto.activationMessageTwo ?: ""))
                    } else {
                        ModTokenInstance.loggerCallback.invoke("Endpoint ACM2 V1 failed - " + response.message())
                        Result.failure(Exception(response.message()))
                    }
                } catch (e: Exception) {
                    ModTokenInstance.loggerCallback.invoke("Endpoint ACM2 V1 failed 2 - " + e.message)
                    Result.failure(e)
                }
                if (data.isSuccess) {
                    // getOrNull is non-null whenever isSuccess holds, because this Result only
                    // ever wraps non-null data.
                    data.getOrNull()?.let { success(it) }
                } else {
                    // Code 92 matches the code for a V2 second-message failure in
                    // ActivationMessageTask.
                    val code = "92"
                    val message = data.exceptionOrNull()?.message ?: ""
                    onError(code, message)
                }
            }
        }
    }
}
