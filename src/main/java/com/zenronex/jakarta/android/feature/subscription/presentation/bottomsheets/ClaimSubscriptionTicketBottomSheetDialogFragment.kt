/*
 * Shows a bottom sheet that summarizes a subscription before a ticket is claimed: origin and
 * destination aliases, the remaining ticket count and the current time. newInstance stores the
 * transaction in the arguments bundle and keeps the claim callback in a field. readArguments
 * restores the transaction so that initView can fill the labels. Only the claim button runs the
 * callback, and each of the three click handlers dismisses the sheet.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation.bottomsheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentClaimSubscriptionTicketBottomSheetDialogBinding
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionTransaction
import com.zenronex.jakarta.android.utillities.utils.formatMillis
import com.zenronex.jakarta.android.utillities.utils.getParcelableCompat
import com.zenbevex.nucleo.presentation.viewbinding.NucleoBottomSheetDialogFragment
import com.zenbevex.utils.exts.orZero
import com.zenbevex.utils.exts.onClick
import java.util.Date

class ClaimSubscriptionTicketBottomSheetDialogFragment : NucleoBottomSheetDialogFragment<FragmentClaimSubscriptionTicketBottomSheetDialogBinding>() {

    private val theme = R.style.MrtJBottomSheetDialogTheme
    override val themeResId: Int = theme

    private val screenName = "ClaimSubscriptionTicketBottomSheetDialogFragment"
    override fun getTagName(): String = screenName

    /**
     * This stays null until readArguments runs, or if the bundle holds no transaction. initView
     * then shows null aliases and a remaining count of 0.
     */
    private var subscription: SubscriptionTransaction? = null
    /**
     * This is set only by newInstance and lives outside the arguments bundle, so it exists only on
     * the instance that newInstance built.
     */
    private var claimTicketListener: (() -> Unit)? = null

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentClaimSubscriptionTicketBottomSheetDialogBinding {
        // This always inflates detached, whatever attachToRoot says.
        return FragmentClaimSubscriptionTicketBottomSheetDialogBinding.inflate(
            layoutInflater,
            container,
            false
        )
    }

    override fun initAction() {
        binding.btnClaim.onClick {
            // The callback runs before dismiss, so it fires while the sheet is still showing. If
            // no callback was set, only dismiss happens.
            claimTicketListener?.invoke()
            dismiss()
        }
        binding.btnBack.onClick {
            dismiss()
        }
        binding.imgClose.onClick {
            dismiss()
        }
    }

    override fun readArguments() {
        subscription = arguments?.let { bundle ->
            bundle.getParcelableCompat(
                KEY_SUBSCRIPTION,
                SubscriptionTransaction::class.java
            )
        }
    }

    override fun initView() {
        binding.tvDepartureStation.text = subscription?.originStation?.alias
        binding.tvDestinationStation.text = subscription?.destinationStation?.alias
        // Remaining count is stock minus used; for example, stock 10 and used 3 shows 7. Both are
        // nullable, so each goes through orZero() before subtracting.
        binding.tvRemainingTicket.text = getString(R.string.format_ticket_count, (subscription?.stock.orZero() - subscription?.used.orZero()))
        // This is the time when the view is set up, not a time taken from the transaction,
        // formatted by formatMillis.
        binding.tvTicketDate.text = formatMillis(Date().time)
    }

    companion object {
        private const val KEY_SUBSCRIPTION = "key_subscription"

        fun newInstance(subscription: SubscriptionTransaction, onClaimTicketListener: () -> Unit) = ClaimSubscriptionTicketBottomSheetDialogFragment().apply {
            this.claimTicketListener = onClaimTicketListener
            arguments = Bundle().apply {
                putParcelable(KEY_SUBSCRIPTION, subscription)
            }
        }
    }
}
