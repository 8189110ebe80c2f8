/*
 * Shows up to two payment-method promotions passed in through the fragment's arguments.
 * readArguments copies the parcelable list into paymentItems, and initViews fills the first promo
 * row from item 0 and the second row from item 1. initViews reads only that stored list, so it
 * shows nothing until readArguments has run.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentPaymentPromoBinding
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItem
import com.zenronex.jakarta.android.utillities.utils.getParcelableArrayListCompat
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.nucleosnucleo.presentation.viewbinding.NucleoFragment
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.visible

class PaymentPromoFragment : NucleoFragment() {

    /**
     * Stays empty when there are no arguments or the key holds no list, so initViews never works
     * on a null list.
     */
    private var paymentItems: List<PaymentItem> = emptyList()

    override fun readArguments() {
        paymentItems = arguments?.getParcelableArrayListCompat(
            key = "key_payment_item",
            clazz = PaymentItem::class.java
        )?.toList() ?: emptyList()
    }

    override fun initViews() {
        with(binding as FragmentPaymentPromoBinding) {
            // The second row is shown only for exactly two items. With three or more it is hidden,
            // and only item 0 is displayed.
            if (paymentItems.size == 2) {
                secondPromoContainer.visible()
            } else {
                secondPromoContainer.gone()
            }
            // With an empty list, the first row keeps whatever the layout defines and the second
            // row is hidden.
            if (paymentItems.isNotEmpty()) {
                tvPaymentMethodPromo1.text = paymentItems[0].displayNotes
                ivPaymentMethod1.loadImage(
                    requireContext(),
                    paymentItems[0].paymentMethod.logo.url,
                    R.drawable.ic_default,
                    rounded = false
                )
                if (paymentItems.size == 2) {
                    tvPaymentMethodPromo2.text = paymentItems[1].displayNotes
                    ivPaymentMethod2.loadImage(
                        requireContext(),
                        paymentItems[1].paymentMethod.logo.url,
                        R.drawable.ic_default,
                        rounded = false
                    )
                }
            }
        }
    }

    override fun initAction() {}

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): ViewBinding {
        // Both container and attachToParent are ignored, so the binding is inflated without a
        // parent.
        return FragmentPaymentPromoBinding.inflate(inflater)
    }

    companion object

}
