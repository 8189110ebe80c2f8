/*
 * Maps each RaspErrorType to a title and a description string resource. Both are looked up through
 * ContextProvider each time they are read, so the text follows the context's resources at that
 * moment.
 */
package com.zenronex.jakarta.android.utillities.enums

import androidx.annotation.StringRes
import com.zenronex.jakarta.R
import com.zenbevex.nucleo.utils.ContextProvider
import com.zenbevex.nucleo_security.RaspErrorType

/**
 * The title and description shown for each RASP finding before the app closes itself.
 */
enum class RaspErrorMessageType(
    val raspErrorType: RaspErrorType,
    @StringRes private val titleRes: Int,
    @StringRes private val descriptionRes: Int,
) {
    /**
     * Signature and hook findings share the same tamper title and message.
     */
    SignatureErrorMessage(RaspErrorType.SignatureNotValid, R.string.title_rasp_tamper, R.string.message_rasp_tamper),
    DebuggerErrorMessage(RaspErrorType.DebuggerAttached, R.string.title_rasp_debugger, R.string.message_rasp_debugger),
    RootErrorMessage(RaspErrorType.DeviceRooted, R.string.title_rasp_root, R.string.message_rasp_root),
    HooksErrorMessage(RaspErrorType.HooksDetected, R.string.title_rasp_tamper, R.string.message_rasp_tamper),
    EmulatorErrorMessage(RaspErrorType.Emulator, R.string.title_rasp_emulator, R.string.message_rasp_emulator),
    InstallerErrorMessage(RaspErrorType.InstallerNotValid, R.string.title_rasp_installer, R.string.message_rasp_installer),
    DeveloperOptionErrorMessage(RaspErrorType.DeveloperOptionEnabled, R.string.title_rasp_developer_option, R.string.message_rasp_developer_option),
    ;

    /**
     * Nothing is cached; each read calls getString again.
     */
    val title: String
        get() = ContextProvider.getContext().getString(titleRes)

    val description: String
        get() = ContextProvider.getContext().getString(descriptionRes)

    /**
     * first() throws NoSuchElementException for a RaspErrorType missing from the list, so every
     * new type needs an entry here.
     */
    companion object {
        /** The messages of the given finding; every RaspErrorType has one. */
        fun findAction(type: RaspErrorType): RaspErrorMessageType = values().first { it.raspErrorType == type }
    }
}
