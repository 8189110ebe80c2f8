/*
 * Keeps one shared token instance in a companion object, along with configuration and storage-key
 * helpers that every operation reads. initialize has to run first: it stores the salt, server URL,
 * storage prefix and hash key, builds the hardware fingerprint from the salt, and opens the secure
 * storage under the prefixed file name. Provisioning is a chain of three server calls, each
 * success callback starting the next: license activation, instance activation, and a signed
 * activation message. Only after all three succeed does it save the static vector, dynamic vector
 * and random PIN. signPayload and generatePin read those values back, produce a code, and save the
 * advanced dynamic vector.
 */
package com.oblebex.blu.token.instance

import android.content.Context
import android.util.Log
import com.oblebex.blu.token.models.OSProvisioningOneData
import com.oblebex.blu.token.models.OSProvisioningTwoData
import com.oblebex.blu.token.services.impl.OnespanService
import com.oblebex.blu.token.services.impl.SecureStorageService
import com.oblebex.blu.token.services.impl.SoftwareTokenService
import com.oblebex.blu.token.utils.AuthUtils
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBinding
import java.util.Locale

/**
 * getInstance builds the shared object and fills its three lateinit services. An instance created
 * any other way must have those services set before any method runs.
 */
class ModTokenInstance {
    companion object {
        var BU: String? = null
        /**
         * Assigned from initialize's salt and passed as the salt to getDeviceFingerprint in
         * getPlatformFingerprint.
         */
        var S: String = ""
        /**
         * Built lazily by getInstance and returned on every later call.
         */
        private var instance: ModTokenInstance? = null
        /**
         * Put in front of every storage file name and key below. initialize normalizes it; until
         * then it is empty, so the names are just the bare suffixes.
         */
        var SP: String = ""
        var HK: String = ""

        /**
         * Set by initAddress.
         */
        var A: String = ""
        /**
         * Set by startProvisioning to the access token it was given.
         */
        var AT: String = ""
        var GHK: String = ""
        var GA: String = ""
        /**
         * Receives the "not valid" messages from the init methods. The default does nothing, so
         * those messages are dropped unless it is replaced.
         */
        var loggerCallback: (message: String) -> Unit = {}
        val loggerData: HashMap<String, Any?> = hashMapOf()

        /**
         * Set by both provisioning entry points. The nested server callbacks, and
         * reportTimeShiftError's default argument, report through this rather than through the
         * parameter.
         */
        private var currentCallback: ModTokenCallback? = null
        val logVerboseCallback: (hashMap: HashMap<String, String>) -> Unit = {}



        /**
         * Each name below is SP plus a fixed suffix, so SP "myapp1" gives
         * "myapp1timeshiftstorage". Changing SP after provisioning makes every later lookup use
         * different names.
         */
        fun getTimeShiftStorageName ()  :String{
            return SP + "timeshiftstorage"
        }

        fun getDynamicVectorStorageName () :String{
            return SP + "dynamicvectorstorage"
        }

        fun getGeneratedPinStorageName (): String {
            return SP + "generatedpinstorage"
        }

        fun getSecureStorageFileName (): String {
            return SP + "_blu_secure_storage"
        }

        fun getStaticVectorStorageName (): String {
            return SP + "staticvectorstorage"
        }

        fun getDeviceIdKey (): String {
            return SP + "bluniondeviceid"
        }

        fun getDevicePkKey(): String {
            return SP + "bluniondevicepk"
        }

        fun getOauthTokenKey(): String {
            return SP + "blunionoauthtoken"
        }

        /**
         * Deletes nothing itself. It takes a fresh fingerprint and opens storage under the current
         * file name, reporting true on success or "300" if the fingerprint or the open fails.
         * DeleteAndReInitStorageCallback calls it.
         */
        fun deleteAndReInitStorage(instance : ModTokenInstance,context: Context, callback: ModTokenCallback) {
            val fingerprint = instance.getPlatformFingerprint(context)
            if (fingerprint != null) {
                val name= getSecureStorageFileName()
                instance.secureStorageService.initStorage(context, name, fingerprint, {
                    callback.onFinish(true)
                }, {
                    callback.onError("300", it)
                })
            } else {
                // A null fingerprint has no exception to describe, so the service's
                // lastErrorMessage supplies the reason.
                callback.onError("300", "Error initialize finger print | ${instance.onespanService.lastErrorMessage}")
            }
        }

        /**
         * Removes the storage file through the service and reports true, or "300" with the
         * service's message on failure.
         */
        fun deleteStorage(instanceProvided:ModTokenInstance,context: Context, callback: ModTokenCallback) {
            val name= getSecureStorageFileName()
            instanceProvided.secureStorageService.deleteStorage(context, name, {
                // Clearing the reference makes initialize's null check true again, so the next
                // initialize reopens storage instead of reporting success on a stale object.
                instanceProvided.secureStorageService.secureStorage = null
                callback.onFinish(true)
            }, {
                callback.onError("300", it)
            })
        }

        /**
         * The first call creates the instance and wires in the service singletons. Later calls
         * return the same object, whatever state it is in.
         */
        fun getInstance(): ModTokenInstance {
            if (instance == null) {
                val inst = ModTokenInstance()
                inst.softwareTokenService = SoftwareTokenService.getInstance()
                inst.onespanService = OnespanService.getInstance()
                inst.secureStorageService = SecureStorageService.getInstance()
                inst.lastError = ""
                instance = inst
            }
            return instance!!
        }

        /**
         * Stages the PIN and both vectors under the keys that signPayload, generatePin and
         * isProvisioned read back, then writes them with one save. A save failure is thrown to the
         * caller, and the provisioning flows turn it into "301".
         */
        fun storeProvisioningData(
            instance: ModTokenInstance, context: Context, fingerprint: String, staticVector: ByteArray, dynamicVector: ByteArray,
            password: String
        ) {
            val storageName = getGeneratedPinStorageName()
            // The password is the random digits made during provisioning. They are later passed to
            // the signing calls as generatedPin.
            instance.secureStorageService.putString(storageName, password)

            val staticVectorStorageName = getStaticVectorStorageName()
            instance.secureStorageService.putBytes(staticVectorStorageName, staticVector)

            val dynamicVectorStorageName = getDynamicVectorStorageName()
            instance.secureStorageService.putBytes(dynamicVectorStorageName, dynamicVector)

            instance.secureStorageService.save(context, fingerprint)
        }

        /**
         * The address is stored even when it is empty; the check only logs.
         */
        fun initAddress(address: String) {
            this.A = address
            if (!AuthUtils.isNonEmpty(address)) {
                loggerCallback.invoke("Init A not valid")
            }

        }

        /**
         * Both values are stored before they are checked, and an empty value only produces a log
         * message.
         */
        fun initAddressAndHashKey(address: String, hashKey: String) {
            this.GA = address
            this.GHK = hashKey

            if (!AuthUtils.isNonEmpty(address)) {
                loggerCallback.invoke("Init GA not valid")
            }

            if (!AuthUtils.isNonEmpty(hashKey)) {
                loggerCallback.invoke("Init GHK not valid")
            }

        }
    }

    lateinit var softwareTokenService: SoftwareTokenService
    lateinit var onespanService: OnespanService
    lateinit var secureStorageService: SecureStorageService
    var lastError: String? = null

    /**
     * Sets the shared configuration and opens secure storage, reporting true or "300". It must run
     * before any provisioning or signing, because the salt decides the fingerprint and SP decides
     * every storage name.
     */
    fun initialize(context: Context, serverUrl: String, salt: String, storagePrefix: String, hashKey: String, modTokenCallback: ModTokenCallback) {
        ModTokenInstance.S = salt
        ModTokenInstance.BU = serverUrl
        // Lowercases and then strips every non-alphanumeric character, so "Bank.App 2" becomes
        // "bankapp2".
        SP = storagePrefix
            .lowercase(Locale.ROOT)
            .replace("[^A-Za-z0-9]".toRegex(),"")
        ModTokenInstance.HK = hashKey


        // These checks only log. The values are already assigned, and initialization carries on
        // with them.
        if (!AuthUtils.isNonEmpty(salt)) {
            loggerCallback.invoke("Init S not valid")
        }

        if (!AuthUtils.isNonEmpty(serverUrl)) {
            loggerCallback.invoke("Init BU not valid")
        }
        if (!AuthUtils.isNonEmpty(storagePrefix)) {
            loggerCallback.invoke("Init SP not valid")
        }
        if (!AuthUtils.isNonEmpty(hashKey)) {
            loggerCallback.invoke("Init HK not valid")
        }

        val fingerprint = getPlatformFingerprint(context)
        if (fingerprint != null) {
            // Storage is opened only when none is open, so a repeat call reports true at once.
            // After deleteStorage has set it to null, it opens again.
            if (secureStorageService.secureStorage == null) {
                val name= getSecureStorageFileName()
                secureStorageService.initStorage(context, name, fingerprint, {
                    modTokenCallback.onFinish(true)
                }, {
                    modTokenCallback.onError("300", it)
                })
            } else {
                modTokenCallback.onFinish(true)
            }
        } else {
            modTokenCallback.onError("300", "Error initialize finger print | ${onespanService.lastErrorMessage}")
        }
    }


    /**
     * Empties the open storage and saves that empty state with a fresh fingerprint, reporting
     * true. Any exception from clear or save becomes "301", and a missing fingerprint becomes
     * "300".
     */
    fun clearStorage(context: Context, modTokenCallback: ModTokenCallback) {
        val securityService = secureStorageService
        val fingerprint = getPlatformFingerprint(context)
        if (fingerprint != null) {
            try {
                if (securityService.secureStorage != null) {
                    securityService.secureStorage!!.clear()
                }
                // save is called even when no storage object exists; if it throws, that is
                // reported as "301".
                securityService.save(context, fingerprint)
                modTokenCallback.onFinish(true)
            } catch (ex: Exception) {
                modTokenCallback.onError("301", "Error accessing secure storage | ${AuthUtils.describeError(ex)}")
            }
        } else {
            modTokenCallback.onError("300", "Error initialize finger print | ${onespanService.lastErrorMessage}")
        }
    }

    /**
     * Provisioning for a channel and mobile number. It stores the oauth token, device id and
     * public key, then runs message one, license activation, message two, instance activation,
     * signing and server validation in sequence.
     */
    fun startProvisioningLegacy(
        context: Context,
        channelId: String,
        mobileNumber: String,
        oauthToken: String,
        publicKey: String,
        deviceId: String,
        modTokenCallback: ModTokenCallback
    ) {
        // Later steps report through this field, not through modTokenCallback directly.
        currentCallback = modTokenCallback

        val fingerprint = getPlatformFingerprint(context)

        if (fingerprint == null) {
            modTokenCallback.onError(
                "300",
                "Error initialize finger print | ${onespanService.lastErrorMessage}"
            )
            return
        }

        // For Legacy Provisioning
        val seedSKey = getOauthTokenKey()
        // These three values are only put here. The first later save is the one inside
        // onSuccessOne.
        secureStorageService.putString(seedSKey, oauthToken)
        secureStorageService.putString(getDeviceIdKey(), deviceId)
        secureStorageService.putString(getDevicePkKey(), publicKey)

        // The step-one result carries the server time, the activation message and the static
        // vector. A missing server time ends the flow with time-shift-error.
        fun onSuccessOne(o: OSProvisioningOneData) {
            if (o.serverTime == null) {
                this.reportTimeShiftError()
            } else {
                // Offset between server time and device time, in seconds
                val epochSeconds = System.currentTimeMillis() / 1000L
                // Server time minus device time in seconds. For example, server 5000 and device
                // 4990 gives 10, so a positive value means the server clock is ahead.
                val timeShift = o.serverTime!! - epochSeconds

                val timeShiftStorageName = getTimeShiftStorageName()
                secureStorageService.putString(timeShiftStorageName, timeShift.toString())
                // The shift is saved now because onSuccessTwo reads it back from storage through
                // getTimeShift.
                secureStorageService.save(context, fingerprint)

                // A null result ends the flow with activate-license-error before any further
                // server call.
                val licenseResponse = OnespanService.multiDeviceActivateLicense(
                    timeShift, o.activationMessage, o.staticVector, fingerprint
                )

                if (licenseResponse == null) {
                    currentCallback?.onError("activate-license-error", "Error activating license")
                } else {
                    // licenseId is sent to the server in step two. activationData and payload
                    // become the provisional static and dynamic vectors.
                    val devCode = licenseResponse.licenseId
                    val provisionalStaticVector = licenseResponse.activationData
                    val provisionalDynamicVector = licenseResponse.payload

                    // Step two receives the second activation message. The random digits generated
                    // here become both the activation input and the stored PIN.
                    fun onSuccessTwo(oo: OSProvisioningTwoData) {
                        val activationSign = oo.activationMessageTwo
                        val activationRandom = AuthUtils.generateRandomDigits()

                        val instanceResponse = OnespanService.multiDeviceActivateInstance(
                            provisionalStaticVector, provisionalDynamicVector, activationSign, activationRandom, fingerprint
                        )

                        // A null here ends the flow, and nothing from provisioning is stored apart
                        // from the time shift and the legacy keys.
                        if (instanceResponse == null) {
                            currentCallback?.onError("activate-instance-error", "Error activating instance")
                            return
                        }

                        val newProvisionalDynamicVector = instanceResponse.payload

                        // This re-reads the shift saved in step one instead of reusing the local
                        // value. If the read or parse fails, the flow ends with time-shift-error
                        // through currentCallback.
                        val timeShift = getTimeShift()
                        if (timeShift == null) {
                            this.reportTimeShiftError()
                        } else {
                            val signatureResponse = OnespanService.generateSignatureFromSecureChannelMessage(
                                provisionalStaticVector, newProvisionalDynamicVector, activationSign, activationRandom, fingerprint, timeShift
                            )

                            if (signatureResponse == null) {
                                currentCallback?.onError("prepare-sign-error", "Error preparing sign")
                                return
                            }

                            // The dynamic vector returned by signing, not the one returned by
                            // instance activation, is the one saved. The generated code is what
                            // the server checks.
                            val finalDynamicVector = signatureResponse.payload
                            val signedMessage = signatureResponse.generatedCode

                            // Provisioning data is stored only after the server accepts the
                            // signature. If the write fails, the report is "301" instead of true.
                            fun onSuccessThree() {
                                try {
                                    storeProvisioningData(this, context, fingerprint,  provisionalStaticVector, finalDynamicVector, activationRandom)
                                    currentCallback?.onFinish(true)
                                } catch (ex: Exception) {
                                    currentCallback?.onError("301", "Error accessing secure storage | ${AuthUtils.describeError(ex)}")
                                }
                            }

                            softwareTokenService.validateProvisioningSignature(
                                channelId,
                                mobileNumber,
                                signedMessage,
                                { onSuccessThree() },
                                { errorCode, msg ->
                                    currentCallback?.onError(errorCode, msg)
                                }
                            )

                        }
                    }

                    softwareTokenService.getMessageTwo(
                        channelId,
                        mobileNumber,
                        devCode,
                        { oo -> onSuccessTwo(oo) },
                        { errorCode, msg ->
                            currentCallback?.onError(errorCode, msg)
                        }
                    )
                }
            }
        }

        // Starts the chain and returns at once; every outcome arrives later through
        // currentCallback.
        softwareTokenService.getMessageOne(
            channelId,
            mobileNumber,
            { o -> onSuccessOne(o) },
            { errorCode, msg ->
                currentCallback?.onError(errorCode, msg)
            }
        )
    }


    /**
     * The same three-step chain as startProvisioningLegacy, but using the V2 server calls and an
     * access token instead of a mobile number. It puts no oauth token, device id or public key.
     */
    fun startProvisioning(
        context: Context,
        channelId: String,
        accessToken: String,
        modTokenCallback: ModTokenCallback
    ) {
        currentCallback = modTokenCallback

        val fingerprint = getPlatformFingerprint(context)

        if (fingerprint == null) {
            modTokenCallback.onError(
                "300",
                "Error initialize finger print | ${onespanService.lastErrorMessage}"
            )
            return
        } else {
            Log.d("STARTPROVISIONING","STARTPROVISIONING")
            // The token is kept in AT and is also passed to all three V2 calls.
            AT = accessToken
        }

        softwareTokenService.getMessageOneV2(
            channelId,
            accessToken,
            { oData ->
                    if (oData.serverTime == null) {
                        this.reportTimeShiftError()
                    } else {
                        // Offset between server time and device time, in seconds
                        val epochSeconds = System.currentTimeMillis() / 1000L
                        // Server time minus device time in seconds, as in the legacy flow, and
                        // saved for the same re-read in onSuccessTwo.
                        val timeShift = oData.serverTime!! - epochSeconds

                        val timeShiftStorageName = getTimeShiftStorageName()
                        secureStorageService.putString(timeShiftStorageName, timeShift.toString())
                        secureStorageService.save(context, fingerprint)

                        val licenseResponse = OnespanService.multiDeviceActivateLicense(
                            timeShift, oData.activationMessage, oData.staticVector, fingerprint
                        )

                        if (licenseResponse == null) {
                            currentCallback?.onError("activate-license-error", "Error activating license")
                        } else {
                            val devCode = licenseResponse.licenseId
                            val provisionalStaticVector = licenseResponse.activationData
                            val provisionalDynamicVector = licenseResponse.payload

                            fun onSuccessTwo(oo: OSProvisioningTwoData) {
                                val activationSign = oo.activationMessageTwo
                                val activationRandom = AuthUtils.generateRandomDigits()

                                // A null activation ends the flow with activate-instance-error.
                                val instanceResponse = OnespanService.multiDeviceActivateInstance(
                                    provisionalStaticVector, provisionalDynamicVector, activationSign, activationRandom, fingerprint
                                )

                                if (instanceResponse == null) {
                                    currentCallback?.onError("activate-instance-error", "Error activating instance")
                                    return
                                }

                                val newProvisionalDynamicVector = instanceResponse.payload

                                val timeShift = getTimeShift()
                                if (timeShift == null) {
                                    this.reportTimeShiftError()
                                } else {
                                    // A null signature ends the flow with prepare-sign-error.
                                    val signatureResponse = OnespanService.generateSignatureFromSecureChannelMessage(
                                        provisionalStaticVector, newProvisionalDynamicVector, activationSign, activationRandom, fingerprint, timeShift
                                    )

                                    if (signatureResponse == null) {
                                        currentCallback?.onError("prepare-sign-error", "Error preparing sign")
                                        return
                                    }

                                    val finalDynamicVector = signatureResponse.payload
                                    val signedMessage = signatureResponse.generatedCode

                                    // Stores the vectors and PIN only after
                                    // validateProvisioningSignatureV2 succeeds.
                                    fun onSuccessThree() {
                                        try {
                                            storeProvisioningData(this, context, fingerprint,  provisionalStaticVector, finalDynamicVector, activationRandom)
                                            currentCallback?.onFinish(true)
                                        } catch (ex: Exception) {
                                            currentCallback?.onError("301", "Error accessing secure storage | ${AuthUtils.describeError(ex)}")
                                        }
                                    }

                                    softwareTokenService.validateProvisioningSignatureV2(
                                        channelId,
                                        accessToken,
                                        signedMessage,
                                        { onSuccessThree() },
                                        { errorCode, msg ->
                                            currentCallback?.onError(errorCode, msg)
                                        }
                                    )
                                }
                            }

                            // Note the argument order differs from the legacy getMessageTwo:
                            // devCode comes before accessToken.
                            softwareTokenService.getMessageTwoV2(
                                channelId,
                                devCode,
                                accessToken,
                                { oo -> onSuccessTwo(oo) },
                                { errorCode, msg ->
                                    currentCallback?.onError(errorCode, msg)
                                }
                            )
                        }
                }
            },
            { errorCode, msg ->
                currentCallback?.onError(errorCode, msg)
            }
        )
    }


    /**
     * Signs payload with the stored vectors and PIN and reports the generated code. Any exception
     * while reading or saving storage becomes "301", and a null signature becomes "303".
     */
    fun signPayload(
        context: Context,
        payload: String,
        modTokenCallback: ModTokenCallback
    ) {
        val securityService = secureStorageService
        try {
            // These reads sit inside the try, so a missing or unreadable entry is reported as
            // "301".
            val staticVector = securityService.getBytes(getStaticVectorStorageName())
            val dynamicVector = securityService.getBytes(getDynamicVectorStorageName())
            val generatedPin = securityService.getString(getGeneratedPinStorageName())

            val fingerprint = getPlatformFingerprint(context)

            if (fingerprint == null) {
                modTokenCallback.onError(
                    "300",
                    "Error initialize finger print | ${onespanService.lastErrorMessage}"
                )
                return
            }

            val timeShift = getTimeShift()
            if (timeShift == null) {
                // The error goes to the callback passed in, not to currentCallback.
                this.reportTimeShiftError(modTokenCallback)
            } else {
                val generationResponse = OnespanService.generateSignature(
                    staticVector, dynamicVector, payload,
                    generatedPin, fingerprint, timeShift
                )
                if (generationResponse == null) {
                    modTokenCallback.onError("303", "Error no signature")
                } else {
                    // Each generation returns an updated dynamic vector. It is saved before the
                    // code is reported, so the next call starts from it; if the save throws, the
                    // caller gets "301" and no code.
                    val newDynamicVector = generationResponse.payload
                    val dynamicVectorStorageName = getDynamicVectorStorageName()
                    secureStorageService.putBytes(dynamicVectorStorageName, newDynamicVector)
                    secureStorageService.save(context, fingerprint)
                    modTokenCallback.onFinish(generationResponse.generatedCode)
                }
            }
        } catch (ex: Exception) {
            modTokenCallback.onError("301", "Error accessing secure storage | ${AuthUtils.describeError(ex)}")
        }
    }

    /**
     * Produces a response code without a payload, following the same read, fingerprint, time-shift
     * and save order as signPayload. A null response is "302".
     */
    fun generatePin(context: Context, modTokenCallback: ModTokenCallback) {
        val securityService = secureStorageService
        try {
            val staticVector = securityService.getBytes(getStaticVectorStorageName())
            val dynamicVector = securityService.getBytes(getDynamicVectorStorageName())
            val generatedPin = securityService.getString(getGeneratedPinStorageName())

            val fingerprint = getPlatformFingerprint(context)

            if (fingerprint == null) {
                modTokenCallback.onError(
                    "300",
                    "Error initialize finger print | ${onespanService.lastErrorMessage}"
                )
                return
            }

            val timeShift = getTimeShift()
            if (timeShift == null) {
                this.reportTimeShiftError(modTokenCallback)
            } else {
                val generationResponse = OnespanService.generateResponseOnly(
                    staticVector, dynamicVector, generatedPin,
                    fingerprint, timeShift
                )
                if (generationResponse == null) {
                    modTokenCallback.onError("302", "Error no RO")
                } else {
                    // The advanced vector replaces the stored one before the code is reported,
                    // exactly as in signPayload.
                    val newDynamicVector = generationResponse.payload
                    val dynamicVectorStorageName = getDynamicVectorStorageName()
                    secureStorageService.putBytes(dynamicVectorStorageName, newDynamicVector)
                    secureStorageService.save(context, fingerprint)
                    modTokenCallback.onFinish(generationResponse.generatedCode)
                }
            }
        } catch (ex: Exception) {
            modTokenCallback.onError("301", "Error accessing secure storage | ${AuthUtils.describeError(ex)}")
        }
    }

    /**
     * Reports true only when the static vector, dynamic vector, PIN and time shift are all
     * non-empty, so a stored time shift on its own still gives false. A read exception is reported
     * as "301", not as false.
     */
    fun isProvisioned(modTokenCallback: ModTokenCallback) {
        val securityService = secureStorageService
        try {
            val staticVector = securityService.getBytes(getStaticVectorStorageName())
            val dynamicVector = securityService.getBytes(getDynamicVectorStorageName())
            val generatedPin = securityService.getString(getGeneratedPinStorageName())
            val timeShift = securityService.getString(getTimeShiftStorageName())
            modTokenCallback.onFinish(
                staticVector.isNotEmpty() && dynamicVector.isNotEmpty() &&
                        generatedPin.isNotEmpty() && timeShift.isNotEmpty()
            )
        } catch (ex: Exception) {
            modTokenCallback.onError("301", "Error accessing secure storage | ${AuthUtils.describeError(ex)}")
        }
    }

    /**
     * A hardware-bound fingerprint salted with S. It opens and saves the storage, so S must be the
     * same at provisioning and at every later use.
     */
    fun getPlatformFingerprint(context: Context): String? {
        val fpType = DeviceBinding.FingerprintType.HARDWARE
        val fpSalt = S
        return onespanService.getDeviceFingerprint(context, fpType, fpSalt, true)
    }

    /**
     * Parses the stored string as a Long, so "10" gives 10. Any failure, such as a missing entry
     * or text like "abc", returns null and puts the description in lastError.
     */
    fun getTimeShift(): Long? {
        return try {
            val storageName = getTimeShiftStorageName()
            secureStorageService.getString(storageName).toLong()
        } catch (ex: Exception) {
            lastError = AuthUtils.describeError(ex)
            null
        }
    }

    /** Reports to [callback]: the caller's own, or during provisioning the current one. */
    fun reportTimeShiftError(callback: ModTokenCallback? = currentCallback) {
        // The message includes lastError from the most recent failed getTimeShift. When the
        // callback is null, nothing is reported.
        callback?.onError("time-shift-error", "Error accessing timeShift storage | $lastError")
    }
}
