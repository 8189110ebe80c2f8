/*
 * Opens a stored URL through the hosting activity's openUrl when posted to a handler; every kind
 * value takes the same path.
 */
package com.zenronex.jakarta.android.library.ui.bottomsheet

import com.zenbevex.utils.exts.openUrl

class FragmentActionRunnable(
        private val fragment: WebViewBottomSheetDialogFragment,
        private val text: String?,
        private val kind: Int
): Runnable {
    override fun run() {
        when (kind) {
            WebViewBottomSheetDialogFragment.FIRST_RUNNABLE -> with(fragment) {
                // text must be non-null here, or run throws.
                requireActivity().openUrl(text!!)
            }
            else -> with(fragment) {
                requireActivity().openUrl(text!!)
            }
        }
    }
}
