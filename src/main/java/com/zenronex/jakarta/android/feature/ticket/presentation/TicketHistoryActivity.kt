/*
 * Screen that lists ticket or subscription history for a date range. It keeps the range both as
 * display strings and as epoch-second bounds, plus a tag that says which history is selected.
 * initViews sets the range to today, and initData paints the tabs, which also builds the first
 * TicketHistoryFragment. The date dialog and each tab click update this state and rebuild the
 * fragment through replaceHistoryFragment, which passes the tag and bounds as arguments. initViews
 * must run before initData, or the first fragment receives zero bounds.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityTicketHistoryBinding
import com.zenronex.jakarta.android.feature.ticket.presentation.bottomsheet.DateBottomSheetDialogFragment
import com.zenronex.jakarta.android.utillities.utils.getTodayDate
import com.zenronex.jakarta.android.utillities.utils.parseDateToMillis
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import com.zenbevex.utils.exts.onClick

class TicketHistoryActivity : MrtJActivity() {

    /**
     * Epoch seconds. Stays 0 until initViews sets it, and that 0 would be sent to the fragment if
     * replaceHistoryFragment ran earlier.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0
    private var startDate: String = ""
    private var endDate: String = ""
    /**
     * Either TICKET_HISTORY_TAG or SUBSCRIPTION_HISTORY_TAG. It selects the highlighted tab, the
     * history type passed to the fragment, and the fragment's transaction tag.
     */
    private var currentTag: String = "TICKET_HISTORY_TAG"

    /**
     * The last fragment added, kept so the next transaction can remove it explicitly before
     * replacing.
     */
    private var historyFragment: Fragment? = null

    override fun initViews() {
        with(binding as ActivityTicketHistoryBinding) {
            setupToolbar(
                toolbar = layoutToolbarTicketHistory.toolbar,
                title = getString(R.string.title_ticket_history),
                showCloseIcon = false,
                backgroundColor = getColor(R.color.colorPrimary)
            )
            startDate = getTodayDate()
            endDate = getTodayDate()
            etDateTicketHistory.setText(getString(R.string.format_date_range, startDate, endDate))
            // Milliseconds are divided by 1000 to get seconds. Example: a day starting at
            // 1,700,000,000,000 ms gives startTime 1,700,000,000 and endTime 1,700,086,399.
            startTime = startDate.parseDateToMillis() / 1000
            // end of the selected day (23:59:59), in seconds
            endTime =
                (endDate.parseDateToMillis() / 1000) + 86399
        }
    }

    override fun initData() {
        // Highlights the tab for currentTag, and through updateTabColors creates the first history
        // fragment.
        updateTabColors()
    }

    override fun initAction() {
        with(binding as ActivityTicketHistoryBinding) {
            btnChooseDateTicketHistory.onClick {
                // The callback stores the new strings and bounds before calling
                // replaceHistoryFragment, so the rebuilt fragment receives the newly chosen range.
                val dateDialog = DateBottomSheetDialogFragment.newInstance(
                    startDate,
                    endDate,
                    true
                ) { start, end ->
                    etDateTicketHistory.setText(getString(R.string.format_date_range, start, end))
                    startDate = start
                    endDate = end
                    startTime = startDate.parseDateToMillis() / 1000
                    // end of the selected day (23:59:59), in seconds
                    endTime =
                        (endDate.parseDateToMillis() / 1000) + 86399
                    replaceHistoryFragment()
                }
                dateDialog.show(supportFragmentManager)
            }
            cvTicketIssuance.onClick {
                // Tapping the tab that is already selected still rebuilds the fragment, because
                // updateTabColors always calls replaceHistoryFragment.
                currentTag = "TICKET_HISTORY_TAG"
                updateTabColors()
            }
            cvSubscriptionPackage.onClick {
                currentTag = "SUBSCRIPTION_HISTORY_TAG"
                updateTabColors()
            }
        }
    }

    fun replaceHistoryFragment() {
        // The range bounds are sent in seconds, with the end bound inclusive of the whole last
        // day.
        val bundle = bundleOf(
            "key_ticket_history_type" to currentTag,
            "key_ticket_history_start_date" to startTime,
            "key_ticket_history_end_date" to endTime,
        )
        val fragmentTag = currentTag
        val containerId = R.id.fragmentContainerProductSubscription
        val newFragment = TicketHistoryFragment().apply {
            arguments = bundle
        }
        // commitAllowingStateLoss lets the commit proceed even after the activity state is saved,
        // but the change may then be lost on restore.
        supportFragmentManager.beginTransaction()
            .apply {
                historyFragment?.let {
                    remove(it)
                }
                replace(containerId, newFragment, fragmentTag)
            }
            .commitAllowingStateLoss()

        // Remembered so that the next call removes this instance.
        historyFragment = newFragment
    }

    fun updateTabColors() {
        with(binding as ActivityTicketHistoryBinding) {
            // The selected tab gets a colorPrimaryLight background and colorPrimary text. The
            // other tab gets a transparent background and colorSecondaryBlack text.
            cvTicketIssuance.setCardBackgroundColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        this@TicketHistoryActivity,
                        if (currentTag == "TICKET_HISTORY_TAG") R.color.colorPrimaryLight else R.color.colorTransparent
                    )
                )
            )
            tvLabelTicketIssuance.setTextColor(
                getColor(
                    if (currentTag == "TICKET_HISTORY_TAG") R.color.colorPrimary else R.color.colorSecondaryBlack
                )
            )
            cvSubscriptionPackage.setCardBackgroundColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        this@TicketHistoryActivity,
                        if (currentTag == "SUBSCRIPTION_HISTORY_TAG") R.color.colorPrimaryLight else R.color.colorTransparent
                    )
                )
            )
            tvLabelSubscriptionPackage.setTextColor(
                getColor(
                    if (currentTag == "SUBSCRIPTION_HISTORY_TAG") R.color.colorPrimary else R.color.colorSecondaryBlack
                )
            )
        }

        // Every color refresh also rebuilds the fragment, so both initData and tab clicks reload
        // the history.
        replaceHistoryFragment()
    }

    override fun inflateBinding(): ViewBinding {
        return ActivityTicketHistoryBinding.inflate(layoutInflater)
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Starts the screen with no extras, so the range always begins at today and the ticket tab
         * is selected.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, TicketHistoryActivity::class.java))
        }
    }

}
