/*
 * Drives the subscription tab through SubscriptionViewModel: onResume either sends a signed-out
 * user to login or requests the subscription list and the pending count, and four observers turn
 * the view model's results into view states. The pending count is kept in a field so the check
 * button can send it later; a check that finds the purchase published hides the pending row and
 * reloads the list. Claiming goes from an adapter row to a confirmation sheet to
 * viewModel.claimTicket, whose result opens a status page through statusPageLauncher.
 * MySubscriptionListener serves both as the status page result callback and as the pull-to-refresh
 * listener.
 */
package com.zenronex.jakarta.android.feature.home.presentation.subscription

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.zenbevex.nucleo.utils.extensions.showContentState
import com.zenbevex.nucleo.utils.extensions.showLoadingState
import com.zenbevex.nucleosnucleo.presentation.viewbinding.NucleoFragment
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.observe
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.visible
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.databinding.FragmentMySubscriptionBinding
import com.zenronex.jakarta.android.feature.home.presentation.subscription.adapter.MySubscriptionAdapter
import com.zenronex.jakarta.android.feature.membership.presentation.login.LoginActivity
import com.zenronex.jakarta.android.feature.subscription.domain.models.request.SubscriptionListParam
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionTransaction
import com.zenronex.jakarta.android.feature.subscription.presentation.TicketSubscriptionActivity
import com.zenronex.jakarta.android.feature.subscription.presentation.bottomsheets.ClaimSubscriptionTicketBottomSheetDialogFragment
import com.zenronex.jakarta.android.feature.subscription.viewmodels.SubscriptionViewModel
import com.zenronex.jakarta.android.library.model.StatusInformation
import com.zenronex.jakarta.android.library.ui.StatusPageActivity
import com.zenronex.jakarta.android.utillities.enums.StatusType
import com.zenronex.jakarta.android.utillities.utils.boldSpan
import com.zenronex.jakarta.android.utillities.utils.setupFragmentToolbar
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogInformation
import com.zenronex.jakarta.android.utillities.utils.showMrtJEmptyState
import com.zenronex.jakarta.android.utillities.utils.showMrtJErrorState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The Subscription tab of the main screen: the user's subscriptions with their remaining tickets,
 * a ticket claimed from one of them (the status page's "view ticket" goes to the Ticket tab, see
 * [MySubscriptionListener]), and the purchases still waiting for payment, with a check. Reloaded
 * on every resume and by pull-to-refresh.
 */
class MySubscriptionFragment : NucleoFragment() {
    val viewModel: SubscriptionViewModel by viewModel()
    private val accountManager: AccountManager by inject()

    /** The last count above zero, handed to the pending check. */
    private var pendingSubscriptionCount = 0

    /**
     * Registered at construction, as result launchers must be; this is a separate
     * MySubscriptionListener instance from the refresh listener set in initAction.
     */
    private val statusPageLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), MySubscriptionListener(this)
    )

    /**
     * Lazy because requireActivity throws until the fragment is attached; rows call
     * showClaimTicket, and the list stays empty until the first success.
     */
    private val subscriptionAdapter by lazy {
        MySubscriptionAdapter(requireActivity(), arrayListOf(), ::showClaimTicket)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): ViewBinding = FragmentMySubscriptionBinding.inflate(inflater, container, attachToParent)

    override fun initViews() {
        // The cast holds because inflateBinding only returns FragmentMySubscriptionBinding; any
        // other binding would throw ClassCastException here, in initAction and in initObservers.
        with(binding as FragmentMySubscriptionBinding) {
            setupFragmentToolbar(toolbarMySubscription, getString(R.string.title_subscription))
            rvMySubscription.layoutManager = LinearLayoutManager(requireContext())
            rvMySubscription.adapter = subscriptionAdapter
        }
    }

    override fun initAction() {
        with(binding as FragmentMySubscriptionBinding) {
            srlMySubscription.setOnRefreshListener(MySubscriptionListener(this@MySubscriptionFragment))
            // Sends the count stored at tap time; before any count above zero has arrived, it is
            // 0.
            btnCheckPendingSubscription.onClick {
                viewModel.triggerCheckPendingSubscription(pendingSubscriptionCount)
            }
            btnBuySubscription.onClick { TicketSubscriptionActivity.start(requireContext()) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Nothing is fetched for a signed-out user; the next resume, such as the return from
        // login, checks again.
        if (!accountManager.isLoggedIn()) {
            LoginActivity.start(requireContext())
        } else {
            fetchSubscriptions()
            viewModel.getPendingSubscriptionCount()
        }
    }

    fun fetchSubscriptions() {
        // Also serves as the retry action of the error state, so a retry repeats the same
        // latest-first request.
        viewModel.getUserSubscriptionList(SubscriptionListParam(sortBy = "latest"))
    }

    override fun initObservers() {
        val binding = binding as FragmentMySubscriptionBinding
        // Every outcome except loading stops the pull-to-refresh spinner. Success clears the
        // adapter before adding, so a reload replaces the rows rather than appending to them, and
        // a null error message shows as empty text.
        viewLifecycleOwner.observe(
            viewModel.userSubscriptions,
            onLoading = { binding.msvMySubscription.showLoadingState() },
            onEmpty = {
                binding.srlMySubscription.isRefreshing = false
                binding.msvMySubscription.showMrtJEmptyState(
                    title = getString(R.string.message_subscription_empty),
                    message = getString(R.string.message_subscription_empty_desc),
                    action = getString(R.string.action_buy_subscription) to {
                        // The empty state's button opens the same purchase screen as
                        // btnBuySubscription.
                        TicketSubscriptionActivity.start(requireContext())
                    },
                )
            },
            onSuccess = { subscriptions ->
                binding.srlMySubscription.isRefreshing = false
                binding.msvMySubscription.showContentState()
                subscriptionAdapter.clearItems()
                subscriptionAdapter.addItems(subscriptions)
            },
            onError = { _, message ->
                binding.srlMySubscription.isRefreshing = false
                binding.msvMySubscription.showMrtJErrorState(
                    title = getString(R.string.message_error_generic),
                    message = message.orEmpty(),
                    action = getString(R.string.action_try_again) to ::fetchSubscriptions,
                )
            },
        )

        viewLifecycleOwner.observe(
            viewModel.pendingCount,
            onSuccess = { count ->
                if (count > 0) {
                    // Only a count above zero is stored. Example: counts of 3 and then 0 hide the
                    // row but leave 3 in the field.
                    pendingSubscriptionCount = count
                    binding.containerPendingSubscription.visible()
                    // The count's digits are bolded inside the formatted message by boldSpan.
                    binding.tvPendingSubscription.text = getString(R.string.message_subscription_pending_count, count)
                        .boldSpan(count.toString())
                } else {
                    binding.containerPendingSubscription.gone()
                }
            },
        )

        // The check button is gone while the check runs and becomes visible again on both success
        // and error, so it cannot be tapped twice during one check.
        viewLifecycleOwner.observe(
            viewModel.pendingCheck,
            onLoading = { binding.btnCheckPendingSubscription.gone() },
            onSuccess = { published ->
                binding.btnCheckPendingSubscription.visible()
                if (published) {
                    // A published purchase hides the pending row and reloads the list so the new
                    // subscription appears; a still-pending result and an error both show the same
                    // dialog.
                    binding.containerPendingSubscription.gone()
                    fetchSubscriptions()
                } else {
                    showPendingDialog()
                }
            },
            onError = { _, _ ->
                binding.btnCheckPendingSubscription.visible()
                showPendingDialog()
            },
        )

        // The loader comes from the host NucleoActivity; if nucleoActivity is null, no loader is
        // shown, and hideLoading runs on both outcomes.
        viewLifecycleOwner.observe(
            viewModel.claimResult,
            onLoading = { nucleoActivity?.showLoading() },
            onSuccess = {
                hideLoading()
                showClaimStatus(success = true)
            },
            onError = { _, _ ->
                hideLoading()
                showClaimStatus(success = false)
            },
        )
    }

    private fun showPendingDialog() {
        requireContext().showMrtJDialogInformation(
            getString(R.string.title_subscription_still_pending),
            getString(R.string.message_subscription_still_pending),
            getString(R.string.action_close),
        )
    }

    private fun showClaimTicket(transaction: SubscriptionTransaction) {
        // The claim request starts only from the sheet's callback, using the tapped transaction's
        // id.
        ClaimSubscriptionTicketBottomSheetDialogFragment.newInstance(transaction) {
            viewModel.claimTicket(transaction.id)
        }.show(childFragmentManager)
    }

    /** A claimed ticket opens the Ticket tab from the status page; a failed claim goes back. */
    private fun showClaimStatus(success: Boolean) {
        // Both outcomes share the buttons and positiveListenerCode; only the icon, title,
        // description and status type follow success, and the result comes back to
        // MySubscriptionListener.
        statusPageLauncher.launch(
            StatusPageActivity.createIntent(
                requireContext(),
                StatusInformation(
                    imgIcon = if (success) R.drawable.img_marti_success else R.drawable.img_marti_failed,
                    title = getString(if (success) R.string.title_claim_success else R.string.title_claim_failed),
                    description = getString(if (success) R.string.message_claim_success else R.string.message_claim_failed),
                    positiveButtonText = getString(R.string.action_view_ticket),
                    negativeButtonText = getString(R.string.action_back),
                    positiveListenerCode = "to_ticket_page_result",
                    statusType = if (success) StatusType.SUCCESS else StatusType.ERROR,
                )
            )
        )
    }
}
