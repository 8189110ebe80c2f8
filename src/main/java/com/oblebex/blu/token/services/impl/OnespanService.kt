package com.oblebex.blu.token.services.impl

import android.content.Context
import com.oblebex.blu.modbluauth.services.IOnespanService
import com.oblebex.blu.token.instance.ModTokenInstance
import com.oblebex.blu.token.utils.AuthUtils
import com.cyvevex.digipass.sdk.DigipassSDK
import com.cyvevex.digipass.sdk.models.SecureChannelMessage
import com.cyvevex.digipass.sdk.obfuscated.a_2
import com.cyvevex.digipass.sdk.obfuscated.c_2
import com.cyvevex.digipass.sdk.obfuscated.e_2
import com.cyvevex.digipass.sdk.obfuscated.h
import com.cyvevex.digipass.sdk.obfuscated.j
import com.cyvevex.digipass.sdk.obfuscated.k_2
import com.cyvevex.digipass.sdk.obfuscated.l_2
import com.cyvevex.digipass.sdk.obfuscated.m
import com.cyvevex.digipass.sdk.obfuscated.n
import com.cyvevex.digipass.sdk.obfuscated.o
import com.cyvevex.digipass.sdk.obfuscated.p_2
import com.cyvevex.digipass.sdk.obfuscated.q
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

class OnespanService : IOnespanService {
    /**
     * Holds the description of the most recent fingerprint failure. Nothing here resets it on
     * success, so it can describe an earlier call.
     */
    var lastErrorMessage = ""

    fun getDeviceFingerprint(
        context: Context,
        fingerprintType: DeviceBinding.FingerprintType,
        salt: String,
        fallback: Boolean
    ): String? {
        // Any DeviceBindingSDKException ends in null unless fallback is set, in which case the
        // result of a retry is returned instead.
        return try {
            DeviceBinding.a(context, fingerprintType).a(salt)
        } catch (ex: DeviceBindingSDKException) {
            lastErrorMessage = AuthUtils.describeError(ex)
            // Each error code only picks a log message. Every branch yields null, so callers
            // cannot tell the codes apart except through lastErrorMessage.
            when (ex.a()) {
                -4401 -> {
                    ModTokenInstance.loggerCallback("GDF FAILED - errorCode: ${ex.a()}, message: Provided context is null")
                    null
                }

                -4402 -> {
                    ModTokenInstance.loggerCallback("GDF FAILED - errorCode: ${ex.a()}, message: Permission denied")
                    null
                }

                -4403 -> {
                    ModTokenInstance.loggerCallback("GDF FAILED - errorCode: ${ex.a()}, message: S is null")
                    null
                }

                -4404 -> {
                    ModTokenInstance.loggerCallback("GDF FAILED - errorCode: ${ex.a()}, message: S is too short")
                    null
                }

                -4405 -> {
                    ModTokenInstance.loggerCallback("GDF FAILED - errorCode: ${ex.a()}, message: Unique data is undefined")
                    null
                }

                -4409 -> {
                    ModTokenInstance.loggerCallback("GDF FAILED - errorCode: ${ex.a()}, message: Could not generate or retrieve the Hkey")
                    null
                }

                -4416 -> {
                    ModTokenInstance.loggerCallback("GDF FAILED - errorCode: ${ex.a()}, message: StrongBox Unavailable")
                    null
                }

                -4400 -> {
                    ModTokenInstance.loggerCallback("GDF FAILED - errorCode: ${ex.a()}, message: Internal error ${ex.message}")
                    AuthUtils.logMessage("getDeviceFingerprint: Internal error${ex.message}")
                    null
                }

                else -> {
                    ModTokenInstance.loggerCallback("GDF FAILED - errorCode: ${ex.a()}, message: ${ex.message}")
                    null
                }
            }.also {
                if (fallback) {
                    when (fingerprintType) {
                        // HARDWARE retries as HARDWARE_WITH_TEE with fallback still on. Any other
                        // type retries as ANDROID_ID with fallback off, so the chain stops after
                        // at most three attempts. ANDROID_ID with fallback on also retries itself
                        // once.
                        DeviceBinding.FingerprintType.HARDWARE -> {
                            ModTokenInstance.loggerCallback("GDF retrying box fallback")
                            return getDeviceFingerprint(
                                context,
                                DeviceBinding.FingerprintType.HARDWARE_WITH_TEE,
                                salt,
                                true
                            )
                        }

                        else -> {
                            ModTokenInstance.loggerCallback("GDF retrying universal fallback")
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
            try {
                // Both vectors are logged only as a SHA-256 hex and a length. The pin becomes one
                // asterisk per character, so a 6-digit pin logs as "******". The platform
                // fingerprint and the nonce are logged as they are.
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
                // Failures while building or sending the log map are caught here, so logging never
                // stops the generation.
                ModTokenInstance.logVerboseCallback(map)
            } catch (e: Exception) {
                ModTokenInstance.logVerboseCallback(
                    hashMapOf(
                        "t" to "GRO",
                        "e" to (e.message ?: "")
                    )
                )
            }

            val pinBytes = c_2.c(password)

            // Uses application 1 with no data to sign. The pin length is passed alongside the pin
            // bytes.
            val generationResponse = k_2.f(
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
            // This runs after a generation that returned, whether or not that generation
            // succeeded.
            q.h(pinBytes)

            // The properties are read only for the log line below. A null result logs -1 and does
            // not change what is returned.
            val appl = getDigipassProperties(1, staticVector, dynamicVector)

            ModTokenInstance.loggerCallback("c1: ${appl?.a ?: -1L}")

            // A nonzero code means failure. The caller only gets null; the code and its
            // DigipassSDK text go to the logs.
            if (generationResponse.a != 0) {
                val errorCode = generationResponse.a
                AuthUtils.logMessage("generateResponseOnly: Failed generate response onlyReturn code:${errorCode}\nMessage: ${DigipassSDK.a(errorCode)}")
                ModTokenInstance.loggerCallback("GRO FAILED - errorCode $errorCode, message ${DigipassSDK.a(errorCode)}")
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
            // A 40-character payload fills slots 0 to 2 with characters 0–15, 16–31 and 32–39, and
            // slots 3 to 7 stay "". Characters past the 128th are dropped. An empty payload leaves
            // all eight slots empty.
            var startIndex = 0
            var i = 0
            while (startIndex < payload.length && i < 8) {
                val endIndex = min(startIndex + 16, payload.length)
                dataToSign[i] = payload.substring(startIndex, endIndex)
                i++
                startIndex = endIndex
            }

            val pinAsBytes = c_2.c(password)

            // Uses application 3 with the eight data slots, so the slot layout above decides the
            // signature.
            val generationResponse = k_2.f(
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
            q.h(pinAsBytes)

            // Read for the log line only. A null result logs -1.
            val appl = getDigipassProperties(3, staticVector, dynamicVector)

            ModTokenInstance.loggerCallback("c3: ${appl?.a ?: -1L}")

            if (generationResponse.a != 0) {
                val errorCode = generationResponse.a
                AuthUtils.logMessage("generateSignature: Failed generate signature Return code:${errorCode}\nMessage: ${DigipassSDK.a(errorCode)}")
                ModTokenInstance.loggerCallback("GS FAILED - errorCode $errorCode, message ${DigipassSDK.a(errorCode)}")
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

            // A message that cannot be parsed returns null before any pin bytes are created.
            val response = retrieveSecureChannelMessage(secureChannelMessage) ?: return null

            val message = response.b

            val pinAsBytes = c_2.c(password)
            // Both catch branches produce a response instead of throwing, so the call to q.h below
            // is reached on every path through this block.
            val r = try {
                l_2.c(password.length, pinAsBytes)

                m.e(staticVector, dynamicVector, message, serial)

                // Only message types 1 and 3 are accepted. Any other type fails with -4070.
                val type = message.a.toInt()
                if (type == 3 || type == 1) {

                    // A type 1 or 3 message whose b field is 0 fails with -4085.
                    if (message.b.toInt() == 0) {
                        throw h(-4085)
                    }

                    // The hash must be at least 32 bytes. It is split into four 8-byte pieces:
                    // bytes 0–7, 8–15, 16–23 and 24–31. A shorter hash throws and ends as the
                    // default failure response.
                    val hashResponse = UtilitiesSDK
                        .f(3.toByte(), q.d(message.g))
                    if (hashResponse.a == 0) {
                        val hash = hashResponse.b
                        val dataToSign = arrayOfNulls<String>(4)
                        for (i in dataToSign.indices) {
                            val bytes = hash.copyOfRange(i * 8, i * 8 + 8)
                            dataToSign[i] = q.a(bytes)
                        }
                        // Uses application 4 with the four hash pieces. The serial is passed in
                        // the slot the other generators use for the platform fingerprint.
                        k_2.f(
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
                        // The hashing code only survives as the exception text. The generic catch
                        // below turns it into a default response, so that code is not returned.
                        throw Exception("" + hashResponse.a)
                    }
                } else {
                    throw h(-4070)
                }
            } catch (exDp: h) {
                GenerationResponse(exDp.a())
            } catch (euDp: Exception) {
                GenerationResponse()
            }

            q.h(pinAsBytes)

            if (r.a != 0) {
                val errorCode = r.a
                AuthUtils.logMessage("generateSignatureFromSecureChannelMessage: Failed generate signature from secure channel. Return code:${errorCode}\nMessage: ${DigipassSDK.a(errorCode)}")
                ModTokenInstance.loggerCallback("GSFM FAILED - errorCode $errorCode, message ${DigipassSDK.a(errorCode)}")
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
                // If both vectors are null, this fails through the generic catch and the method
                // returns null.
                if (staticVector == null && dynamicVector == null) {
                    p_2.c()
                    throw NullPointerException()
                }
                // Without a dynamic vector, only the static vector is used for the session.
                val session = if (dynamicVector == null) {
                    p_2.n(staticVector)
                } else {
                    p_2.k(staticVector, dynamicVector)
                    p_2.s(staticVector, dynamicVector)
                }
                val properties = DigipassPropertiesResponse(0)
                j.u(session, false)
                j.t(session.e)
                // The array is sized from the application count in session.a.
                val applications = arrayOfNulls<DigipassPropertiesResponse.Application>(session.a)
                val slots = session.b
                for (i in 0 until session.a) {
                    applications[i] = j.t(slots[i])
                }
                properties.b = applications
                properties
            } catch (exDp: h) {
                DigipassPropertiesResponse(exDp.a())
            } catch (euDp: java.lang.Exception) {
                DigipassPropertiesResponse()
            }

            if (resp.a != 0) {
                val errorCode: Int = resp.a
                AuthUtils.logMessage("Get properties failed $errorCode")
                ModTokenInstance.loggerCallback("PROPS FAILED - errorCode $errorCode, message ${DigipassSDK.a(errorCode)}")
                return null
            }

            // The application number is 1-based. 0, a negative number or a number past the count
            // throws an index exception here, outside the try, instead of returning null.
            val a = resp.b?.get(application - 1)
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
            var sessionTmp: e_2? = null
            val pinAsBytes = c_2.c(password)
            val length = password.length

            var key: ByteArray? = null
            var otpBytes: ByteArray? = null
            var initQRBytes: ByteArray? = null
            var r: ActivationResponse
            try {
                l_2.c(length, pinAsBytes)
                val messageTmp = response.b
                // Only type 1 messages pass. A null message is not rejected here.
                if (messageTmp != null && messageTmp.a.toInt() != 1) {
                    throw h(-4070)
                }
                val session = m.b(staticVector, dynamicVector, messageTmp, serial)
                sessionTmp = session

                val state = session.d
                // The session state must be 4 before activation; otherwise the call fails with
                // -4031. multiDeviceActivateLicense sets this state.
                if (state.c.toInt() != 4) {
                    throw h(-4031)
                }

                val initQR = n.a(messageTmp)
                // The value derived from the session must match the one carried by the message
                otpBytes = j.v(session, session.e, serial, false)

                // A mismatch between the derived value and the message value fails with -4077
                // before any key is derived.
                if (!otpBytes.contentEquals(initQR.a)) {
                    throw h(-4077)
                }

                // The key must exist before state.p, and state.p must exist before state.g and
                // state.s. The steps that follow depend on this order.
                key = o.a(session, serial)

                state.p = o.b(false, key, state.q, 2.toByte(), null)

                val codeDecrypted = a_2.b(session, pinAsBytes, length, serial)
                // A nonzero code from the decryption is rethrown so that it becomes the returned
                // error code.
                if (codeDecrypted.a != 0) {
                    throw h(codeDecrypted.a)
                }
                initQRBytes = codeDecrypted.b
                state.g = o.b(false, state.p, initQR.c, 1.toByte(), null)
                state.h = o.b(true, initQRBytes, state.g, 2.toByte(), null)

                state.v = initQR.f
                // The s and t values are computed only when the message sets f. Otherwise they are
                // left unchanged.
                if (state.v) {
                    state.s = o.b(false, state.p, initQR.e, 1.toByte(), null)
                    state.t = o.b(true, key, state.s, 2.toByte(), null)
                }

                // The state fields are set only after every derivation has succeeded.
                state.c = 1
                state.r = initQR.b
                state.u = initQR.d
                state.e = session.c.i

                // This records whether q.g returned false for the pin bytes.
                state.k = !q.g(pinAsBytes)

                r = ActivationResponse(0, p_2.l(session), 0)
                r.d = q.e(staticVector)
            } catch (exDp: h) {
                r = ActivationResponse(exDp.a())
            } catch (euDp: Exception) {
                r = ActivationResponse()
            }

            // Clear the sensitive buffers
            q.h(otpBytes)
            // These buffers stay null if the try failed before they were assigned. They are
            // cleared on both success and failure.
            q.h(key)
            q.h(initQRBytes)
            // The session exists only if m.b returned before any failure.
            if (sessionTmp != null) {
                sessionTmp.b()
            }
            q.h(pinAsBytes)
            if (r.a != 0) {
                val errorCode = r.a
                AuthUtils.logMessage("multiDeviceActivateInstance: Failed parsing Multi-device instance activation. Return code:${errorCode}\nMessage: ${DigipassSDK.a(errorCode)}")
                ModTokenInstance.loggerCallback("MDAI FAILED - errorCode $errorCode, message ${DigipassSDK.a(errorCode)}")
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
            val message = response.b
            val r = try {
                // A null message fails with -4067. Only type 0 messages are accepted; any other
                // type fails with -4070.
                if (message == null) {
                    throw h(-4067)
                }
                if (message.a.toInt() != 0) {
                    throw h(-4070)
                }

                val sourceId = n.b(message)
                var checkValue = sourceId.c

                // At least one of licenseId and the message check value is needed. With neither,
                // the call fails with -4001.
                if (licenseId == null && checkValue == null) {
                    throw h(-4001)
                }

                if (licenseId != null && checkValue != null) {
                    val licenseBytes = licenseId.toByteArray()
                    // Lengths must be equal, and every byte must match except indices 6, 7 and 8.
                    // For example, for 10 bytes, only indices 0–5 and 9 are compared. Any
                    // difference fails with -4073.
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
                        throw h(-4073)
                    }
                }

                // licenseId cannot be null here, because the case where both values are null has
                // already thrown.
                if (checkValue == null) {
                    checkValue = q.d(licenseId)
                }

                o.d(checkValue, sourceId.d)

                val codeDecrypted = a_2.a(message.c, checkValue)

                val config = codeDecrypted.c
                val state = codeDecrypted.d
                // The call fails with -4075 when config.o is false.
                if (!config.o) {
                    throw h(-4075)
                }

                state.n = true
                val secret = config.c
                val secretSwapped: ByteArray?
                if (config.r) {
                    secretSwapped = m.f(secret)
                } else {
                    secretSwapped = m.d(secret)
                }
                val otpBytes = o.c(secretSwapped, config.b.toByteArray())

                // The swapped secret and otpBytes are cleared as soon as state.p has been derived
                // from them.
                q.h(secretSwapped)

                state.p = o.b(false, otpBytes, sourceId.a, 1.toByte(), null)
                q.h(otpBytes)

                m.c(codeDecrypted, sourceId)

                val obfuscationPacketKey = o.a(codeDecrypted, account)

                state.q = o.b(true, obfuscationPacketKey, state.p, 2.toByte(), null)
                // state.p is cleared only after state.q has been derived from it. Moving this call
                // earlier would change state.q.
                q.h(state.p)
                state.o = m.a()
                state.c = 1

                val derivationCodeResponse = k_2.d(
                    checkValue,
                    p_2.l(codeDecrypted),
                    dataId,
                    obfuscationPacketKey,
                    message.d,
                    account
                )

                // The key is cleared before the code is checked, so it is cleared on both outcomes
                // of that call.
                q.h(obfuscationPacketKey)
                if (derivationCodeResponse.a != 0) {
                    throw h(derivationCodeResponse.a)
                }

                val licId = derivationCodeResponse.d
                val enrollment = q.e(derivationCodeResponse.b)
                p_2.k(checkValue, enrollment)

                val codeLic = p_2.s(checkValue, enrollment)

                val newState = codeLic.d
                // Setting state 4 here is what lets multiDeviceActivateInstance accept this result
                // later.
                newState.c = 4

                val enrollHeader = p_2.l(codeLic)
                val licenseResponse = MultiDeviceLicenseActivationResponse(0, enrollHeader, 0)

                licenseResponse.d = q.e(checkValue)
                licenseResponse.e = licId

                codeLic.b()
                licenseResponse
            } catch (exDp: h) {
                MultiDeviceLicenseActivationResponse(
                    exDp.a()
                )
            } catch (euDp: Exception) {
                MultiDeviceLicenseActivationResponse()
            }

            if (r.a != 0) {
                val errorCode = r.a
                AuthUtils.logMessage("multiDeviceActivateLicense: Failed parsing Multi-device license activation. Return code:${errorCode}\nMessage: ${DigipassSDK.a(errorCode)}")
                ModTokenInstance.loggerCallback("MDAL FAILED - errorCode $errorCode, message ${DigipassSDK.a(errorCode)}")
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

            // A null message fails with -4213 and a non-hexadecimal string with -4214. Below,
            // these are mapped to -4067 and -4068.
            val resp = try {
                if (qrMessage == null) {
                    throw UtilitiesSDKException(-4213)
                }
                if (!Util.isHexaDecimal(qrMessage)) {
                    throw UtilitiesSDKException(-4214)
                }

                val scMsg = UtilitiesSDKSecureChannelMessage()
                scMsg.g = qrMessage
                val msgBytes = Util.hexaToBytes(qrMessage)
                UtilitiesSDKSecureChannelMessageParser.c(msgBytes, scMsg)
                UtilitiesSDKSecureChannelMessageParser.b(msgBytes, scMsg)
                // A message shorter than 8 bytes throws here. The generic catch turns that into a
                // failure, and the method returns null.
                if (scMsg.b.toInt() != 0) {
                    // The last 8 bytes of the message
                    val byteSegment: ByteArray = msgBytes.copyOfRange(msgBytes.size - 8, msgBytes.size)
                    scMsg.f = Util.bytesToHexa(byteSegment)
                }
                val pResp = UtilitiesSDKSecureChannelParseResponse(0)
                pResp.b = scMsg

                pResp
            } catch (exUs: UtilitiesSDKException) {
                UtilitiesSDKSecureChannelParseResponse(exUs.a())
            } catch (exEu: Exception) {
                UtilitiesSDKSecureChannelParseResponse(exEu)
            }

            val r: SecureChannelParseResponse
            if (resp.a == 0) {
                // The parsed fields are copied one by one into the public message type. A field
                // added to one type must be copied here too.
                val scMsg = SecureChannelMessage()
                val src = resp.b
                scMsg.f = src.f
                scMsg.e = src.e
                scMsg.h = src.h
                scMsg.a = src.a
                scMsg.d = src.d
                scMsg.b = src.b
                scMsg.g = src.g
                scMsg.c = src.c

                r = SecureChannelParseResponse(0)
                r.b = scMsg
            } else {
                // Only the three parser codes are translated. Any other code becomes a default
                // failure response.
                r = when (resp.a) {
                    -4213 -> SecureChannelParseResponse(-4067)
                    -4214 -> SecureChannelParseResponse(-4068)
                    -4215 -> SecureChannelParseResponse(-4069)
                    else -> SecureChannelParseResponse()
                }
            }
            if (r.a != 0) {
                val errorCode = r.a
                ModTokenInstance.loggerCallback("RSCM FAILED - errorCode $errorCode, message ${DigipassSDK.a(errorCode)}")
                return null
            }

            return r
        }


    }
}
