/*
 * Fetches one provisioning activation message from the backend on the calling thread and hands the
 * outcome to the caller's callbacks. The type selects one of two blocking Retrofit calls. The V2
 * second-message call sends only the channel id and payload. The V1 first-message call also reads
 * the OAuth token, device id and public key from secure storage. Every network or storage
 * exception is caught, logged and turned into a failed Result. The success callback receives the
 * mapped data, and failures reach onError with a fixed code.
 */
package provisioning

import com.oblebex.blu.token.instance.ModTokenInstance
import com.oblebex.blu.token.models.OSProvisioningOneData
import com.oblebex.blu.token.models.OSProvisioningTwoData
import com.oblebex.blu.token.network.NetworkConfiguration
import com.oblebex.blu.token.network.dto.OSProvisioningMessageRequest
import com.oblebex.blu.token.network.dto.OSProvisioningOneResponse
import com.oblebex.blu.token.network.dto.OSProvisioningTwoResponse
import com.oblebex.blu.token.services.impl.SecureStorageService
import com.oblebex.blu.token.services.impl.SoftwareTokenService
import retrofit2.Response

// type 0: second activation message by device code (V2), otherwise: first activation message (V1)
class ActivationMessageTask(private val tokenService: SoftwareTokenService,
                            private val channelId: String,
                            private val payload: String,
                            private val onError: (code: String, message: String) -> Unit,
                            private val onSuccess: Function1<*, Unit>,
                            private val type: Int): Runnable {


    /**
     * Retrofit's execute() blocks until the HTTP call completes, so this must not run on Android's
     * main thread.
     */
    override fun run() {
        // The caller must pass a callback taking OSProvisioningTwoData for type 0 and
        // OSProvisioningOneData otherwise, because onSuccess is cast to that shape.
        when (type) {
            0 -> {
                val result: Result<OSProvisioningTwoData> = try {
                    val response: Response<OSProvisioningTwoResponse?> =
                        NetworkConfiguration.api.getActivationMessageTwoV2(channelId, payload).execute()
                    // A 2xx response with an empty body counts as a failure and is reported with
                    // the HTTP status message.
                    if (response.isSuccessful && response.body() != null) {
                        val dto = response.body()!!
                        Result.success(OSProvisioningTwoData(dto.activationMessageTwo ?: ""))
                    } else {
                        ModTokenInstance.loggerCallback.invoke("Endpoint ACM2 V2 failed - " + response.message())
                        Result.failure(Exception(response.message()))
                    }
                } catch (e: Exception) {
                    ModTokenInstance.loggerCallback.invoke("Endpoint ACM2 V2 failed 2 - " + e.message)
                    Result.failure(e)
                }
                // Failures here report code 92, while the first-message branch uses 91, so callers
                // can tell which step failed.
                result
                    .onSuccess { success -> (onSuccess as (OSProvisioningTwoData) -> Unit)(success) }
                    .onFailure { failure -> onError("92", failure.message ?: "") }
            }
            else -> {
                val result: Result<OSProvisioningOneData> = try {
                    val service = SecureStorageService.getInstance()
                    val oauthToken = service.getString(ModTokenInstance.getOauthTokenKey())
                    val deviceId = service.getString(ModTokenInstance.getDeviceIdKey())
                    val publicKey = service.getString(ModTokenInstance.getDevicePkKey())
                    // The null argument leaves the request's fourth field empty for the first
                    // message. ProvisioningTask fills that field with the first activation message
                    // when it asks for the second.
                    val request = OSProvisioningMessageRequest(oauthToken, payload, deviceId, null, publicKey, channelId)
                    val response: Response<OSProvisioningOneResponse?> =
                        NetworkConfiguration.api.getActivationMessageOne(channelId, request).execute()
                    if (response.isSuccessful && response.body() != null) {
                        val dto = response.body()!!
                        // Missing message and static vector become empty strings; serverTime is
                        // passed through and may stay null.
                        Result.success(OSProvisioningOneData(dto.activationMessage ?: "",
                            dto.staticVector ?: "", dto.serverTime))
                    } else {
                        ModTokenInstance.loggerCallback.invoke("Endpoint ACM1 V1 failed - " + response.message())
                        Result.failure(Exception(response.message()))
                    }
                } catch (e: Exception) {
                    ModTokenInstance.loggerCallback.invoke("Endpoint ACM1 V1 failed 2 - " + e.message)
                    Result.failure(e)
                }
                result
                    .onSuccess { success -> (onSuccess as (OSProvisioningOneData) -> Unit)(success) }
                    .onFailure { failure -> onError("91", failure.message ?: "") }
            }
        }
    }
}
