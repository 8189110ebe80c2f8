package com.zenbevex.nucleo_security

/**
 * What a RASP check found.
 */
enum class RaspErrorType {
    /** The APK carries no signing certificate, or the Android debug one. */
    SignatureNotValid,
    /**
     * Each value names one kind of failed check; a RaspError carries one.
     */
    DebuggerAttached,
    DeviceRooted,
    /** Xposed or Frida is present in the process. */
    HooksDetected,
    Emulator,
    /** The app was not installed from a trusted store. */
    InstallerNotValid,
    DeveloperOptionEnabled,
}
