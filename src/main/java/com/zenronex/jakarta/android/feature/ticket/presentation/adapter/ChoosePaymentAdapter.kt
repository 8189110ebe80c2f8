/*
 * Renders a list of PaymentItem rows for choosing a payment method, each showing the method's
 * logo, name and optional notes. Rows reflect the method's account status: only ACTIVE ones pass
 * taps to the optional onItemClick callback, and INACTIVE ones are drawn greyed out with their
 * notes forced visible. Because holders are recycled, bind resets the tint and icon filter before
 * applying status styling.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation.adapter

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemPaymentSelectionBinding
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItem
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodAccountStatus
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.utils.exts.getColorCompat
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.visible

/**
 * The list is copied with toMutableList, so later changes to the caller's list do not reach the
 * adapter.
 */
class ChoosePaymentAdapter (
    private val context: Context,
    data: List<PaymentItem>,
    private val onItemClick: ((PaymentItem) -> Unit)?,
) : NucleoRecyclerAdapter<PaymentItem>(context, data.toMutableList()) {
    
    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        return ItemPaymentSelectionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }
    
    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NucleoItemViewHolder<PaymentItem> {
        // The cast holds because createBinding only inflates ItemPaymentSelectionBinding.
        return ItemPaymentViewHolder(context, createBinding(parent, viewType) as ItemPaymentSelectionBinding)
    }
    
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Builds the same holder as createItemViewHolder, so either creation path yields a freshly
        // inflated payment row.
        return ItemPaymentViewHolder(context, createBinding(parent, viewType) as ItemPaymentSelectionBinding)
    }
    
    inner class ItemPaymentViewHolder(
        mContext: Context,
        binding: ItemPaymentSelectionBinding
    ) : NucleoItemViewHolder<PaymentItem>(
        binding, null, null
    ) {
        override fun bind(item: PaymentItem) {
            (binding as ItemPaymentSelectionBinding).apply {
                // Resets the white tint and clears the icon filter first, since a recycled view
                // may still carry an INACTIVE row's grey styling.
                root.backgroundTintList = ContextCompat.getColorStateList(context, R.color.colorWhite)
                imgIcon.clearColorFilter()
                imgIcon.loadImage(
                    imgIcon.context,
                    item.paymentMethod.logo.url,
                    R.drawable.ic_default,
                    false,
                )
                val paymentMethod = item.paymentMethod
                tvLabel.text = paymentMethod.name
                // Taps on rows whose status is anything other than ACTIVE, such as PENDING or
                // INACTIVE, are ignored.
                root.onClick {
                    if (item.paymentMethod.status.accountStatus == PaymentMethodAccountStatus.ACTIVE) {
                        onItemClick?.invoke(item)
                    }
                }
                
                val displayNotes = item.displayNotes
                tvDisplayNotes.apply {
                    // Blank notes, such as only spaces, hide the view; any other text shows it in
                    // the accent color.
                    if (displayNotes.isNotBlank()) {
                        tvDisplayNotes.visible()
                    } else {
                        tvDisplayNotes.gone()
                    }
                    setTextColor(context.getColorCompat(R.color.colorAccent))
                    text = displayNotes
                }
                // INACTIVE overrides the steps above: the notes become visible even if blank, the
                // text turns secondary black, and the row background switches to the disabled
                // color.
                if (paymentMethod.status.accountStatus == PaymentMethodAccountStatus.INACTIVE) {
                    tvDisplayNotes.apply {
                        visible()
                        text = displayNotes
                        setTextColor(this@ChoosePaymentAdapter.context.getColorCompat(R.color.colorSecondaryBlack))
                        imgIcon.colorFilter =
                            ColorMatrixColorFilter(
                                ColorMatrix().apply {
                                    // Zero saturation renders the logo in greyscale.
                                    setSaturation(0f)
                                },
                            )
                        root.backgroundTintList = ContextCompat.getColorStateList(
                            this@ChoosePaymentAdapter.context,
                            R.color.colorDisabledBackground,
                        )
                    }
                }
                
            }
        }
        
    }
    
}
