/*
 * Shows a bottom sheet for choosing a payment method from two tabs. It fetches the methods through
 * PaymentViewModel and splits the successful list into e-wallet and bank items. It then fills one
 * adapter from whichever list matches the selected tab. The companion's refreshPaymentList is the
 * single redraw path: both the tab listener and the fetch-success callback call it after changing
 * the shared lists or flag. When the chosen list is empty, it shows a disabled panel instead.
 * Otherwise it sizes the RecyclerView and expands the sheet through the behavior captured in
 * onViewCreated.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentChoosePaymentBottomSheetBinding
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItem
import com.zenronex.jakarta.android.feature.payment.viewmodel.PaymentViewModel
import com.zenronex.jakarta.android.feature.ticket.presentation.adapter.ChoosePaymentAdapter
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearVerticalDividerDecoration
import com.zenronex.jakarta.android.utillities.enums.PaymentType
import com.zenronex.jakarta.android.utillities.utils.setOnTabPositionSelectedListener
import com.zenronex.jakarta.android.utillities.utils.showLoadingState
import com.zenronex.jakarta.android.utillities.utils.showMrtJEmptyState
import com.zenronex.jakarta.android.utillities.utils.showMrtJErrorState
import com.zenbevex.nucleo.presentation.viewbinding.NucleoBottomSheetDialogFragment
import com.zenbevex.nucleo.utils.extensions.showContent
import com.zenbevex.utils.exts.collectFlow
import com.zenbevex.utils.exts.dp
import com.zenbevex.utils.exts.hide
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.show
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChoosePaymentBottomSheetDialogFragment :
    NucleoBottomSheetDialogFragment<FragmentChoosePaymentBottomSheetBinding>() {
    private val paymentViewModel: PaymentViewModel by viewModel()
    /**
     * Replaced wholesale on every successful fetch. Until then it is empty, so a refresh before
     * data arrives shows the disabled panel.
     */
    var eWalletItems: MutableList<PaymentItem> = mutableListOf()
    var bankItems: MutableList<PaymentItem> = mutableListOf()

    /**
     * Set only by the tab listener. When true, refreshPaymentList shows bankItems; when false, it
     * shows eWalletItems.
     */
    var isEWalletSelected: Boolean = false
    /**
     * Stays null unless onViewCreated finds the design_bottom_sheet frame. In that case the expand
     * step in refreshPaymentList does nothing.
     */
    var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null
    /**
     * Lazy because requireContext() needs an attached fragment. The callback passed to the adapter
     * dismisses the sheet whenever the adapter invokes it.
     */
    private val paymentAdapter: ChoosePaymentAdapter by lazy {
        ChoosePaymentAdapter(requireContext(), mutableListOf()) {
            dismiss()
        }
    }

    companion object {
        private const val DEFAULT_VALUE = 0
        /**
         * Redraws the list for the current isEWalletSelected value. It clears the adapter, submits
         * the chosen list, and then picks between the disabled panel and a resized list.
         */
        private fun refreshPaymentList(fragment: ChoosePaymentBottomSheetDialogFragment) {
            // 1. Get and submit data
            fragment.paymentAdapter.clearItems()
            val adapter = fragment.paymentAdapter
            // Tab position 1 sets the flag true, so it shows bankItems; position 0 shows
            // eWalletItems.
            val list =
                if (fragment.isEWalletSelected) fragment.bankItems else fragment.eWalletItems
            adapter.submitItems(list)

            // 2. Handle visibility and measurement
            if (adapter.itemCount == DEFAULT_VALUE) {
                fragment.requireBinding().apply {
                    rvPaymentSelection.hide()
                    containerPaymentDisabled.show()
                    tvTitlePaymentDisabled.text =
                        fragment.getString(R.string.title_payment_disabled)
                            .format(if (fragment.isEWalletSelected) "Bank/Credit Card" else "E-Wallet")
                    tvMessagePaymentDisabled.text =
                        fragment.getString(R.string.message_payment_disabled_short)
                            .format(if (fragment.isEWalletSelected) "E-Wallet" else "Bank/Credit Card")
                    // The button names the other category. Its click handler in initAction selects
                    // that other tab.
                    btnPaymentUnavailable.text =
                        fragment.getString(R.string.action_pay_with).format(
                            if (fragment.isEWalletSelected) {
                                "E-Wallet"
                            } else {
                                "Bank/Credit Card"
                            },
                        )
                }
            } else {
                fragment.requireBinding().apply {
                    // Ensure RV is visible
                    rvPaymentSelection.show()
                    containerPaymentDisabled.hide()

                    // Set height
                    val finalHeight = fragment.bankItems.size.let { maxSize ->
                        (if (maxSize > fragment.eWalletItems.size) fragment.bankItems else fragment.eWalletItems).size
                    }.times(80.dp) + 15.dp

                    // The height uses the larger of the two lists, not the shown one, so switching
                    // tabs does not resize the sheet. For example, 3 bank and 5 e-wallet items
                    // give 5 × 80.dp + 15.dp. The safe-call skips the update when layoutParams is
                    // null, and reassigning the params applies the new height.
                    rvPaymentSelection.layoutParams?.apply {
                        height = finalHeight
                    }?.also { rvPaymentSelection.layoutParams = it }

                    // 3. Force update and then redraw
                    rvPaymentSelection.requestLayout()

                    // Expand the bottom sheet once the new height has been laid out
                    root.post {
                        // Posted so the expand runs after the requested layout pass has measured
                        // the new height.
                        fragment.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }
        }
    }

    override fun getThemeResId(): Int = R.style.MrtJBottomSheetDialogTheme

    override fun getTagName(): String = ChoosePaymentBottomSheetDialogFragment::class.java.simpleName

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): ViewBinding = FragmentChoosePaymentBottomSheetBinding.inflate(layoutInflater, container, false)

    /**
     * Left empty; setup happens in initAction, observerListPaymentMethod and setupRecyclerView.
     */
    override fun onBindingReady() {
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Looks up the Material bottom sheet container inside the dialog so its behavior can be
        // driven from refreshPaymentList.
        dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.let {
            bottomSheetBehavior = BottomSheetBehavior.from(it)
        }
    }

    override fun initAction() {
        requireBinding().apply {
            imgClose.onClick {
                dismiss()
            }

            tabChoosePaymentType.apply {
                // Positions other than 0 or 1 keep the previous flag but still trigger a refresh.
                setOnTabPositionSelectedListener { position ->
                    isEWalletSelected = when (position) {
                        0 -> false
                        1 -> true
                        else -> isEWalletSelected
                    }
                    refreshPaymentList(this@ChoosePaymentBottomSheetDialogFragment)
                }

                // Requests the first tab at startup, which makes isEWalletSelected false.
                this.getTabAt(0)?.select()
            }

            btnPaymentUnavailable.onClick {
                requireBinding().tabChoosePaymentType.apply {
                    // Selects the tab opposite the current flag, which runs the listener above and
                    // refreshes the list.
                    this.getTabAt(if (!isEWalletSelected) 1 else 0)?.select()
                }
            }
        }
    }

    override fun observerListPaymentMethod() {
        // Starts the request before collecting, so the callbacks below react to its states.
        paymentViewModel.fetchPaymentMethods()
        requireBinding().apply {
            // In onSuccess, items whose type id matches neither E_WALLET nor BANK are dropped.
            // onEmpty closes the whole activity through its button. onError's button only requests
            // the methods again.
            collectFlow(
                paymentViewModel.paymentMethods,
                onLoading = { msvBottomSheet.showLoadingState() },
                onEmpty = {
                    msvBottomSheet.showMrtJEmptyState(
                        title = getString(R.string.title_error_payment_in_maintainance),
                        description = getString(R.string.message_payment_service_disabled),
                        imageRes = R.drawable.ic_payment_not_exist,
                        buttonTitleWithListener =
                        getString(R.string.action_back_to_home) to {
                            requireActivity().finish()
                        },
                    )
                },
                onSuccess = { list ->
                    // Filter and split logic
                    eWalletItems =
                        list.filter { it.paymentMethod.type.id == PaymentType.E_WALLET.id }
                            .toMutableList()
                    bankItems =
                        list.filter { it.paymentMethod.type.id == PaymentType.BANK.id }
                            .toMutableList()
                    msvBottomSheet.showContent()

                    // Setup initial UI state
                    refreshPaymentList(this@ChoosePaymentBottomSheetDialogFragment)
                },
                onError = { _, msg ->
                    msvBottomSheet.showMrtJErrorState(
                        title = getString(R.string.message_error_generic),
                        description = msg.orEmpty(),
                        buttonTitleWithListener =
                        getString(R.string.action_try_again) to {
                            paymentViewModel.fetchPaymentMethods()
                        },
                    )
                },
            )
        }
    }

    override fun setupRecyclerView() {
        requireBinding().apply {
            val layoutManager = LinearLayoutManager(requireContext())
            rvPaymentSelection.apply {
                this.layoutManager = layoutManager
                this.adapter = paymentAdapter
                // Adds one divider decoration to the list, configured with the values 16 and 24.
                addItemDecoration(
                    LinearVerticalDividerDecoration(
                        16,
                        24,
                    ),
                )
            }
        }
    }
}
