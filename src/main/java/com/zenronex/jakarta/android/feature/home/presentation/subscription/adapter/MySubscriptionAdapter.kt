/*
 * Binds SubscriptionTransaction items into rows of a NucleoRecyclerAdapter, with each row showing
 * the route, the remaining ticket count, the expiry date and a claim button. The base adapter
 * calls createItemViewHolder, which inflates the row through createBinding and hands it to the
 * inner view holder. bind then fills the views and forwards claim taps to the optional
 * clickListener.
 */
package com.zenronex.jakarta.android.feature.home.presentation.subscription.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemMySubscriptionBinding
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionTransaction
import com.zenronex.jakarta.android.utillities.utils.formatMillis
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.utils.exts.onClick

class MySubscriptionAdapter(
    context: FragmentActivity,
    items: ArrayList<SubscriptionTransaction>,
    val clickListener: ((SubscriptionTransaction) -> Unit)?
): NucleoRecyclerAdapter<SubscriptionTransaction>(context, items ) {

    val context: Context = context

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        return ItemMySubscriptionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    /**
     * The cast holds because createBinding always returns an ItemMySubscriptionBinding.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): SubscriptionViewHolder {
        return SubscriptionViewHolder(
            context,
            createBinding(parent, viewType) as ItemMySubscriptionBinding
        )
    }

    inner class SubscriptionViewHolder(mContext: Context, binding: ItemMySubscriptionBinding) :
        NucleoItemViewHolder<SubscriptionTransaction>(binding, null, null) {

        override fun bind(data: SubscriptionTransaction) {
            val item = data

            (binding as ItemMySubscriptionBinding).run {
                tvDepartureStationTicket.text = item.originStation.name
                tvDestinationStationTicket.text = item.destinationStation.name
                // Remaining tickets are stock minus used, e.g. stock 10 and used 3 gives 7.
                tvRemainingTicket.text = context.getString(
                    R.string.format_remaining_ticket,
                    item.stock - item.used
                )

                // expiredAt is multiplied by 1000 before formatting, so it is read as seconds and
                // turned into milliseconds, e.g. 1700000000 becomes 1700000000000.
                tvExpiredTicketSubscription.text = context.getString(
                    R.string.format_expired_package,
                    formatMillis(
                        item.expiredAt.times(1000), "dd MMM yyyy"
                    )
                )
                // More than one remaining ticket picks the img_bg_mysubcription_items background
                // and a 0.4 guideline. One or fewer, including zero or a negative count, picks the
                // other drawable and 0.42.
                main.background = ContextCompat.getDrawable(
                    context,
                    if (item.stock - item.used > 1) R.drawable.img_bg_mysubcription_items else R.drawable.img_bg_my_subscription_item
                )
                 guidelineCenter.setGuidelinePercent(
                     if (item.stock - item.used > 1) 0.4f else 0.42f
                 )
                // When clickListener is null the tap does nothing.
                btnClaim.onClick {
                    clickListener?.invoke(item)

                }
            }
        }
    }
}
