/*
 * Binds payment methods into rows on PaymentConfigActivity, each showing logo, name, connection
 * status and a switch. createItemViewHolder inflates a row binding and wraps it in
 * ConnectPaymentViewHolder. Its bind first sets a default look, then, when the method's status is
 * INACTIVE, overrides parts of it with a greyed-out look. Because views are reused between items,
 * bind sets the background, logo filter, status text and switch state on every call. Switch taps
 * go to a ConnectPaymentClickListener built from the row binding, the connection state, this
 * adapter and the item.
 */
package com.zenronex.jakarta.android.feature.payment.presentation.adapter

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemConnectPaymentBinding
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItem
import com.zenronex.jakarta.android.feature.payment.presentation.PaymentConfigActivity
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodAccountStatus
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.utils.exts.disable
import com.zenbevex.utils.exts.enable
import com.zenbevex.utils.exts.hide
import com.zenbevex.utils.exts.show
import app.payment.adapter.ConnectPaymentClickListener

/**
 * The activity serves as the Context for drawables, colours, strings and image loading in every
 * row.
 */
class ConnectPaymentAdapter(
    private val context: PaymentConfigActivity,
    data: ArrayList<PaymentItem>,
    val onItemClick: ((PaymentItem) -> Unit)? = null
) : NucleoRecyclerAdapter<PaymentItem>(context, data) {

    override fun createBinding(
        parent: ViewGroup,
        viewType: Int
    ): ItemConnectPaymentBinding {
        return ItemConnectPaymentBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    inner class ConnectPaymentViewHolder(
        mContext: Context,
        binding: ItemConnectPaymentBinding
    ) : NucleoItemViewHolder<PaymentItem>(binding, null, null) {

        override fun bind(data: PaymentItem) {
            val holderBinding = binding as ItemConnectPaymentBinding
            val paymentMethod = data.paymentMethod

            // Connected means a linked account exists and the account is not still
            // pending; a pending account reads as not connected.
            val isConnected =
                (data.userAccount.id.isNotEmpty() && (data.userAccount.status.accountStatus != PaymentMethodAccountStatus.PENDING))

            holderBinding.apply {
                val clPaymentMethod = root

                // Set on every bind because the INACTIVE branch below replaces the background with
                // a solid colour.
                clPaymentMethod.background =
                    ContextCompat.getDrawable(context, R.drawable.bg_rounded_10_with_stroke)

                imgItem.apply {
                    // Cleared first so that a greyscale filter left on a reused view by an
                    // inactive method does not carry over.
                    clearColorFilter()

                    loadImage(
                        context,
                        paymentMethod.logo.url,
                        R.drawable.ic_default,
                        false)
                }
                tvTitleItem.text = paymentMethod.name
                tvStatusConnection.apply {
                    text = context.getString(
                        if (isConnected) R.string.label_connected else R.string.label_not_connected
                    )

                    setTextColor(
                        context.getColor(
                            if (isConnected) R.color.colorPrimary else R.color.colorSecondaryBlack
                        )
                    )

                    // The status label and the switch show only when the method requires binding;
                    // other methods show just logo and name.
                    if (paymentMethod.requireBinding) {
                        show()
                    } else {
                        hide()
                    }
                }
                btnSwitch.apply {
                    if (paymentMethod.requireBinding) {
                        show()
                    } else {
                        hide()
                    }
                    // Follows the computed connection, so an account that exists but is PENDING
                    // shows the switch off.
                    isChecked = isConnected

                    // The switch is enabled only while the method itself is ACTIVE, a status
                    // separate from the account status used for isConnected.
                    if (paymentMethod.status.accountStatus == PaymentMethodAccountStatus.ACTIVE) {
                        enable()
                    } else {
                        disable()
                    }

                    // A new listener is attached on each bind, carrying this item's connection
                    // state as computed at bind time.
                    setOnClickListener(
                        ConnectPaymentClickListener(
                            holderBinding,
                            isConnected,
                            this@ConnectPaymentAdapter,
                            data
                        )
                    )
                }

                // Runs after the default setup, so for inactive methods its values replace those
                // set above.
                if (paymentMethod.status.accountStatus == PaymentMethodAccountStatus.INACTIVE) {
                    btnSwitch.disable()

                    val matrix = ColorMatrix()
                    // Saturation 0 makes the logo greyscale.
                    matrix.setSaturation(0F)

                    val filter = ColorMatrixColorFilter(matrix)
                    imgItem.colorFilter = filter

                    // A connected but inactive method keeps its switch on, with the track tinted
                    // colorWhiteGrey.
                    if (isConnected) {
                        btnSwitch.trackTintList =
                            ContextCompat.getColorStateList(context, R.color.colorWhiteGrey)
                    }

                    tvStatusConnection.apply {
                        // The label shows the item's displayNotes instead of the connected or
                        // not-connected text.
                        text = data.displayNotes
                        setTextColor(
                            ContextCompat.getColor(
                                tvStatusConnection.context,
                                R.color.colorSecondaryBlack
                            )
                        )
                    }

                    clPaymentMethod.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.colorDisabledBackground)
                    )
                }
            }
        }
    }

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NucleoItemViewHolder<PaymentItem> {
        val itemBinding = createBinding(parent, viewType)
        return ConnectPaymentViewHolder(context, itemBinding)
    }
}
