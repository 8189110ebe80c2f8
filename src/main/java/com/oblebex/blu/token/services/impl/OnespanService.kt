/*
 * Wraps the Digipass SDK so that each operation returns either a successful response object or
 * null, with any failure written to the module's loggers instead of being thrown. Device
 * fingerprints come from DeviceBinding, with an optional chain of other fingerprint types tried on
 * failure. The companion's static methods generate responses and signatures from a static and
 * dynamic vector pair, read application properties, and run the two multi-device activation steps.
 * Every secure-channel method first passes its hex text through retrieveSecureChannelMessage. Each
 * method that takes a pin copies it to bytes and wipes that copy once the SDK calls are done.
 */
package com.oblebex.blu.token.services.impl

import android.content.Context
import com.oblebex.blu.modbluauth.services.IOnespanService
import com.oblebex.blu.token.instance.ModTokenInstance
import com.oblebex.blu.token.utils.AuthUtils
import com.cyvevex.digipass.sdk.DigipassSDK
import com.cyvevex.digipass.sdk.models.SecureChannelMessage
import com.cyvevex.digipass.sdk.obfuscated.ChannelInitializer
import com.cyvevex.digipass.sdk.obfuscated.ByteCodec
import com.cyvevex.digipass.sdk.obfuscated.SecureSession
import com.cyvevex.digipass.sdk.obfuscated.DigipassException
import com.cyvevex.digipass.sdk.obfuscated.DigitGenerator
import com.cyvevex.digipass.sdk.obfuscated.DigipassCodeGenerator
import com.cyvevex.digipass.sdk.obfuscated.ChannelOps
import com.cyvevex.digipass.sdk.obfuscated.SecureChannelCrypto
import com.cyvevex.digipass.sdk.obfuscated.SecureChannelHeaders
import com.cyvevex.digipass.sdk.obfuscated.SecureChannelCipher
import com.cyvevex.digipass.sdk.obfuscated.DigipassStore
import com.cyvevex.digipass.sdk.obfuscated.ByteUtils2
import com.cyvevex.digipass.sdk.responses.ActivationResponse
import com.cyvevex.digipass.sdk.responses.DigipassPropertiesResponse
import com.cyvevex.digipass.sdk.responses.GenerationResponse
import com.cyvevex.digipass.sdk.responses.MultiDeviceLicenseActivationResponse
import com.cyvevex.digipass.sdk.responses.SecureChannelParseResponse
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBinding
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBindingSDKException
import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDK
import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDKException
import com.cyvevex.digipass.sdk.utils.utilities.internal.Util
import com.cyvevex.digipass.sdk.utils.utilities.responses.UtilitiesSDKSecureChannelParseResponse
import com.cyvevex.digipass.sdk.utils.utilities.sc.UtilitiesSDKSecureChannelMessage
import com.cyvevex.digipass.sdk.utils.utilities.sc.UtilitiesSDKSecureChannelMessageParser
import kotlin.math.min

/**
 * Holds only the text of the last fingerprint failure. Every other operation is static on the
 * companion and reports failures only through the loggers and a null result.
 */
class OnespanService : IOnespanService {
    /**
     * Empty until getDeviceFingerprint fails. Each failed attempt, including each fallback retry,
     * overwrites it, and a later success does not clear it.
     */
    var lastErrorMessage = ""

    /**
     * Returns the derived binding, or null. On failure the error code selects the log text. If
     * fallback is set, the method then calls itself with another fingerprint type and returns that
     * result instead. For example, HARDWARE fails, then HARDWARE_WITH_TEE is tried with fallback
     * still true; if that also fails, the else branch tries ANDROID_ID with fallback false, which
     * ends the chain. Any other starting type goes straight to ANDROID_ID, so ANDROID_ID with
     * fallback true is tried twice.
     */
    fun getDeviceFingerprint(
        context: Context,
        fingerprintType: DeviceBinding.FingerprintType,
        salt: String,
        fallback: Boolean
    ): String? {
        return try {
            // Only DeviceBindingSDKException is caught here. Any other exception from create or
            // deriveBinding propagates to the caller without a retry.
            DeviceBinding.create(context, fingerprintType).deriveBinding(salt)
        } catch (ex: DeviceBindingSDKException) {
            // Set before the fallback decision, so after a failed chain it holds the error of the
            // last attempt made.
            lastErrorMessage = AuthUtils.describeError(ex)
            // Every branch yields null and differs only in the logged text. Only -4400 also writes
            // to AuthUtils.logMessage with the exception's own message.
            when (ex.errorCode) {
                -4401 -> {
                    ModTokenInstance.loggerCallback("GDF FAILED - errorCode: ${ex.errorCode}, message: Provided context is null")
                    null
                }

                -4402 -> {
                    ModTokenInstance.loggerCallback("GDF FAILED - errorCode: ${ex.errorCode}, message: Permission denied")
                    null
                }

                -4403 -> {
                    ModTokenInstance.loggerCallback("GDF FAILED - errorCode: ${ex.errorCode}, message: S is null")
                    null
                }

                -4404 -> {
                    ModTokenInstance.loggerCallback("GDF FAILED - errorCode: ${ex.errorCode}, message: S is too short")
                    null
                }

                -4405 -> {
                    ModTokenInstance.loggerCallback("GDF FAILED - errorCode: ${ex.errorCode}, message: Unique data is undefined")
                    null
                }

                -4409 -> {
                    ModTokenInstance.loggerCallback("GDF FAILED - errorCode: ${ex.errorCode}, message: Could not generate or retrieve the Hkey")
                    null
                }

                -4416 -> {
                    ModTokenInstance.loggerCallback("GDF FAILED - errorCode: ${ex.errorCode}, message: StrongBox Unavailable")
                    null
                }

                -4400 -> {
                    ModTokenInstance.loggerCallback("GDF FAILED - errorCode: ${ex.errorCode}, message: Internal error ${ex.message}")
                    AuthUtils.logMessage("getDeviceFingerprint: Internal error${ex.message}")
                    null
                }

                else -> {
                    ModTokenInstance.loggerCallback("GDF FAILED - errorCode: ${ex.errorCode}, message: ${ex.message}")
                    null
                }
            }.also {
                // The return statements inside also leave getDeviceFingerprint itself, not the
                // lambda, so a retry's result replaces the null produced above. Without fallback
                // the lambda does nothing and that null is returned.
                if (fallback) {
                    when (fingerprintType) {
                        DeviceBinding.FingerprintType.HARDWARE -> {
                            ModTokenInstance.loggerCallback("GDF retrying box fallback")
                            // fallback stays true, so a failure of HARDWARE_WITH_TEE reaches the
                            // else branch on the next call and tries ANDROID_ID.
                            return getDeviceFingerprint(
                                context,
                                DeviceBinding.FingerprintType.HARDWARE_WITH_TEE,
                                salt,
                                true
                            )
                        }

                        else -> {
                            ModTokenInstance.loggerCallback("GDF retrying universal fallback")
                            // fallback is false here, so a failure of ANDROID_ID returns null with
                            // no further retry; this is what bounds the recursion.
                            return getDeviceFingerprint(
                                context,
                                DeviceBinding.FingerprintType.ANDROID_ID,
                                salt,
                                false
                            )
                        }
                    }
                }
            }
        }
    }

    companion object {
        @JvmField
        var instance: OnespanService? = null

        /** The one service of the process, created on first use. */
        @JvmStatic
        fun getInstance(): OnespanService = instance ?: OnespanService().also { instance = it }

        /**
         * Generates a response only, using the first application of the DIGIPASS.
         *
         * @param staticVector          Static vector of this DIGIPASS.
         * @param dynamicVector         Dynamic vector of this DIGIPASS.
         * @param password              Pin code from end user.
         * @param platformFingerprint   Platform fingerprint passed to the code generator.
         * @param nonce                 Numeric value passed to the code generator.
         *
         * @return                      [GenerationResponse], or null when the generation failed.
         */
        @JvmStatic
        fun generateResponseOnly(
            staticVector: ByteArray,
            dynamicVector: ByteArray,
            password: String,
            platformFingerprint: String,
            nonce: Long
        ): GenerationResponse? {
            // The verbose log carries AuthUtils.sha256Hex digests and sizes of both vectors and
            // the pin masked as one asterisk per character. Any exception while building or
            // sending it is logged under "e", and generation still runs.
            try {
                val map = hashMapOf(
                    "t" to "GRO",
                    "smvnxl" to AuthUtils.sha256Hex(
                        staticVector
                    ),
                    "skdcjo" to staticVector.size.toString(),
                    "dbibik" to AuthUtils.sha256Hex(
                        dynamicVector
                    ),
                    "dkcoso" to dynamicVector.size.toString(),
                    "pfifjo" to "*".repeat(password.length),
                    "cldjas" to nonce.toString(),
                    "fakdks" to platformFingerprint
                )
                ModTokenInstance.logVerboseCallback(map)
            } catch (e: Exception) {
                ModTokenInstance.logVerboseCallback(
                    hashMapOf(
                        "t" to "GRO",
                        "e" to (e.message ?: "")
                    )
                )
            }

            val pinBytes = ByteCodec.toUtf8Bytes(password)

            // Application 1 with no data to sign and false. generateSignature calls the same
            // generator with 3 and data, and generateSignatureFromSecureChannelMessage calls it
            // with 4 and a hash.
            val generationResponse = DigipassCodeGenerator.generateCodeResponse(
                staticVector,
                dynamicVector,
                nonce,
                1,
                pinBytes,
                password.length,
                null,
                false,
                platformFingerprint
            )
            // Wiped before the status check, so the pin bytes are cleared whether or not
            // generation succeeded.
            ByteUtils2.wipe(pinBytes)

            // The properties are read only to log the application id. When they cannot be read the
            // log shows -1, and the generation result is not affected.
            val appl = getDigipassProperties(1, staticVector, dynamicVector)

            ModTokenInstance.loggerCallback("c1: ${appl?.applicationId ?: -1L}")

            // Status 0 means success. Any other status is logged with the SDK's message text and
            // turned into null, so callers never receive a failed GenerationResponse.
            if (generationResponse.statusCode != 0) {
                val errorCode = generationResponse.statusCode
                AuthUtils.logMessage("generateResponseOnly: Failed generate response onlyReturn code:${errorCode}\nMessage: ${DigipassSDK.getErrorMessage(errorCode)}")
                ModTokenInstance.loggerCallback("GRO FAILED - errorCode $errorCode, message ${DigipassSDK.getErrorMessage(errorCode)}")
                return null
            }
            return generationResponse
        }

        /**
         * Computes a signature over the given payload, using the third application of the DIGIPASS.
         *
         * @param staticVector          Static vector of this DIGIPASS
         * @param dynamicVector         Dynamic vector of this DIGIPASS
         * @param payload               Data to sign; split into at most 8 parts of 16 characters.
         * @param password              Pin code from end user.
         * @param platformFingerprint   Platform fingerprint passed to the code generator.
         * @param nonce                 Numeric value passed to the code generator.
         *
         * @return                      [GenerationResponse], or null when the generation failed.
         */
        @JvmStatic
        fun generateSignature(
            staticVector: ByteArray,
            dynamicVector: ByteArray,
            payload: String,
            password: String,
            platformFingerprint: String,
            nonce: Long
        ): GenerationResponse? {
            // Same verbose logging as generateResponseOnly under tag "GS". The payload itself is
            // not logged.
            try {
                val map = hashMapOf(
                    "t" to "GS",
                    "smvnxl" to AuthUtils.sha256Hex(
                        staticVector
                    ),
                    "skdcjo" to staticVector.size.toString(),
                    "dbibik" to AuthUtils.sha256Hex(
                        dynamicVector
                    ),
                    "dkcoso" to dynamicVector.size.toString(),
                    "pfifjo" to "*".repeat(password.length),
                    "cldjas" to nonce.toString(),
                    "fakdks" to platformFingerprint
                )
                ModTokenInstance.logVerboseCallback(map)
            } catch (e: Exception) {
                ModTokenInstance.logVerboseCallback(
                    hashMapOf(
                        "t" to "GS",
                        "e" to (e.message ?: "")
                    )
                )
            }

            // Split the payload into up to 8 chunks of 16 characters; unused chunks stay empty
            val dataToSign = Array(8) { "" }
            var startIndex = 0
            var i = 0
            // Example: a 40-character payload fills slots 0 to 2 with ranges [0,16), [16,32) and
            // [32,40), and slots 3 to 7 stay "". Characters past the 128th are dropped without
            // notice. An empty payload leaves all eight slots empty.
            while (startIndex < payload.length && i < 8) {
                val endIndex = min(startIndex + 16, payload.length)
                dataToSign[i] = payload.substring(startIndex, endIndex)
                i++
                startIndex = endIndex
            }

            val pinAsBytes = ByteCodec.toUtf8Bytes(password)

            // Application 3, with the eight chunks and true.
            val generationResponse = DigipassCodeGenerator.generateCodeResponse(
                staticVector,
                dynamicVector,
                nonce,
                3,
                pinAsBytes,
                password.length,
                dataToSign,
                true,
                platformFingerprint
            )
            ByteUtils2.wipe(pinAsBytes)

            // As in generateResponseOnly, the properties only feed the log line, here for
            // application 3.
            val appl = getDigipassProperties(3, staticVector, dynamicVector)

            ModTokenInstance.loggerCallback("c3: ${appl?.applicationId ?: -1L}")

            if (generationResponse.statusCode != 0) {
                val errorCode = generationResponse.statusCode
                AuthUtils.logMessage("generateSignature: Failed generate signature Return code:${errorCode}\nMessage: ${DigipassSDK.getErrorMessage(errorCode)}")
                ModTokenInstance.loggerCallback("GS FAILED - errorCode $errorCode, message ${DigipassSDK.getErrorMessage(errorCode)}")
                return null
            }
            return generationResponse
        }

        /**
         * Computes a signature based on a secure channel message.
         *
         * @param staticVector          Static vector of this DIGIPASS.
         * @param dynamicVector         Dynamic vector of this DIGIPASS.
         * @param secureChannelMessage  Secure Channel message, in hexadecimal format.
         * @param password              Pin code from end user.
         * @param serial                Value passed to the session check and the code generator.
         * @param nonce                 Numeric value passed to the code generator.
         *
         * @return                      [GenerationResponse], or null when the message could not be parsed or the
         *                              generation failed.
         */
        @JvmStatic
        fun generateSignatureFromSecureChannelMessage(
            staticVector: ByteArray,
            dynamicVector: ByteArray,
            secureChannelMessage: String,
            password: String,
            serial: String?,
            nonce: Long
        ): GenerationResponse? {

            // Parsing failures have already been logged by retrieveSecureChannelMessage, so this
            // returns null without logging again.
            val response = retrieveSecureChannelMessage(secureChannelMessage) ?: return null

            val message = response.message

            val pinAsBytes = ByteCodec.toUtf8Bytes(password)
            // Both catch branches produce a response instead of throwing, so the wipe below
            // is reached on every path through this block.
            val r = try {
                // Gets both the character count and the byte copy of the pin. Because this is
                // inside the try, a DigipassException from here or from validateSession becomes
                // the response status.
                ChannelOps.checkLength(password.length, pinAsBytes)

                SecureChannelCrypto.validateSession(staticVector, dynamicVector, message, serial)

                // Only message types 1 and 3 are signed; any other type fails with -4070. A type 1
                // or 3 message with code 0 fails with -4085 before anything is hashed.
                val type = message.messageType.toInt()
                if (type == 3 || type == 1) {

                    // A type 1 or 3 message whose code is 0 fails with -4085.
                    if (message.messageCode.toInt() == 0) {
                        throw DigipassException(-4085)
                    }

                    // message.text holds the whole hex string given to
                    // retrieveSecureChannelMessage, which copies its sequence there. The hash
                    // therefore covers the raw message bytes, including the header and the
                    // trailing check value.
                    val hashResponse = UtilitiesSDK
                        .hash(3.toByte(), ByteUtils2.hexToBytes(message.text))
                    if (hashResponse.status == 0) {
                        val hash = hashResponse.outputData
                        // The hash output is cut into four 8-byte slices, each turned into hex:
                        // bytes 0–7, 8–15, 16–23 and 24–31. An output shorter than 32 bytes makes
                        // copyOfRange throw, and the generic catch handles it.
                        val dataToSign = arrayOfNulls<String>(4)
                        for (i in dataToSign.indices) {
                            val bytes = hash.copyOfRange(i * 8, i * 8 + 8)
                            dataToSign[i] = ByteUtils2.toHex(bytes)
                        }
                        // Application 4. serial is passed as the last argument, where the other
                        // generators pass the platform fingerprint.
                        DigipassCodeGenerator.generateCodeResponse(
                            staticVector,
                            dynamicVector,
                            nonce,
                            4,
                            pinAsBytes,
                            password.length,
                            dataToSign,
                            true,
                            serial
                        )
                    } else {
                        // A non-zero hash status is thrown as a plain Exception. The second catch
                        // then builds GenerationResponse() without that status value.
                        throw Exception("" + hashResponse.status)
                    }
                } else {
                    throw DigipassException(-4070)
                }
            } catch (exDp: DigipassException) {
                // The DigipassException's code becomes the response status. Other exceptions,
                // including the hash failure above, give the no-argument response.
                GenerationResponse(exDp.errorCode)
            } catch (euDp: Exception) {
                GenerationResponse()
            }

            ByteUtils2.wipe(pinAsBytes)

            if (r.statusCode != 0) {
                val errorCode = r.statusCode
                AuthUtils.logMessage("generateSignatureFromSecureChannelMessage: Failed generate signature from secure channel. Return code:${errorCode}\nMessage: ${DigipassSDK.getErrorMessage(errorCode)}")
                ModTokenInstance.loggerCallback("GSFM FAILED - errorCode $errorCode, message ${DigipassSDK.getErrorMessage(errorCode)}")
                return null
            }
            return r
        }

        /**
         * Returns the [DigipassPropertiesResponse.Application] with the given 1-based number, or null when the
         * properties could not be read.
         */
        @JvmStatic
        fun getDigipassProperties(
            application: Int,
            staticVector: ByteArray?,
            dynamicVector: ByteArray?
        ): DigipassPropertiesResponse.Application? {
            val resp = try {
                // Both vectors null goes to the generic catch. A static vector alone is parsed by
                // itself. With a dynamic vector present, checkInput validates the pair before
                // loadState combines them.
                if (staticVector == null && dynamicVector == null) {
                    throw NullPointerException()
                }
                val session = if (dynamicVector == null) {
                    DigipassStore.parse(staticVector)
                } else {
                    DigipassStore.checkInput(staticVector, dynamicVector)
                    DigipassStore.loadState(staticVector, dynamicVector)
                }
                val properties = DigipassPropertiesResponse(0)
                DigitGenerator.supportsDerivation(session, false)
                DigitGenerator.properties(session.defaultSlot)
                // The array is sized from the application count in session.count.
                val applications = arrayOfNulls<DigipassPropertiesResponse.Application>(session.count)
                val slots = session.slots
                // Slot i fills entry i. The caller's 1-based application number is mapped below to
                // index application - 1, so application 1 reads the entry built from slots[0].
                for (i in 0 until session.count) {
                    applications[i] = DigitGenerator.properties(slots[i])
                }
                properties.applications = applications
                properties
            } catch (exDp: DigipassException) {
                // A DigipassException keeps its code as the status. Any other exception gives the
                // no-argument response, which the status check below also reports.
                DigipassPropertiesResponse(exDp.errorCode)
            } catch (euDp: java.lang.Exception) {
                DigipassPropertiesResponse()
            }

            if (resp.statusCode != 0) {
                val errorCode: Int = resp.statusCode
                AuthUtils.logMessage("Get properties failed $errorCode")
                ModTokenInstance.loggerCallback("PROPS FAILED - errorCode $errorCode, message ${DigipassSDK.getErrorMessage(errorCode)}")
                return null
            }

            // Example: application 3 reads index 2. The entry itself may be null, and callers such
            // as generateSignature fall back to -1 in that case.
            val a = resp.applications?.get(application - 1)
            return a
        }

        /**
         * Multi-Device DIGIPASS instance activation from a secure channel message.
         *
         * @param staticVector          Static vector of this DIGIPASS.
         * @param dynamicVector         Dynamic vector of this DIGIPASS.
         * @param secureChannelMessage  Secure Channel message, in hexadecimal format.
         * @param password              Pin code from end user.
         * @param serial                Value passed to the session and key derivation.
         *
         * @return                      [ActivationResponse], or null when the activation failed.
         */
        @JvmStatic
        fun multiDeviceActivateInstance(
            staticVector: ByteArray,
            dynamicVector: ByteArray,
            secureChannelMessage: String,
            password: String,
            serial: String?
        ): ActivationResponse? {
            val response = retrieveSecureChannelMessage(secureChannelMessage) ?: return null
            // These buffers are declared outside the try so the cleanup after the catches can wipe
            // whatever was created before a failure. Any that are still null are passed to wipe as
            // null.
            var sessionTmp: SecureSession? = null
            val pinAsBytes = ByteCodec.toUtf8Bytes(password)
            val length = password.length

            var key: ByteArray? = null
            var otpBytes: ByteArray? = null
            var initQRBytes: ByteArray? = null
            var r: ActivationResponse
            try {
                ChannelOps.checkLength(length, pinAsBytes)
                val messageTmp = response.message
                // A null message skips the type check and goes to unwrapSecureMessage as it is. A
                // non-null message must be type 1, unlike multiDeviceActivateLicense, which needs
                // type 0.
                if (messageTmp != null && messageTmp.messageType.toInt() != 1) {
                    throw DigipassException(-4070)
                }
                val session = SecureChannelCrypto.unwrapSecureMessage(staticVector, dynamicVector, messageTmp, serial)
                sessionTmp = session

                val state = session.crypto
                // The unwrapped state must be in slot 4, which is the slot
                // multiDeviceActivateLicense stores in the state it returns. This method sets slot
                // 1 on success, so a state already saved with slot 1 fails here with -4031.
                if (state.slot.toInt() != 4) {
                    throw DigipassException(-4031)
                }

                // The short header supplies the serial, challenge, payload flag, mode and key
                // index used below.
                val initQR = SecureChannelHeaders.parseShortHeader(messageTmp)
                // The value derived from the session must match the one carried by the message
                otpBytes = DigitGenerator.deriveDeviceData(session, session.defaultSlot, serial, false)

                // The device data derived from the session and serial must equal the header's
                // serial byte for byte, length included; otherwise the call fails with -4077.
                if (!otpBytes.contentEquals(initQR.serial)) {
                    throw DigipassException(-4077)
                }

                // The key must exist before state.primary, and state.primary must exist before state.sessionKey and
                // state.macKey. The steps that follow depend on this order.
                key = SecureChannelCipher.buildSessionKey(session, serial)

                state.primary = SecureChannelCipher.runAesOperation(false, key, state.secondary, 2.toByte(), null)

                // Takes the pin bytes and its character count. A non-zero status from
                // buildResponse is rethrown so that it becomes the activation status.
                val codeDecrypted = ChannelInitializer.buildResponse(session, pinAsBytes, length, serial)
                if (codeDecrypted.statusCode != 0) {
                    throw DigipassException(codeDecrypted.statusCode)
                }
                initQRBytes = codeDecrypted.data
                // Each value depends on the one before it: sessionKey comes from primary and the
                // challenge, and chainKey comes from the buildResponse data and sessionKey.
                state.sessionKey = SecureChannelCipher.runAesOperation(false, state.primary, initQR.challenge, 1.toByte(), null)
                state.chainKey = SecureChannelCipher.runAesOperation(true, initQRBytes, state.sessionKey, 2.toByte(), null)

                state.verified = initQR.hasPayload
                // The mac and nonce keys are computed only when the message has a payload. Otherwise they are
                // left unchanged.
                if (state.verified) {
                    state.macKey = SecureChannelCipher.runAesOperation(false, state.primary, initQR.payload, 1.toByte(), null)
                    state.nonceKey = SecureChannelCipher.runAesOperation(true, key, state.macKey, 2.toByte(), null)
                }

                // After the keys, the state is moved to slot 1 and takes its mode and key type
                // from the header and its level from the configured algorithm.
                state.slot = 1
                state.mode = initQR.mode
                state.keyType = initQR.keyIndex
                state.level = session.config.algorithm

                // This records whether the pin bytes are not all zero.
                state.useLegacy = !ByteUtils2.isAllZero(pinAsBytes)

                // The response holds the bytes saved from the updated session and a copy of
                // staticVector as activation data, so later changes to the caller's array do not
                // reach it.
                r = ActivationResponse(0, DigipassStore.saveState(session), 0)
                r.activationData = ByteUtils2.copyBytes(staticVector)
            } catch (exDp: DigipassException) {
                r = ActivationResponse(exDp.errorCode)
            } catch (euDp: Exception) {
                r = ActivationResponse()
            }

            // Clear the sensitive buffers
            ByteUtils2.wipe(otpBytes)
            // The catches assign r instead of throwing, so these wipes run after success and after
            // any failure inside the try.
            ByteUtils2.wipe(key)
            ByteUtils2.wipe(initQRBytes)
            // The session exists only if unwrapSecureMessage returned before any failure.
            if (sessionTmp != null) {
                sessionTmp.wipeKeys()
            }
            ByteUtils2.wipe(pinAsBytes)
            // Failures are logged here once and returned as null, so callers never receive a
            // failed ActivationResponse.
            if (r.statusCode != 0) {
                val errorCode = r.statusCode
                AuthUtils.logMessage("multiDeviceActivateInstance: Failed parsing Multi-device instance activation. Return code:${errorCode}\nMessage: ${DigipassSDK.getErrorMessage(errorCode)}")
                ModTokenInstance.loggerCallback("MDAI FAILED - errorCode $errorCode, message ${DigipassSDK.getErrorMessage(errorCode)}")
                return null
            }

            return r
        }


        /**
         * Multi-Device license activation from a secure channel message.
         *
         * @param dataId                Numeric value passed to the derivation code generation.
         * @param secureChannelMessage  Secure Channel message, in hexadecimal format.
         * @param licenseId             Compared with the check value of the message; used in its place when the
         *                              message has none. May be null when the message carries a check value.
         * @param account               Value passed to the key derivation and the derivation code generation.
         *
         * @return                      [MultiDeviceLicenseActivationResponse], or null when the activation failed.
         */
        @JvmStatic
        fun multiDeviceActivateLicense(
            dataId: Long,
            secureChannelMessage: String,
            licenseId: String?,
            account: String?
        ): MultiDeviceLicenseActivationResponse? {
            val response = retrieveSecureChannelMessage(secureChannelMessage) ?: return null
            val message = response.message
            val r = try {
                // -4067 is also the status retrieveSecureChannelMessage gives a null input.
                if (message == null) {
                    throw DigipassException(-4067)
                }
                // Only type 0 messages activate a license; any other type fails with -4070.
                if (message.messageType.toInt() != 0) {
                    throw DigipassException(-4070)
                }

                val sourceId = SecureChannelHeaders.parseLongHeader(message)
                // May be replaced below by licenseId decoded from hex when the message carries no
                // check value.
                var checkValue = sourceId.payloadOne

                // At least one source for the check value is required; with neither, the call
                // fails with -4001.
                if (licenseId == null && checkValue == null) {
                    throw DigipassException(-4001)
                }

                // licenseId's character bytes must match the check value in length and at every
                // index except 6, 7 and 8. Example: two 10-byte values that differ only at index 7
                // match, while a difference at index 5 fails with -4073.
                if (licenseId != null && checkValue != null) {
                    val licenseBytes = licenseId.toByteArray()
                    var match = licenseBytes.size == checkValue.size
                    if (match) {
                        for (i in licenseBytes.indices) {
                            // Bytes 6 to 8 are not compared
                            if (licenseBytes[i] != checkValue[i] && (i < 6 || i > 8)) {
                                match = false
                                break
                            }
                        }
                    }
                    if (!match) {
                        throw DigipassException(-4073)
                    }
                }

                // Reached only with licenseId non-null, since the both-null case was rejected
                // above. Here licenseId is decoded as hex, whereas the comparison above used the
                // bytes of its characters.
                if (checkValue == null) {
                    checkValue = ByteUtils2.hexToBytes(licenseId)
                }

                // Runs on checkValue before prepare and the later calls read it.
                SecureChannelCipher.applyTemplate(checkValue, sourceId.payloadTwo)

                val codeDecrypted = ChannelInitializer.prepare(message.sender, checkValue)

                val config = codeDecrypted.config
                val state = codeDecrypted.crypto
                // The call fails with -4075 when the device is not multi-device synced.
                if (!config.synced) {
                    throw DigipassException(-4075)
                }

                // Set only after the synced check has passed.
                state.ready = true
                val secret = config.secret
                val secretSwapped: ByteArray?
                if (config.strict) {
                    secretSwapped = SecureChannelCrypto.whiteBoxEncrypt(secret)
                } else {
                    secretSwapped = SecureChannelCrypto.encryptWithFixedIv(secret)
                }
                val otpBytes = SecureChannelCipher.encryptPadded(secretSwapped, config.serialNumber.toByteArray())

                // The swapped secret and otpBytes are cleared as soon as state.primary has been derived
                // from them.
                ByteUtils2.wipe(secretSwapped)

                // state.primary is derived from otpBytes and the long header's session key. It
                // must be set before verifyChallengeResponse, which receives the whole prepared
                // object.
                state.primary = SecureChannelCipher.runAesOperation(false, otpBytes, sourceId.sessionKey, 1.toByte(), null)
                ByteUtils2.wipe(otpBytes)

                SecureChannelCrypto.verifyChallengeResponse(codeDecrypted, sourceId)

                // Derived from account. It feeds both state.secondary and generateDerivationCode
                // and is wiped once the derivation code has been produced.
                val obfuscationPacketKey = SecureChannelCipher.buildSessionKey(codeDecrypted, account)

                state.secondary = SecureChannelCipher.runAesOperation(true, obfuscationPacketKey, state.primary, 2.toByte(), null)
                // state.primary is cleared only after state.secondary has been derived from it. Moving this call
                // earlier would change state.secondary.
                ByteUtils2.wipe(state.primary)
                state.version = SecureChannelCrypto.probeClassAvailability()
                state.slot = 1

                // Receives the state saved after secondary, version and slot 1 were set above,
                // together with the check value, dataId, the derived key, the message nonce and
                // account.
                val derivationCodeResponse = DigipassCodeGenerator.generateDerivationCode(
                    checkValue,
                    DigipassStore.saveState(codeDecrypted),
                    dataId,
                    obfuscationPacketKey,
                    message.nonce,
                    account
                )

                ByteUtils2.wipe(obfuscationPacketKey)
                if (derivationCodeResponse.statusCode != 0) {
                    throw DigipassException(derivationCodeResponse.statusCode)
                }

                // The derivation code is returned as licenseId. The payload is copied, checked
                // against checkValue and reloaded, and slot 4 is set before saving; that is the
                // slot multiDeviceActivateInstance requires.
                val licId = derivationCodeResponse.derivationCode
                val enrollment = ByteUtils2.copyBytes(derivationCodeResponse.payload)
                DigipassStore.checkInput(checkValue, enrollment)

                val codeLic = DigipassStore.loadState(checkValue, enrollment)

                val newState = codeLic.crypto
                newState.slot = 4

                val enrollHeader = DigipassStore.saveState(codeLic)
                val licenseResponse = MultiDeviceLicenseActivationResponse(0, enrollHeader, 0)

                licenseResponse.activationData = ByteUtils2.copyBytes(checkValue)
                licenseResponse.licenseId = licId

                // Keys of the reloaded state are wiped after saving. The response keeps only the
                // saved bytes and copies.
                codeLic.wipeKeys()
                licenseResponse
            } catch (exDp: DigipassException) {
                MultiDeviceLicenseActivationResponse(
                    exDp.errorCode
                )
            } catch (euDp: Exception) {
                MultiDeviceLicenseActivationResponse()
            }

            // Any non-zero status is logged and returned as null, matching the other activation
            // path.
            if (r.statusCode != 0) {
                val errorCode = r.statusCode
                AuthUtils.logMessage("multiDeviceActivateLicense: Failed parsing Multi-device license activation. Return code:${errorCode}\nMessage: ${DigipassSDK.getErrorMessage(errorCode)}")
                ModTokenInstance.loggerCallback("MDAL FAILED - errorCode $errorCode, message ${DigipassSDK.getErrorMessage(errorCode)}")
                return null
            }
            return r
        }

        /**
         * Parses a secure channel message given in hexadecimal format.
         *
         * @param qrMessage         Secure channel message, in hexadecimal format.
         * @return                  [SecureChannelParseResponse], or null when the message could not be parsed.
         */
        @JvmStatic
        fun retrieveSecureChannelMessage(qrMessage: String?): SecureChannelParseResponse? {

            val resp = try {
                // A null input fails with -4213 and a non-hex one with -4214. Both are mapped
                // below to the SDK's own status codes.
                if (qrMessage == null) {
                    throw UtilitiesSDKException(-4213)
                }
                if (!Util.isHexaDecimal(qrMessage)) {
                    throw UtilitiesSDKException(-4214)
                }

                val scMsg = UtilitiesSDKSecureChannelMessage()
                scMsg.sequence = qrMessage
                val msgBytes = Util.hexaToBytes(qrMessage)
                // The header and payload are parsed from the same byte array into scMsg. Any
                // UtilitiesSDKException they throw keeps its code in the catch below.
                UtilitiesSDKSecureChannelMessageParser.parseHeader(msgBytes, scMsg)
                UtilitiesSDKSecureChannelMessageParser.parsePayload(msgBytes, scMsg)
                // For any command other than 0, the last 8 bytes become the hex check value.
                // Example: a 20-byte message gives bytes 12 to 19. A message shorter than 8 bytes
                // makes copyOfRange throw, and the generic catch handles it.
                if (scMsg.command.toInt() != 0) {
                    // The last 8 bytes of the message
                    val byteSegment: ByteArray = msgBytes.copyOfRange(msgBytes.size - 8, msgBytes.size)
                    scMsg.checkValue = Util.bytesToHexa(byteSegment)
                }
                val pResp = UtilitiesSDKSecureChannelParseResponse(0)
                pResp.message = scMsg

                pResp
            } catch (exUs: UtilitiesSDKException) {
                UtilitiesSDKSecureChannelParseResponse(exUs.errorCode)
            } catch (exEu: Exception) {
                // Other exceptions are passed in whole rather than as a code, so they fall to the
                // else branch of the mapping below.
                UtilitiesSDKSecureChannelParseResponse(exEu)
            }

            val r: SecureChannelParseResponse
            if (resp.code == 0) {
                // Copies each parsed field into the SDK's message type: checkValue becomes
                // signature, randomData becomes nonce, command becomes messageCode, the full hex
                // sequence becomes text, and serialNumber becomes sender.
                val scMsg = SecureChannelMessage()
                val src = resp.message
                scMsg.signature = src.checkValue
                scMsg.payload = src.payload
                scMsg.ackRequired = src.responseRequired
                scMsg.messageType = src.type
                scMsg.nonce = src.randomData
                scMsg.messageCode = src.command
                scMsg.text = src.sequence
                scMsg.sender = src.serialNumber

                r = SecureChannelParseResponse(0)
                r.message = scMsg
            } else {
                // Maps -4213 to -4067, -4214 to -4068 and -4215 to -4069. Every other failure gets
                // the no-argument response.
                r = when (resp.code) {
                    -4213 -> SecureChannelParseResponse(-4067)
                    -4214 -> SecureChannelParseResponse(-4068)
                    -4215 -> SecureChannelParseResponse(-4069)
                    else -> SecureChannelParseResponse()
                }
            }
            // The only log of a parse failure. The public methods that call this return null
            // without logging it again.
            if (r.statusCode != 0) {
                val errorCode = r.statusCode
                ModTokenInstance.loggerCallback("RSCM FAILED - errorCode $errorCode, message ${DigipassSDK.getErrorMessage(errorCode)}")
                return null
            }

            return r
        }


    }
}
