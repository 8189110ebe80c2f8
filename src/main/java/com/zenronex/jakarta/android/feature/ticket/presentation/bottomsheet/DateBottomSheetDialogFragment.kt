/*
 * Shows a bottom sheet with a "from" and an "until" date field, lets the user pick each with a
 * date picker, and passes the pair to a callback when saved. newInstance writes the initial dates
 * and the calendar-limit flag into the arguments bundle, readArguments reads them back, and
 * initView copies non-empty dates into the fields. Each pick runs validateDates without the empty
 * check, which sets the error text and the save button state. Saving runs it with the empty check,
 * and only a valid result invokes the companion-held callback and dismisses the sheet.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation.bottomsheet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentDateBottomSheetBinding
import com.zenronex.jakarta.android.utillities.utils.countDaysBetween
import com.zenronex.jakarta.android.utillities.utils.getDateThirtyDaysAgo
import com.zenronex.jakarta.android.utillities.utils.getIndonesianLocale
import com.zenronex.jakarta.android.utillities.utils.showDatePicker
import com.zenbevex.nucleo.presentation.viewbinding.NucleoBottomSheetDialogFragment
import com.zenbevex.utils.exts.disableView
import com.zenbevex.utils.exts.enableView
import com.zenbevex.utils.exts.getNullableText
import com.zenbevex.utils.exts.getTextValue
import com.zenbevex.utils.exts.hideView
import com.zenbevex.utils.exts.setOnSafeClick
import com.zenbevex.utils.exts.showView
import java.text.SimpleDateFormat
import java.util.Calendar

class DateBottomSheetDialogFragment : NucleoBottomSheetDialogFragment<FragmentDateBottomSheetBinding>() {

    /**
     * Initial "from" date from the arguments; an empty string means the field is left as it is.
     */
    private var startDate: String = ""
    var untilDate: String = ""
    /**
     * The same Calendar instance is passed to both pickers, so they share one calendar object.
     */
    val calendar = Calendar.getInstance()
    /**
     * When true the "from" picker's minimum comes from getDateThirtyDaysAgo; otherwise the
     * earliest date the calendar supports is used.
     */
    var limitCalendar: Boolean = true

    private val themeRes: Int
        get() = R.style.MrtJBottomSheetDialogTheme

    private val simpleName: String
        get() = DateBottomSheetDialogFragment::class.java.simpleName

    override val themeResId: Int
        get() = themeRes

    override fun getTagName(): String = simpleName

    /**
     * The attach argument is ignored and false is always passed, so the inflated view is never
     * added to root here.
     */
    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        root: ViewGroup?,
        attach: Boolean,
    ): FragmentDateBottomSheetBinding =
        FragmentDateBottomSheetBinding.inflate(
            layoutInflater,
            root,
            false,
        )

    override fun initAction() {
        with(binding) {
            imgClose.setOnSafeClick { dismiss() }

            etFromDate.setOnSafeClick {
                val text = etFromDate.getTextValue()

                // Either branch yields a string, so showDatePicker takes the minimum date as text
                // rather than as a Calendar.
                val minDate = if (limitCalendar) {
                    getDateThirtyDaysAgo()
                } else {
                    // Moves a fresh Calendar to the minimum year, month and day, then formats it
                    // as dd/MM/yyyy with the Indonesian locale.
                    val minDateCal = Calendar.getInstance()
                    minDateCal.set(Calendar.YEAR, minDateCal.getActualMinimum(Calendar.YEAR))
                    minDateCal.set(Calendar.MONTH, minDateCal.getActualMinimum(Calendar.MONTH))
                    minDateCal.set(
                        Calendar.DAY_OF_MONTH,
                        minDateCal.getActualMinimum(Calendar.DAY_OF_MONTH),
                    )

                    SimpleDateFormat(
                        "dd/MM/yyyy",
                        getIndonesianLocale(),
                    ).format(
                        minDateCal.time,
                    )
                }

                requireContext().showDatePicker(
                    calendar = calendar,
                    dateField = etFromDate,
                    minDate = minDate,
                    selectedDate = text.orEmpty(),
                    onDateChangedAction = { validateDates(false) },
                )
            }

            // The "until" picker's minimum is whatever the "from" field currently holds, or an
            // empty string if nothing is set.
            etUntilDate.setOnSafeClick {
                requireContext().showDatePicker(
                    calendar = calendar,
                    dateField = etUntilDate,
                    minDate = etFromDate.getTextValue().orEmpty(),
                    selectedDate = etUntilDate.getTextValue().orEmpty(),
                    onDateChangedAction = { validateDates(false) },

                    )
            }

            // Validation runs with the empty check here, so an empty field shows the error and
            // disables the button instead of saving.
            btnSaveDate.setOnSafeClick {
                if (validateDates(shouldCheckEmpty = true)) {
                    onDateSelected?.invoke(
                        tilFromDate.getNullableText() ?: "",
                        tilUntilDate.getNullableText() ?: ""
                    )
                    dismiss()
                }
            }
        }
    }

    override fun readArguments() {
        startDate = arguments?.getString("key_bottom_sheet_data") ?: ""
        untilDate = arguments?.getString("key_bottom_sheet_data2") ?: ""
        // Bundle.getBoolean returns false for a missing key, so the true default applies only when
        // arguments itself is null.
        limitCalendar = arguments?.getBoolean("key_limit_calendar") ?: true
    }

    override fun initView() {
        with(binding) {
            etFromDate.apply {
                if (startDate.isNotEmpty()) setText(startDate)
            }
            etUntilDate.apply {
                if (untilDate.isNotEmpty()) setText(untilDate)
            }
        }
    }

    /**
     * Returns true only when both fields are filled and the day count from "from" to "until" is
     * between 0 and 7. With shouldCheckEmpty false, an empty field hides the error and leaves the
     * button enabled but still returns false.
     */
    fun validateDates(shouldCheckEmpty: Boolean): Boolean {
        with(binding) {
            // Both date texts are read from the layouts rather than the edit texts.
            if (tilFromDate.getNullableText().isNullOrEmpty() || tilUntilDate.getNullableText().isNullOrEmpty()) {
                if (shouldCheckEmpty) {
                    tvError.showView()
                } else {
                    tvError.hideView()
                }
                tvError.text = tvError.context.getString(R.string.error_date_must_be_filled)
                if (shouldCheckEmpty) {
                    btnSaveDate.disableView() // Disable button if inputs are empty after error check
                } else {
                    btnSaveDate.enableView() // Enable button if inputs are empty and error check is not required
                }
                return false
            } else if (tilFromDate.getNullableText()
                    ?.let {
                        // A count of 8 disables saving and shows the range error, while 7 passes
                        // on to the else branch.
                        countDaysBetween(
                            it,
                            tilUntilDate.getNullableText() ?: "",
                        )
                    } as Int > 7
            ) {
                btnSaveDate.disableView() // Disable button if date range exceeds 7 days
                tvError.text = getString(R.string.message_error_date_range) // Show error if date range is more than 7 days
                tvError.showView() // Show the error message
            } else {
                btnSaveDate.enableView() // Enable the save button if all validations pass
                tvError.hideView() // Hide the error message
                // A negative count means "until" is before "from": the "until" field is cleared and
                // the dates are not valid.
                if ((tilFromDate.getNullableText()
                        ?.let {
                            countDaysBetween(
                                it,
                                tilUntilDate.getNullableText() ?: "",
                            )
                        } as Int) < 0
                ) {
                    tilUntilDate.editText?.setText("")
                    return false
                }
                return true
            }
        }
        // Reached only after the range error branch, so a range above 7 days is reported as
        // invalid.
        return false
    }

    /**
     * Clearing the callback here also clears it for any other instance, because it lives in the
     * companion object.
     */
    override fun onDestroy() {
        onDateSelected = null
        super.onDestroy()
    }

    companion object {
        var onDateSelected: ((String, String) -> Unit)? = null

        /**
         * The three values go into the bundle under the keys readArguments expects. A missing
         * callback sets the shared one to null.
         */
        fun newInstance(
            startDate: String,
            untilDate: String,
            limitCalendar: Boolean,
            onDateSelected: ((String, String) -> Unit)? = null,
        ): DateBottomSheetDialogFragment {
            // The callback is kept in the companion object, not in the arguments, so it is shared
            // by every instance until the sheet is destroyed. The latest newInstance call replaces it for
            // all instances.
            Companion.onDateSelected = onDateSelected
            return DateBottomSheetDialogFragment().apply {
                arguments = bundleOf(
                    "key_bottom_sheet_data" to startDate,
                    "key_bottom_sheet_data2" to untilDate,
                    "key_limit_calendar" to limitCalendar,
                )
            }
        }
    }
}
