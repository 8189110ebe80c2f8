package com.zenronex.jakarta.android.library.model

import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

/**
 * @param dialogTitle: a strId (@StringRes) for the title of the dialog
 * @param dialogDescription: a strId (@StringRes) for the description of the dialog
 * @param positiveButtonText: a strId (@StringRes) for the text of the positive button of the dialog
 * @param negativeButtonText: a strId (@StringRes) for the text of the negative button of the dialog
 */
@Parcelize
data class WebViewBackConfirmationDialogArgs (
    @StringRes val dialogTitle: Int,
    @StringRes val dialogDescription: Int,
    @StringRes val positiveButtonText: Int,
    @StringRes val negativeButtonText: Int
): Parcelable
