/*
 * Decides, for a failed call on an MrtJActivity, between the no-internet bottom sheet and a
 * fallback from the caller. Both callbacks do nothing by default.
 */
package com.zenronex.jakarta.android.utillities.utils

import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.library.ui.bottomsheet.GeneralBottomSheetDialogFragment
import java.io.IOException

/**
 * Only IOException counts as a connectivity failure and shows the reload sheet; every other
 * throwable goes to actionCallback.
 */
fun MrtJActivity.showErrorOrRetry(t: Throwable?, retry: () -> Unit = {}, actionCallback: () -> Unit = {}) {
    // A null t matches no type check and runs actionCallback.
    when(t) {
        is IOException -> {
            // The reload button runs retry, so with the default retry the sheet offers nothing to
            // do again.
            val refreshBottomSheet = GeneralBottomSheetDialogFragment(
                R.drawable.img_marti_no_internet_connection,
                getString(R.string.title_no_internet_connection),
                getString(R.string.label_no_internet_description),
                getString(R.string.action_reload),
                onActionCallback = retry,
            )
            refreshBottomSheet.show(supportFragmentManager)
        } else -> { actionCallback() }
    }
}
