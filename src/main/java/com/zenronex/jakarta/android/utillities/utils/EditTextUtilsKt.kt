package com.zenronex.jakarta.android.utillities.utils

import com.zenronex.jakarta.android.library.ui.custom.MrtJTextInputLayout
import com.zenbevex.utils.exts.getInputText

/**
 * Strips only plain spaces, so spaced phone input compares as bare digits.
 */
internal fun MrtJTextInputLayout.getTextWithoutSpaces(): String {
    return getInputText().orEmpty().replace(" ", "")
}
