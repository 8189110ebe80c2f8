/*
 * Shows a paged list of subscription invoices in an endless adapter, with a loading row after the
 * real items. getItemViewType sends every position that holds an invoice to the invoice row type.
 * Any position past the list end gets the loading type. onCreateViewHolder picks the binding and
 * holder for each type. The invoice holder fills stations, dates, package, status colours, payment
 * method and totals. The loading holder plays an animation and forwards retries to the shared
 * OnLoadMoreListener, using the adapter's offset and limit.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemSubscriptionHistoryBinding
import com.zenronex.jakarta.android.databinding.LayoutLoadingListBinding
import com.zenronex.jakarta.android.feature.ticket.domain.model.SubscriptionInvoice
import com.zenronex.jakarta.android.utillities.ext.formatRupiah
import com.zenronex.jakarta.android.utillities.utils.formatMillis
import com.zenbevex.nucleo.presentation.adapter.OnLoadMoreListener
import com.zenbevex.nucleo.presentation.viewbinding.adapter.endlessadapter.NucleoEndlessRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.endlessdiffutiladapter.NucleoEndlessItemViewHolder
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.utils.exts.getColorCompat
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.orZero
import com.zenbevex.utils.exts.visible

class SubscriptionHistoryAdapter(private val context: Context, items: ArrayList<SubscriptionInvoice>) :
    NucleoEndlessRecyclerAdapter<SubscriptionInvoice>(items.toMutableList())
{
    /**
     * getOrNull returns null for an index past the end of items, so the extra trailing position
     * becomes the loading row, not an out-of-bounds crash.
     */
    override fun getItemViewType(position: Int): Int {
        // 985213: invoice row, 981923: loading row
        return if (items.getOrNull(position) != null) {
            985213
        } else {
            981923
        }
    }

    fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        // Only the invoice type gets the item layout. Every other value falls through to the
        // loading layout.
        return if(viewType == 985213) {
            ItemSubscriptionHistoryBinding.inflate(LayoutInflater.from(context), parent, false)
        } else  {
            LayoutLoadingListBinding.inflate(LayoutInflater.from(context), parent)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if(viewType == 985213) {
            val binding = createBinding(parent, viewType)
            // The binding is passed untyped, and the holder casts it back to
            // ItemSubscriptionHistoryBinding in bind.
            SubscriptionEndlessViewHolder(context, binding)
        }else{
            val binding = createBinding(parent, viewType)
            // isAutoLoadMore is passed as true, so the retry button stays hidden. The adapter's
            // offset and limit are read when the holder is created, not on each bind.
            SubscriptionEndlessLoadMoreViewHolder<Any>(
                binding,
                onLoadMoreListener,
                true,
                offset,
                limit
            )
        }

    /**
     * Nested and not inner, so it gets everything it needs through the constructor instead of from
     * the adapter.
     */
    class SubscriptionEndlessLoadMoreViewHolder<T>(
        private val viewBinding: ViewBinding,
        private val onLoadMoreListener: OnLoadMoreListener?,
        private val isAutoLoadMore: Boolean,
        private val currentPage: Int,
        private val totalItemCount: Int
    ) : NucleoEndlessItemViewHolder<T>(viewBinding) {

        override fun bind(data: T?) {
            val loadingBinding = viewBinding as LayoutLoadingListBinding
            loadingBinding.loading.playAnimation()
            val btnLoadMore = loadingBinding.btnRetry
            // The manual load-more button appears only when paging is not automatic; the loading
            // runs in both cases.
            btnLoadMore.visibility = if (!isAutoLoadMore) View.VISIBLE else View.GONE
            btnLoadMore.setOnClickListener {
                // Sends the page and count captured at creation. If the adapter's offset changes
                // later, a reused holder still reports the old values.
                onLoadMoreListener?.onLoadMore(currentPage, totalItemCount)
            }
        }
    }

    inner class SubscriptionEndlessViewHolder(mContext: Context, mBinding: ViewBinding)
        : NucleoEndlessItemViewHolder<SubscriptionInvoice>(mBinding) {

        override fun bind(data: SubscriptionInvoice?) {
            // A null invoice leaves the row as it was bound before.
            val historyData = data ?: return
            val itemBinding = binding as ItemSubscriptionHistoryBinding

            with(itemBinding) {
                tvDepartureStationTicket.text = historyData.originStation.name
                tvDestinationStationTicket.text = historyData.destinationStation.name

                // createdAt is a string of seconds, multiplied to get milliseconds. For example,
                // "1700000000" becomes 1700000000000. A non-numeric value becomes 0, so the row
                // shows the epoch time.
                val timestampMillis = historyData.createdAt.toLongOrNull().orZero() * 1000L
                tvDateTicket.text = formatMillis(timestampMillis)

                // Title and station colours are set on every bind, so reused rows never keep other
                // colours.
                containerTitle.background = ColorDrawable(
                    context.getColorCompat(R.color.colorPrimaryLight))
                tvDestinationStationTicket.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                tvDepartureStationTicket.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                val tint =
                    ContextCompat.getColorStateList(context, R.color.colorPrimary)

                imgTicketDirection.setImageTintList(tint)

                val packageModel = historyData.product
                tvPackageName.text = packageModel.name

                // The status object supplies the label resource plus the card and text colours, so
                // each status styles itself.
                val paymentThird= historyData.status

                tvPaymentTicketStatus.text = context.getString(paymentThird.messageRes)
                containerTicketStatus.setCardBackgroundColor(paymentThird.backgroundColor)
                tvPaymentTicketStatus.setTextColor(paymentThird.textColor)

                tvPackageShippingDetail.text = historyData.option.subscriptionEmail

                // The payment logo is shown only for a positive amount. Zero or negative hides it,
                // though the image still loads into the hidden view.
                if (historyData.amount > 0.0) {
                    imgPaymentTicketStatus.visible()
                } else {
                    imgPaymentTicketStatus.gone()
                }
                imgPaymentTicketStatus.loadImage(
                    imgPaymentTicketStatus.context,
                    historyData.paymentMethod.logo.url,
                    R.drawable.ic_default,
                    false
                )
                tvPaymentMethodName.text = historyData.paymentMethod.name
                tvInvoiceTicket.text = historyData.invoiceNumber
                tvTotalTicket.text = historyData.ticketCount.toString()
                // The amount is converted to Double before Rupiah formatting.
                tvTotalPaymentTicket.text = historyData.amount.toDouble().formatRupiah()
                // expiredAt is also in seconds, so it is scaled to milliseconds in the same way
                // before formatMillis.
                val validUntil = packageModel.expiredAt * 1000L
                tvClaimTicketPeriod.text = formatMillis(validUntil)
            }
        }
    }
}
