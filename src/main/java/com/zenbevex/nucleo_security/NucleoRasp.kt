/*
 * Runs only the self-protection checks that were switched on, once per build call, and reports
 * each failing one as a RaspError. The Builder's checks map is its only state: set* calls write to
 * it, build takes a snapshot of it, and fails routes each enabled type to a single test. Results
 * follow RaspErrorType's declaration order, with at most one entry per type, whatever order the
 * set* calls came in.
 */
package com.zenbevex.nucleo_security

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.hardware.SensorManager
import android.os.Build
import android.os.Debug
import android.provider.Settings
import com.scottyab.rootbeer.RootBeer
import com.zenbevex.nucleo_security.emulatordetection.DeviceState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.branoto.emulatordetector.internal.sensor.SensorEmulatorDetector
import java.io.File
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/**
 * Runtime self-protection: checks the device and the app for root, an attached debugger, a
 * changed signature, hooking frameworks, an emulator, an untrusted installer and developer
 * options, each only when switched on in the [Builder].
 */
object NucleoRasp {

    /**
     * The installer must match one of these package names exactly, and a null installer never
     * matches.
     */
    private val trustedInstallers = listOf("com.android.vending", "com.google.android.feedback")

    /**
     * Each set* call switches one check on or off (all are off until set). build runs the checks
     * off the main thread in scope and hands every failure found to the callback, on scope's own
     * dispatcher; an empty list means all passed.
     */
    class Builder(
        private val context: Context,
        private val scope: CoroutineScope,
        private val packageName: String
    ) {
        // A type with no entry is off, and calling its setter again overwrites the earlier value.
        private val checks = mutableMapOf<RaspErrorType, Boolean>()

        fun setTamperDetection(enabled: Boolean) = set(RaspErrorType.SignatureNotValid, enabled)

        fun setDebuggerDetectionListener(enabled: Boolean) =
            set(RaspErrorType.DebuggerAttached, enabled)

        fun setRootDetectionListener(enabled: Boolean) = set(RaspErrorType.DeviceRooted, enabled)

        fun setHooksDetectionListener(enabled: Boolean) = set(RaspErrorType.HooksDetected, enabled)

        fun setSimulatorDetectionListener(enabled: Boolean) = set(RaspErrorType.Emulator, enabled)

        fun setUntrustedInstallationSourceListener(enabled: Boolean) =
            set(RaspErrorType.InstallerNotValid, enabled)

        fun setDeveloperOptionDetectionListener(enabled: Boolean) =
            set(RaspErrorType.DeveloperOptionEnabled, enabled)

        private fun set(type: RaspErrorType, enabled: Boolean): Builder =
            apply { checks[type] = enabled }

        fun build(onResult: (List<RaspError>) -> Unit) {
            // The snapshot is taken here, so setter calls made after build do not change the run
            // that was already launched.
            val enabled = checks.filterValues { it }.keys
            // build returns at once. The result comes later through onResult, and never comes if
            // scope is cancelled first.
            scope.launch {
                val errors = withContext(Dispatchers.IO) {
                    // Because of the && short-circuit, a disabled check is never run. Example:
                    // with Emulator and DeviceRooted enabled and only the emulator test failing,
                    // the result is [RaspError(Emulator)].
                    RaspErrorType.entries.filter { it in enabled && fails(it) }.map { RaspError(it) }
                }
                onResult(errors)
            }
        }

        // This when is used as an expression, so it must cover every RaspErrorType, and a new type
        // will not compile without its own test here.
        private suspend fun fails(type: RaspErrorType): Boolean = when (type) {
            RaspErrorType.SignatureNotValid -> signatureNotValid()
            // The debuggable flag alone fails this check, so a debuggable build reports
            // DebuggerAttached even when no debugger is attached.
            RaspErrorType.DebuggerAttached -> Debug.isDebuggerConnected() ||
                context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            RaspErrorType.DeviceRooted -> RootBeer(context).isRooted
            RaspErrorType.HooksDetected -> hooksPresent()
            // The sensor-based test runs only when none of the build properties matched.
            RaspErrorType.Emulator -> isEmulatorBuild() ||
                SensorEmulatorDetector(context, SensorManager.SENSOR_DELAY_FASTEST).getState() is
                    DeviceState.Emulator
            // installer() gives null when the lookup throws or returns no name, and null fails
            // this check.
            RaspErrorType.InstallerNotValid -> installer() !in trustedInstallers
            // A missing setting reads as 0, which counts as developer options being off.
            RaspErrorType.DeveloperOptionEnabled -> Settings.Global.getInt(
                context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0
            ) != 0
        }

        /**
         * No signing certificate, one that is not an X.509 certificate, or the Android debug
         * certificate, counts as a changed APK.
         */
        private fun signatureNotValid(): Boolean {
            // A failed package lookup becomes an empty list, and the check below treats an empty
            // list as invalid.
            val signatures = runCatching { signatures() }.getOrNull().orEmpty()
            val factory = CertificateFactory.getInstance("X.509")
            return signatures.isEmpty() || signatures.any { signature ->
                runCatching {
                    // A single bad signer is enough: a parse or cast error turns into true through
                    // getOrDefault.
                    val cert = factory.generateCertificate(signature.toByteArray().inputStream())
                    (cert as X509Certificate).subjectX500Principal.name.contains("CN=Android Debug")
                }.getOrDefault(true)
            }
        }

        @Suppress("DEPRECATION")
        private fun signatures(): List<Signature> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API 28, signingInfo's apkContentsSigners lists the current signers, and a
                // null signingInfo gives an empty list.
                context.packageManager.getPackageInfo(
                    packageName, PackageManager.GET_SIGNING_CERTIFICATES
                ).signingInfo?.apkContentsSigners?.toList()
            } else {
                context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                    .signatures?.toList()
            }.orEmpty()

        /** Xposed loaded in this process, or Frida mapped into it. */
        private fun hooksPresent(): Boolean =
            runCatching { Class.forName("de.robv.android.xposed.XposedBridge") }.isSuccess ||
                runCatching { File("/proc/self/maps").readText().contains("frida") }
                    .getOrDefault(false)

        /** The build properties that emulator images carry. */
        private fun isEmulatorBuild(): Boolean =
            Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") ||
                Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for") ||
                Build.MANUFACTURER.contains("Genymotion") ||
                Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu" ||
                Build.PRODUCT.startsWith("sdk") || Build.PRODUCT == "google_sdk" ||
                (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))

        @Suppress("DEPRECATION")
        private fun installer(): String? = runCatching {
            // getInstallSourceInfo exists from API 30. Older releases use the deprecated
            // getInstallerPackageName, which is why the deprecation warning is suppressed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.packageManager.getInstallSourceInfo(packageName).installingPackageName
            } else {
                context.packageManager.getInstallerPackageName(packageName)
            }
        }.getOrNull()
    }
}
