// Stand-in for SoftwareTokenService of the blu token SDK (com.oblebex.blu.token), which the tree
// holds only in part and no registry serves, written from its callers (ModTokenInstance, the
// provisioning tasks).
package com.oblebex.blu.token.services.impl

import com.oblebex.blu.token.instance.ModTokenInstance
import com.oblebex.blu.token.models.OSProvisioningOneData
import com.oblebex.blu.token.models.OSProvisioningTwoData
import com.oblebex.blu.token.network.NetworkConfiguration
import java.util.concurrent.Executors
import provisioning.ActivationMessageTask
import provisioning.ProvisioningTask

/**
 * The provisioning server's calls, each run as a task on one background thread; the callbacks
 * run on that thread. V1 calls carry the legacy credentials from the secure storage, V2 calls the
 * blu access token.
 */
class SoftwareTokenService {
    private val executor = Executors.newSingleThreadExecutor()

    fun getMessageOne(channelId: String, mobileNumber: String, onSuccess: (OSProvisioningOneData) -> Unit,
                      onError: (code: String, message: String) -> Unit) {
        executor.execute(ActivationMessageTask(this, channelId, mobileNumber, onError, onSuccess, 1))
    }

    fun getMessageTwo(channelId: String, mobileNumber: String, deviceCode: String,
                      onSuccess: (OSProvisioningTwoData) -> Unit, onError: (code: String, message: String) -> Unit) {
        executor.execute(ProvisioningTask(this, channelId, mobileNumber, deviceCode, onError, onSuccess))
    }

    fun validateProvisioningSignature(channelId: String, mobileNumber: String, signature: String,
                                      onSuccess: () -> Unit, onError: (code: String, message: String) -> Unit) {
        executor.execute(ProvisioningTask(this, channelId, mobileNumber, signature, onSuccess, onError, 1))
    }

    /** GET activation-message/v2: the first activation message, the static vector and the server time. */
    fun getMessageOneV2(channelId: String, accessToken: String, onSuccess: (OSProvisioningOneData) -> Unit,
                        onError: (code: String, message: String) -> Unit) {
        ModTokenInstance.AT = accessToken
        executor.execute {
            val data = try {
                val response = NetworkConfiguration.api.getActivationMessageOneV2(null, channelId).execute()
                val dto = response.body()
                if (!response.isSuccessful || dto == null) {
                    ModTokenInstance.loggerCallback.invoke("Endpoint ACM1 V2 failed - " + response.message())
                    return@execute onError("91", response.message())
                }
                OSProvisioningOneData(dto.activationMessage ?: "", dto.staticVector ?: "", dto.serverTime)
            } catch (e: Exception) {
                ModTokenInstance.loggerCallback.invoke("Endpoint ACM1 V2 failed 2 - " + e.message)
                return@execute onError("91", e.message ?: "")
            }
            onSuccess(data)
        }
    }

    fun getMessageTwoV2(channelId: String, deviceCode: String, accessToken: String,
                        onSuccess: (OSProvisioningTwoData) -> Unit, onError: (code: String, message: String) -> Unit) {
        ModTokenInstance.AT = accessToken
        executor.execute(ActivationMessageTask(this, channelId, deviceCode, onError, onSuccess, 0))
    }

    fun validateProvisioningSignatureV2(channelId: String, accessToken: String, signature: String,
                                        onSuccess: () -> Unit, onError: (code: String, message: String) -> Unit) {
        ModTokenInstance.AT = accessToken
        executor.execute(ProvisioningTask(this, channelId, "", signature, onSuccess, onError, 0))
    }

    companion object {
        private val shared by lazy { SoftwareTokenService() }

        fun getInstance(): SoftwareTokenService = shared
    }
}
