/*
 * A bottom sheet that asks for a subscription price estimation, shows the returned invoice next to
 * the chosen payment method's state, and reports the user's choice back through callbacks.
 * readArguments fills the invoice, method type, method and rebind flag from the fragment
 * arguments. initObserver then sends the estimation request and observes viewModel.estimation. A
 * success stores the invoice in lastInvoice and fills every section; btnPay later reads
 * lastInvoice. An error maps known API codes to dialogs on the host activity or shows a retryable
 * error state, so the arguments must be read before initObserver runs.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation.bottomsheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.core.data.language.LanguageManager
import com.zenronex.jakarta.android.databinding.FragmentVerifyPaymentBottomSheetBinding
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentMethod
import com.zenronex.jakarta.android.feature.subscription.domain.models.request.SubscriptionEstimationParam
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionDiscount
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionInvoice
import com.zenronex.jakarta.android.feature.subscription.presentation.TicketSubscriptionActivity
import com.zenronex.jakarta.android.feature.subscription.viewmodels.SubscriptionViewModel
import com.zenronex.jakarta.android.utillities.enums.DialogType
import com.zenronex.jakarta.android.utillities.enums.LocaleType
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.ext.formatRupiah
import com.zenronex.jakarta.android.utillities.utils.getApiError
import com.zenronex.jakarta.android.utillities.utils.getParcelableCompat
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogMessage
import com.zenronex.jakarta.android.utillities.utils.showMrtJErrorState
import com.zenbevex.nucleo.presentation.viewbinding.NucleoBottomSheetDialogFragment
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.nucleo.utils.extensions.showContentState
import com.zenbevex.nucleo.utils.extensions.showLoadingState
import com.zenbevex.utils.exts.disable
import com.zenbevex.utils.exts.enable
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.observe
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.orZero
import com.zenbevex.utils.exts.visible
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Callers set onPayListener, onPaymentMethodSelected and onCancelled before showing the sheet;
 * each is invoked right after the sheet dismisses itself, and a null callback makes that action
 * only close the sheet.
 */
class VerifySubscriptionPaymentBottomSheetDialogFragment :
    NucleoBottomSheetDialogFragment<FragmentVerifyPaymentBottomSheetBinding>() {
    /**
     * Resolved through Koin for this fragment; its estimation stream drives the whole content
     * area.
     */
    private val viewModel: SubscriptionViewModel by viewModel()
    /**
     * Only its language value is read, to pick the English or the other localized package name.
     */
    private val languageManager: LanguageManager by inject()
    /**
     * Holds the station and product ids for the estimation request; while null,
     * fetchSubscriptionEstimation sends nothing and the content never loads.
     */
    private var subscriptionInvoice: SubscriptionInvoice? = null
    /**
     * Picks the MASTERCARD, BLU or balance-check branch, is sent as the request's payment method
     * id, and is handed to onPaymentMethodSelected when the user rebinds.
     */
    private var paymentMethodType: PaymentMethodType? = null
    /**
     * Supplies logo, name and balance; when null, a successful estimation only switches to content
     * state and stores lastInvoice, leaving every field unfilled.
     */
    private var paymentMethod: PaymentMethod? = null
    /**
     * Null until the first successful estimation, so a pay tap before that passes a null discount
     * to onPayListener.
     */
    private var lastInvoice: SubscriptionInvoice? = null
    /**
     * When true, the sheet shows the session-expired texts and the rebind button, and keeps the
     * pay button disabled.
     */
    private var needRebind = false
    /**
     * Receives the estimation's payment-method discount, or null when the user accepts the normal
     * price after the E_P_5 promo-quota error.
     */
    var onPayListener: ((SubscriptionDiscount?) -> Unit)? = null
    var onPaymentMethodSelected: ((PaymentMethodType) -> Unit)? = null
    var onCancelled: (() -> Unit)? = null

    /**
     * Theme resource the base dialog fragment applies to this sheet.
     */
    override val themeResId: Int
        get() = R.style.MrtJBottomSheetDialogTheme

    /**
     * The simple class name serves as the fragment tag.
     */
    override fun getTagName(): String = VerifySubscriptionPaymentBottomSheetDialogFragment::class.java.simpleName

    /**
     * attachToParent is not passed on; the two-argument generated inflate never attaches the view
     * to the container, which the dialog does itself.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): FragmentVerifyPaymentBottomSheetBinding = FragmentVerifyPaymentBottomSheetBinding.inflate(inflater, container)

    /**
     * Closing only dismisses; paying dismisses first and then hands over the discount from the
     * latest estimation.
     */
    override fun initAction() {
        binding.apply {
            imgClose.onClick { dismiss() }
            btnPay.onClick {
                dismiss()
                onPayListener?.invoke(lastInvoice?.paymentDetails?.discountPaymentMethod)
            }
        }
    }

    /**
     * Keys must match the ones the caller puts in the arguments bundle; a missing key leaves its
     * field null.
     */
    override fun readArguments() {
        subscriptionInvoice =
            arguments?.getParcelableCompat(
                "key_subscription",
                SubscriptionInvoice::class.java,
            )
        paymentMethodType =
            arguments?.getParcelableCompat(
                "key_payment_method_type",
                PaymentMethodType::class.java,
            )
        paymentMethod =
            arguments?.getParcelableCompat(
                "key_payment_item",
                PaymentMethod::class.java,
            )
        // The elvis covers a fragment created without arguments, so the flag defaults to false.
        needRebind = arguments?.getBoolean("key_payment_need_rebind", false) ?: false
    }

    /**
     * Assigned in onViewCreated and used only to expand the sheet after content loads; it stays
     * null if the dialog lacks the Material sheet container.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // design_bottom_sheet is the FrameLayout the Material bottom sheet dialog wraps its
        // content in, so the behavior must come from it and not from the binding root.
        val bottomSheet = dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.let {
            bottomSheetBehavior = BottomSheetBehavior.from(it)
        }
    }

    /**
     * The request is started before the observer is attached, and the retry action in the error
     * state calls the same fetch again.
     */
    override fun initObserver() {
        fetchSubscriptionEstimation()
        binding.apply {
            viewLifecycleOwner.observe(
                viewModel.estimation,
                onLoading = { msvBottomSheet.showLoadingState() },
                onEmpty = null,
                onSuccess = { value ->
                    this.msvBottomSheet.showContentState()
                    lastInvoice = value
                    paymentMethod?.let { method ->
                        this.imgPaymentBalance.loadImage(
                            requireContext(),
                            method.logo.url,
                            R.drawable.ic_default,
                            false,
                        )
                        // Station names come from the estimation response, not from the invoice
                        // passed in the arguments.
                        this.tvDepartureStation.text = value.originStation.name
                        this.tvDestinationStation.text = value.destinationStation.name
                        this.imgDirectionStation.setImageResource(R.drawable.ic_single_trip)
                        // needRebind is checked first: a rebind always shows the session-expired
                        // title; otherwise KREDIVO gets the insufficient-limit title and every
                        // other method the insufficient-balance title.
                        this.tvTitleErrorContainer.text =
                            getString(
                                if (needRebind) {
                                    R.string.label_account_payment_session_expired
                                } else {
                                    if (PaymentMethodType.fromId(method.methodId) ==
                                        PaymentMethodType.KREDIVO
                                    ) {
                                        R.string.label_insufficient_limit
                                    } else {
                                        R.string.label_insufficient_balance
                                    }
                                },
                            )
                        // The format argument is the method's display name, or an empty string
                        // when rebinding, since the rebind text is chosen instead.
                        this.tvDescErrorContainer.text =
                            getString(
                                if (needRebind) {
                                    R.string.label_payment_need_rebind
                                } else {
                                    if (PaymentMethodType.fromId(method.methodId) ==
                                        PaymentMethodType.KREDIVO
                                    ) {
                                        R.string.label_less_limit_desc
                                    } else {
                                        R.string.label_less_balance_desc
                                    }
                                },
                                if (!needRebind) PaymentMethodType.fromId(method.methodId).displayName else "",
                            )
                        // KREDIVO uses the limit format and others the balance format, each filled
                        // with the method name; MASTERCARD and BLU overwrite this label below.
                        this.tvLabelBalance.text =
                            getString(
                                if (PaymentMethodType.fromId(method.methodId) ==
                                    PaymentMethodType.KREDIVO
                                ) {
                                    R.string.format_limit
                                } else {
                                    R.string.format_balance
                                },
                                method.name,
                            )
                        // The click listener is reset on each successful estimation; with a null
                        // paymentMethodType a tap neither dismisses nor calls back.
                        btnRebind.apply {
                            if (needRebind) visible() else gone()
                            onClick {
                                paymentMethodType?.let { type ->
                                    dismiss()
                                    onPaymentMethodSelected?.invoke(type)
                                }
                            }
                        }
                        // A rebind shows a failed-to-load label instead of the balance, because
                        // the stored balance cannot be trusted for an expired session.
                        this.tvBalance.text =
                            if (needRebind) {
                                getString(R.string.label_failed_to_load)
                            } else {
                                method.balance.formatRupiah()
                            }
                        // The error color is only ever applied, never reset, so it stays if a
                        // later estimation arrives on the same view.
                        if (needRebind) {
                            this.tvBalance.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.colorError,
                                ),
                            )
                        }
                        this.tvLabelNormalPrice.text = getString(R.string.label_package_price)
                        this.tvTotalPayment.text =
                            value.amount.formatRupiah()

                        // MASTERCARD and BLU hide the balance and the low-balance warning and
                        // reload the logo; every other type compares amount to balance, with no
                        // explicit enable for the two card-style branches until the discount check
                        // below.
                        when (paymentMethodType) {
                            PaymentMethodType.MASTERCARD -> {
                                this.imgPaymentBalance.loadImage(
                                    requireContext(),
                                    paymentMethod?.logo?.url ?: "",
                                    R.drawable.ic_default,
                                    false,
                                )
                                this.containerLessBalance.gone()
                                this.containerBluPayment.gone()
                                this.tvLabelBalance.text =
                                    getString(R.string.label_payment_with_credicard_mastercard)
                                this.tvBalance.gone()
                                this.tvTotalPayment.text =
                                    value.amount.formatRupiah()
                            }

                            PaymentMethodType.BLU -> {
                                this.imgPaymentBalance.loadImage(
                                    requireContext(),
                                    paymentMethod?.logo?.url ?: "",
                                    R.drawable.ic_default,
                                    false,
                                )
                                this.containerLessBalance.gone()
                                this.containerBluPayment.visible()
                                this.tvLabelBalance.text =
                                    getString(R.string.label_payment_blu)
                                this.tvBalance.gone()
                                this.tvTotalPayment.text =
                                    value.amount.formatRupiah()
                            }

                            else -> {
                                // Example: amount 50000 against balance 30000 shows the warning
                                // and disables pay; amount 30000 against balance 50000 hides it
                                // and enables pay, unless needRebind is set.
                                if (value.amount > method.balance || needRebind) {
                                    this.containerLessBalance.visible()
                                    this.btnPay.disable()
                                } else {
                                    this.containerLessBalance.gone()
                                    this.btnPay.enable()
                                }
                            }
                        }

                        // The service fee row is always shown with a fixed zero amount.
                        containerServiceAmount.visible()
                        tvServiceAmount.text = 0.0.formatRupiah()

                        containerSubscriptionPackage.visible()

                        // Any language value other than the English type falls back to the id
                        // field of the package name.
                        tvPackageName.text =
                            if (languageManager.language == LocaleType.ENGLISH.type) {
                                value.product.content.name.en
                            } else {
                                value.product.content.name.id
                            }

                        containerNormalPrice.visible()
                        // Sums only positive item subtotals: items of 30000, 20000 and -5000 give
                        // 50000, and the same sum fills tvSubtotal below.
                        tvNormalPrice.text =
                            (value.paymentDetails.items
                                    .filter { (it.subTotal > 0.0) }
                                    .sumOf { it.subTotal }
                                    ).formatRupiah()
                        tvSubtotal.text =
                            (value.paymentDetails.items
                                    .filter { (it.subTotal > 0.0) }
                                    .sumOf { it.subTotal }
                                    ).formatRupiah()
                        // The discount section and the second pay-button check both run only when
                        // the discount carries a non-empty xid.
                        val discount = value.paymentDetails.discountPaymentMethod
                        if (discount.xid.isNotEmpty()) {
                            // A discount with a zero amount keeps its row hidden, though the
                            // pay-button check below still runs.
                            if (discount.discountAmount == 0.0) {
                                containerDiscountAmount.gone()
                            } else {
                                containerDiscountAmount.visible()
                                // The discount label uses the selected method type's display name,
                                // or an empty string when no type was passed.
                                tvDiscountName.text =
                                    requireContext().getString(
                                        R.string.format_discount_payment_name,
                                        paymentMethodType?.displayName.orEmpty(),
                                    )
                                tvDiscountAmount.text =
                                    requireContext().getString(
                                        R.string.template_discounted_price,
                                        discount.discountAmount.formatRupiah(),
                                    )
                            }

                            // This second check runs only when the estimation carries a
                            // payment-method discount, and it overrides the earlier branch: BLU
                            // and MASTERCARD always enable paying, while other methods compare the
                            // amount against the stored balance, treating a missing method as a
                            // zero balance; an account that needs rebinding never pays.
                            if (!needRebind && (paymentMethodType == PaymentMethodType.BLU ||
                                paymentMethodType == PaymentMethodType.MASTERCARD ||
                                value.amount <= paymentMethod?.balance.orZero())
                            ) {
                                containerLessBalance.gone()
                                btnPay.enable()
                            } else {
                                containerLessBalance.visible()
                                btnPay.disable()
                            }

                            // The total shows the estimation amount as returned, without
                            // subtracting the discount shown above.
                            tvTotalPayment.text =
                                value.amount.formatRupiah()
                        } else {
                            // Without a discount the pay button keeps the state the method-type
                            // branch gave it.
                            containerDiscountAmount.gone()
                        }
                        // Expand the sheet once the content has been laid out
                        binding.rootLayout.post {
                            // Posted so the state change happens after the new content is laid out
                            // and the sheet can size itself to it.
                            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }
                },
                onError = { throwable, message ->
                    fun showError() {
                        // The generic error state carries a try-again action that reruns
                        // fetchSubscriptionEstimation.
                        msvBottomSheet.showMrtJErrorState(
                            getString(R.string.message_error_generic),
                            message.orEmpty(),
                            action =
                                Pair(
                                    first = getString(R.string.action_try_again),
                                    second = ::fetchSubscriptionEstimation,
                                ),
                        )
                    }

                    val apiError = throwable?.getApiError()
                    if (apiError != null) {
                        // Dialogs are shown on the host activity; when the fragment is detached,
                        // activity is null and no error is shown at all.
                        activity?.run {
                            // Only E_P_5, E_P_7 and E_P_8 get dedicated dialogs; any other API
                            // code and any error without an API payload fall back to the generic
                            // state.
                            when (apiError.errorCode) {
                                "E_P_5" -> {
                                    // Promo quota exhausted: the negative button cancels so
                                    // another method can be picked, while the positive button pays
                                    // at normal price by passing a null discount.
                                    showMrtJDialogMessage(
                                        title = getString(R.string.title_subcsription_promo_no_quota_left),
                                        description = getString(R.string.message_subcsription_promo_no_quota_left),
                                        negativeText = getString(R.string.action_check_another_payment_method),
                                        positiveText = getString(R.string.action_pay_with_normal_price),
                                        typeButtonDialog = DialogType.LONG,
                                        negativeButtonListener = {
                                            dismiss()
                                            onCancelled?.invoke()
                                        },
                                        positiveButtonListener = {
                                            dismiss()
                                            onPayListener?.invoke(null)
                                        },
                                    )
                                }

                                "E_P_7" -> {
                                    // Subscription quota exhausted: the only button restarts the
                                    // subscription activity with a cleared task, and this refers
                                    // to the activity inside run.
                                    showMrtJDialogMessage(
                                        title = getString(R.string.title_subscription_no_quota_left),
                                        description = getString(R.string.message_subscriptions_no_quota_left),
                                        negativeText = getString(R.string.action_see_other_packages),
                                        typeButtonDialog = DialogType.LONG,
                                        negativeButtonListener = {
                                            TicketSubscriptionActivity.startWithClearTask(
                                                this,
                                            )
                                        },
                                    )
                                }

                                "E_P_8" -> {
                                    // Package unavailable: handled the same way as E_P_7, sending
                                    // the user back to choose another package.
                                    showMrtJDialogMessage(
                                        title = getString(R.string.title_package_unavailable),
                                        description = getString(R.string.message_package_unavailable),
                                        negativeText = getString(R.string.action_see_other_packages),
                                        typeButtonDialog = DialogType.LONG,
                                        negativeButtonListener = {
                                            TicketSubscriptionActivity.startWithClearTask(
                                                this,
                                            )
                                        },
                                    )
                                }

                                else -> {
                                    showError()
                                }
                            }
                        }
                    } else {
                        showError()
                    }
                },
            )
        }
    }

    /**
     * The ticket count row is hidden and the information text always states that subscriptions
     * cannot be refunded.
     */
    override fun initView() {
        binding.apply {
            containerTotalTicket.gone()
            tvInformation.text = getString(R.string.label_description_subscription_cannot_refunded)
        }
    }

    /**
     * The product id is narrowed with toInt, and a null paymentMethodType sends a null payment
     * method id in the request.
     */
    private fun fetchSubscriptionEstimation() {
        subscriptionInvoice?.let {
            viewModel.postSubscriptionEstimation(
                SubscriptionEstimationParam(
                    originStationId = it.originStation.id,
                    destinationStationId = it.destinationStation.id,
                    productId = it.product.id.toInt(),
                    paymentMethodId = paymentMethodType?.id,
                ),
            )
        }
    }

    companion object {
        const val defaultInt = 0
    }
}
