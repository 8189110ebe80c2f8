/*
 * Shows payment methods as a row of clickable logo icons, one per PaymentItem. Each holder loads
 * the method's logo from its URL, with a default drawable as placeholder, and sends taps to an
 * optional callback. createItemViewHolder and onCreateViewHolder build the same holder from
 * createBinding, so either creation path gives the same row.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemPaymentMethodIconBinding
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItem
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.utils.exts.onClick

/**
 * The incoming list is copied into a mutable list for the base adapter. A null onItemClick makes
 * taps do nothing instead of failing.
 */
class ChoosePaymentHorizontalIconsAdapter(
    private val context: Context,
    data: List<PaymentItem>,
    private val onItemClick: ((PaymentItem) -> Unit)?
) :
    NucleoRecyclerAdapter<PaymentItem>(context, data.toMutableList()) {
    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding =
        ItemPaymentMethodIconBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NucleoItemViewHolder<PaymentItem> {

        // The cast holds because createBinding always returns an ItemPaymentMethodIconBinding.
        return ItemPaymentIconViewHolder(context, createBinding(parent, viewType) as ItemPaymentMethodIconBinding)

    }

    inner class ItemPaymentIconViewHolder(mContext: Context, binding: ItemPaymentMethodIconBinding) :
        NucleoItemViewHolder<PaymentItem>(binding, null, null) {

        /**
         * Runs for every item as it scrolls into view. The click listener is set again each time,
         * so a reused holder always reports its current item.
         */
        override fun bind(data: PaymentItem) {
            val mBinding = binding as ItemPaymentMethodIconBinding
            with(mBinding) {
                // Uses the image view's own context and falls back to ic_default when the logo URL
                // cannot be loaded.
                ivPaymentMethod.loadImage(
                    ivPaymentMethod.context,
                    data.paymentMethod.logo.url,
                    R.drawable.ic_default,
                    false
                )

                ivPaymentMethod.onClick {
                    // The safe call lets the adapter work without a click handler.
                    onItemClick?.invoke(data)
                }
            }
        }
    }

    /**
     * Overrides RecyclerView's factory directly, so rows are built here with the same binding and
     * cast as createItemViewHolder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        return ItemPaymentIconViewHolder(context, createBinding(parent, viewType) as ItemPaymentMethodIconBinding)
    }
}
