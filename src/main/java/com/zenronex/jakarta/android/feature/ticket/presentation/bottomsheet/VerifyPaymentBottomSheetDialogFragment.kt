/*
 * Shows a bottom sheet that checks whether the chosen payment method can cover a ticket purchase
 * before paying. It reads the ticket, payment method, method type and rebind flag from its
 * arguments, then asks TicketViewModel for a price estimate and watches the result. On success it
 * fills in the stations, price lines, discount and voucher rows and balance state, and enables or
 * disables the pay button. The pay button and rebind button both dismiss the sheet before calling
 * their callbacks, so onDismiss fires before onPay or onPaymentTypeSelected.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation.bottomsheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentVerifyPaymentBottomSheetBinding
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentMethod
import com.zenronex.jakarta.android.feature.ticket.data.model.response.TicketDiscount
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketEstimation
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketEstimationParam
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketVoucher
import com.zenronex.jakarta.android.feature.ticket.presentation.model.BuyTicket
import com.zenronex.jakarta.android.feature.ticket.viewmodel.TicketViewModel
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.ext.formatRupiah
import com.zenronex.jakarta.android.utillities.utils.getParcelableCompat
import com.zenronex.jakarta.android.utillities.utils.showMrtJErrorState
import com.zenbevex.nucleo.presentation.viewbinding.NucleoBottomSheetDialogFragment
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.nucleo.utils.extensions.showContent
import com.zenbevex.nucleo.utils.extensions.showLoading
import com.zenbevex.utils.exts.disable
import com.zenbevex.utils.exts.enable
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.isNotNull
import com.zenbevex.utils.exts.isNotNullOrZero
import com.zenbevex.utils.exts.observeResult
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.orZero
import com.zenbevex.utils.exts.visible
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The host sets the callbacks and voucherCode on the instance and passes the other inputs through
 * arguments, which readArguments turns into the private fields below.
 */
class VerifyPaymentBottomSheetDialogFragment :
    NucleoBottomSheetDialogFragment<FragmentVerifyPaymentBottomSheetBinding>() {

    private var paymentMethodType: PaymentMethodType? = null
    private var paymentMethod: PaymentMethod? = null
    private var buyTicket: BuyTicket? = null
    /**
     * This is read each time requestTicketEstimation runs, so a change also applies to a later
     * retry.
     */
    var voucherCode: String? = null
    /**
     * This holds the last successful estimate and is the source of the discount and voucher passed
     * to onPay.
     */
    private var ticketEstimation: TicketEstimation? = null
    /**
     * When true, the sheet shows the session-expired state and keeps the pay button disabled in
     * every branch except MASTERCARD and BLU without a discount or voucher.
     */
    private var needRebind: Boolean = false

    /**
     * This receives the discount and voucher from the last successful estimate, or null for both
     * if no estimate has succeeded yet.
     */
    var onPay: ((TicketDiscount?, TicketVoucher?) -> Unit)? = null
    var onPaymentTypeSelected: ((PaymentMethodType) -> Unit)? = null
    var onDismiss: (() -> Unit)? = null

    /**
     * Closing with the close button, the pay button or the rebind button all pass through here, so
     * onDismiss runs after every dismissal made from code.
     */
    override fun dismiss() {
        super.dismiss()
        onDismiss?.invoke()
    }

    /**
     * A back press or an outside tap cancels the dialog without calling dismiss(), so onDismiss is
     * also invoked here.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onDismiss?.invoke()
    }

    override val themeResId: Int = R.style.MrtJBottomSheetDialogTheme

    override fun getTagName(): String = VerifyPaymentBottomSheetDialogFragment::class.java.simpleName

    /**
     * The attachToParent flag is ignored and false is always passed, so the dialog attaches the
     * view itself.
     */
    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        group: ViewGroup?,
        attachToParent: Boolean
    ) = FragmentVerifyPaymentBottomSheetBinding.inflate(layoutInflater, group, false)

    override fun initAction(): Unit = with(binding) {
        imgClose.onClick {
            dismiss()
        }

        // dismiss() runs first, so onDismiss is called before onPay receives the estimate's
        // discount and voucher.
        btnPay.onClick {
            dismiss()
            onPay?.invoke(ticketEstimation?.discount, ticketEstimation?.voucher)
        }
    }

    override fun readArguments() {
        paymentMethodType = arguments?.getParcelableCompat(
            "key_payment_method_type",
            PaymentMethodType::class.java
        )

        paymentMethod = arguments?.getParcelableCompat(
            "key_payment_item",
            PaymentMethod::class.java
        )

        buyTicket = arguments?.getParcelableCompat(
            "key_buy_ticket",
            BuyTicket::class.java
        )

        // This stays false when there are no arguments or the key is absent.
        needRebind = arguments?.getBoolean("key_payment_need_rebind", false) ?: false
    }

    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // design_bottom_sheet is the Material dialog's sheet container. If it is not found,
        // bottomSheetBehavior stays null and the later expand is skipped.
        val bottomSheet = dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        }
    }

    /**
     * Koin supplies this view model, scoped to this fragment.
     */
    private val ticketViewModel: TicketViewModel by viewModel()

    override fun initObserver(): Unit = with(binding) {
        // The fetch is started before the observer is attached, so the loading, error and success
        // states arrive through the same observer.
        requestTicketEstimation()

        viewLifecycleOwner.observeResult(
            ticketViewModel.ticketEstimation,
            onLoading = { msvBottomSheet.showLoading() },
            onEmpty = null,
            onError = { _, message ->
                msvBottomSheet.showMrtJErrorState(
                    title = getString(R.string.message_error_generic),
                    message = message.orEmpty(),
                    action = getString(R.string.action_try_again) to {
                        // A retry sends the same parameters, including the current voucherCode.
                        requestTicketEstimation()
                    }
                )
            },
            onSuccess = {
                msvBottomSheet.showContent()
                ticketEstimation = it
                val ticketSingle = buyTicket
                val payment = paymentMethod
                if (ticketSingle == null || payment == null) return@observeResult
                imgPaymentBalance.loadImage(
                    requireContext(),
                    payment.logo.url,
                    R.drawable.ic_default,
                    false
                )

                tvDepartureStation.text = ticketSingle.departureStation.name
                tvDestinationStation.text = ticketSingle.destinationStation.name
                imgDirectionStation.setImageResource(
                    if (ticketSingle.isRoundTrip) {
                        R.drawable.ic_round_trip
                    } else {
                        R.drawable.ic_single_trip
                    }
                )

                val paymentMethodIdConstant = payment.methodId
                val labelBalance =
                    if (needRebind) {
                        // The rebind check comes first, so a KREDIVO method that needs rebinding
                        // still gets the session-expired title rather than the limit title.
                        R.string.label_account_payment_session_expired
                    } else if (PaymentMethodType.fromId(paymentMethodIdConstant) == PaymentMethodType.KREDIVO) {
                        R.string.label_insufficient_limit
                    } else {
                        R.string.label_insufficient_balance
                    }
                tvTitleErrorContainer.text = getString(labelBalance)

                val labelBalanceDesc =
                    if (needRebind) {
                        R.string.label_payment_need_rebind
                    } else if (PaymentMethodType.fromId(paymentMethodIdConstant) == PaymentMethodType.KREDIVO) {
                        R.string.label_less_limit_desc
                    } else {
                        // The method's displayName is passed as the format argument only when no
                        // rebind is needed.
                        R.string.label_less_balance_desc
                    }
                tvDescErrorContainer.text = getString(
                    labelBalanceDesc,
                    if (!needRebind) PaymentMethodType.fromId(paymentMethodIdConstant).displayName else ""
                )

                val remainingBalance =
                    if (PaymentMethodType.fromId(paymentMethodIdConstant) == PaymentMethodType.KREDIVO) {
                        // KREDIVO is labelled as a limit and every other method as a balance. Both
                        // labels are formatted with payment.name.
                        R.string.format_limit
                    } else {
                        R.string.format_balance
                    }
                tvLabelBalance.text = getString(remainingBalance, payment.name)

                if (needRebind) btnRebind.visible() else btnRebind.gone()
                btnRebind.onClick {
                    // The click does nothing when paymentMethodType is null. Otherwise it
                    // dismisses the sheet and hands the type back so the caller can rebind it.
                    paymentMethodType?.let {
                        dismiss()
                        onPaymentTypeSelected?.invoke(it)
                    }
                }

                tvTotalTicket.text = requireContext().getString(R.string.format_ticket_count, ticketSingle.totalTicket)
                tvLabelNormalPrice.text = getString(R.string.label_ticket_price)
                tvBalance.text =
                    if (needRebind) {
                        // When a rebind is needed, the balance is shown as a failed-to-load
                        // message in the error colour instead of the amount.
                        getString(R.string.label_failed_to_load)
                    } else {
                        (payment.balance).formatRupiah()
                    }
                if (needRebind) {
                    tvBalance.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorError))
                }

                // Ticket price counts only non-negative payment detail entries
                tvTicketPrice.text = (
                    ticketEstimation?.paymentDetails
                        ?.filter { detail -> detail.subTotal >= 0.0 }
                        ?.sumOf { detail -> detail.subTotal }
                        .orZero()
                        
                ).formatRupiah()
                tvTotalPayment.text = (it.amount).formatRupiah()

                val totalTicketPrice = it.amount

                when {
                    // This branch overrides the title, balance and total set above. It also hides
                    // the shortage and BLU containers, and leaves btnPay's enabled state
                    // unchanged.
                    paymentMethodType == PaymentMethodType.MASTERCARD -> {
                        imgPaymentBalance.loadImage(
                            requireContext(),
                            paymentMethod?.logo?.url.orEmpty(),
                            R.drawable.ic_default,
                            false
                        )

                        containerLessBalance.gone()
                        containerBluPayment.gone()
                        tvLabelBalance.text =
                            getString(R.string.label_payment_with_credicard_mastercard)
                        tvBalance.gone()
                        tvTotalPayment.text =
                            (totalTicketPrice).formatRupiah()
                    }

                    // This branch is the only place containerBluPayment is made visible. It
                    // otherwise matches the MASTERCARD branch.
                    paymentMethodType == PaymentMethodType.BLU -> {
                        imgPaymentBalance.loadImage(
                            requireContext(),
                            paymentMethod?.logo?.url.orEmpty(),
                            R.drawable.ic_default,
                            false
                        )

                        containerLessBalance.gone()
                        containerBluPayment.visible()
                        tvLabelBalance.text = getString(R.string.label_payment_blu)
                        tvBalance.gone()
                        tvTotalPayment.text =
                            (totalTicketPrice).formatRupiah()
                    }

                    else -> {
                        // This compares the estimated amount with the balance. For example, an
                        // amount of 20000 against a balance of 15000 shows the shortage container
                        // and disables pay. An amount of 15000 against the same balance enables
                        // pay unless needRebind is true.
                        val shouldShowError = totalTicketPrice > payment.balance || needRebind

                        if (shouldShowError) {
                            containerLessBalance.visible()
                            btnPay.disable()
                        } else {
                            containerLessBalance.gone()
                            btnPay.enable()
                        }
                    }
                }

                containerNormalPrice.gone()
                containerDiscountAmount.gone()
                containerDiscountVoucherAmount.gone()

                it.discount?.let { discount ->
                    containerNormalPrice.visible()
                    // The discount block runs after the when branch, so its balance check decides
                    // the final button state when a discount is present.
                    containerDiscountAmount.visible()

                    // The normal price adds only positive subtotals. For example, subtotals of
                    // 10000, 5000 and -3000 give 15000, the same as tvTicketPrice, because zero
                    // entries add nothing.
                    tvNormalPrice.text = (
                        it.paymentDetails.sumOf { it.subTotal.takeIf { it > 0 } ?: 0.0 }
                    ).formatRupiah()
                    tvDiscountName.text = getString(
                        R.string.format_discount_payment_name,
                        paymentMethodType?.displayName.orEmpty()
                    )
                    tvDiscountAmount.text = getString(
                        R.string.template_discounted_price,
                        (discount.discountAmount.toDouble()).formatRupiah()
                    )

                    tvTotalPayment.text = (totalTicketPrice).formatRupiah()

                    // BLU and MASTERCARD skip the balance comparison. A missing paymentMethod
                    // balance counts as zero, so any positive amount then shows the shortage.
                    val noShowError =
                        paymentMethodType == PaymentMethodType.BLU ||
                            paymentMethodType == PaymentMethodType.MASTERCARD

                    // This check repeats the balance rule when a discount is present; a method that
                    // needs rebinding keeps the button off.
                    if (!noShowError && totalTicketPrice > paymentMethod?.balance.orZero()) {
                        containerLessBalance.visible()
                        btnPay.disable()
                    } else {
                        containerLessBalance.gone()
                        if (needRebind) btnPay.disable() else btnPay.enable()
                    }
                }

                it.voucher?.let { voucher ->
                    containerNormalPrice.visible()
                    // The voucher block runs last, so when both a discount and a voucher exist,
                    // its check sets the final shortage and button state.
                    containerDiscountVoucherAmount.visible()

                    tvNormalPrice.text = (
                        it.paymentDetails.sumOf { it.subTotal.takeIf { it > 0 } ?: 0.0 }
                    ).formatRupiah()
                    tvDiscountVoucherAmount.text =
                        getString(
                            R.string.template_discounted_price,
                            (voucher.discountAmount.toDouble()).formatRupiah()
                        )

                    tvTotalPayment.text =
                        (totalTicketPrice).formatRupiah()

                    // The adjustment note appears when the voucher's amount exceeds the discount
                    // actually applied, for example voucherAmount 20000 against discountAmount
                    // 15000. This block never hides it.
                    val isVoucherNeedAdjustment =
                        voucher.isNotNull() && voucher.voucherAmount > voucher.discountAmount
                    if (isVoucherNeedAdjustment) {
                        tvVoucherAdjustmentInformation.visible()
                    }

                    val noShowError =
                        paymentMethodType == PaymentMethodType.BLU ||
                            paymentMethodType == PaymentMethodType.MASTERCARD

                    // Same balance rule as the discount block; BLU and MASTERCARD never show the
                    // shortage container, and a method that needs rebinding keeps the button off.
                    if (!noShowError && totalTicketPrice > paymentMethod?.balance.orZero()) {
                        containerLessBalance.visible()
                        btnPay.disable()
                    } else {
                        containerLessBalance.gone()
                        if (needRebind) btnPay.disable() else btnPay.enable()
                    }
                }

                root.post {
                    // The expand is posted so that it runs after the new content has been laid
                    // out, letting the sheet open to its full height.
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        )
    }

    private fun requestTicketEstimation() {
        buyTicket?.run {
            // The payment id is taken from the ticket when it is non-null and non-zero, otherwise
            // from paymentMethodType. An empty ticketId is sent as null. No request is made when
            // buyTicket is null.
            ticketViewModel.fetchTicketEstimation(
                TicketEstimationParam(
                    originStationId = departureStation.id,
                    destinationStationId = destinationStation.id,
                    qty = ticketCount,
                    isRoundTrip = isRoundTrip,
                    paymentMethod = if (paymentId.isNotNullOrZero()) paymentId else paymentMethodType?.id,
                    changeTripTicketRefId = ticketId.ifEmpty { null },
                    voucherCode = voucherCode
                )
            )
        }
    }

    /**
     * This has no members. Callers supply the arguments under the literal keys read in
     * readArguments.
     */
    companion object
}
