/*
 * Shows a paged list of tickets in a RecyclerView, with a loading row wherever a position holds no
 * ticket. getItemViewType picks the row type, and onCreateViewHolder passes that type to
 * createBinding to inflate the matching layout. It then wraps the layout in a ticket holder or a
 * load-more holder. The ticket holder fills its row from a Ticket and only builds the full layout
 * for the USED tap type, where it splits subscription claims from paid trips. The load-more holder
 * plays an animation and sends the superclass's offset and limit, read when the holder was made,
 * to the load-more listener on retry.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemTicketHistoryBinding
import com.zenronex.jakarta.android.databinding.LayoutLoadingListBinding
import com.zenronex.jakarta.android.feature.ticket.domain.model.Ticket
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.enums.TapType
import com.zenronex.jakarta.android.utillities.ext.formatRupiah
import com.zenronex.jakarta.android.utillities.utils.formatMillis
import com.zenbevex.nucleo.presentation.adapter.OnLoadMoreListener
import com.zenbevex.nucleo.presentation.viewbinding.adapter.endlessadapter.NucleoEndlessRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.endlessdiffutiladapter.NucleoEndlessItemViewHolder
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.utils.exts.getCompatColor
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.visible

/**
 * The caller's ArrayList is copied with toMutableList before it reaches the superclass, so later
 * changes to the caller's list do not show up in this adapter.
 */
class TicketHistoryAdapter(
    val context: Context,
    items: ArrayList<Ticket>
) : NucleoEndlessRecyclerAdapter<Ticket>(items.toMutableList()) {

    // 985213: ticket row, 981923: loading row
    override fun getItemViewType(position: Int): Int = if (items.getOrNull(position) != null) 985213 else 981923

    /**
     * Only 985213 inflates the ticket layout; every other view type, including unexpected values,
     * falls through to the loading layout.
     */
    fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding = when (viewType) {
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        985213 -> ItemTicketHistoryBinding.inflate(LayoutInflater.from(context), parent, false)
        else -> LayoutLoadingListBinding.inflate(LayoutInflater.from(context), parent)
    }

    /**
     * Ticket holders get the adapter's context, which bind uses for string and colour lookups.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        // The load-more holder takes the retry flag and both load-more values as they stand when
        // the holder is created, so it is not recycled: each loading row gets a new one.
        985213 -> TicketEndlessViewHolder(context, createBinding(parent, viewType))
        else -> TicketEndlessLoadMoreViewHolder<Ticket>(
            createBinding(parent, viewType),
            onLoadMoreListener,
            false,
            offset,
            limit
        ).apply { setIsRecyclable(false) }
    }

    /**
     * Declared inner so bind can reach the adapter's context property.
     */
    inner class TicketEndlessViewHolder(
        mContext: Context, mBinding: ViewBinding
    ) : NucleoEndlessItemViewHolder<Ticket>(mBinding) {
        override fun bind(data: Ticket?) {
            // A null ticket returns before any view is touched, so the row keeps whatever it
            // showed last.
            data ?: return

            with(binding as ItemTicketHistoryBinding) {
                tvDepartureStationTicket.text = data.startStation.name
                tvDestinationStationTicket.text = data.destinationStation.name
                // createdAt is multiplied by 1000 before formatting, so a createdAt of
                // 1,700,000,000 reaches formatMillis as 1,700,000,000,000.
                tvDateTicket.text = formatMillis(data.createdAt * 1000)
                data.apply {
                    // The free badge shows for any total at or below zero, so 0.0 shows it and
                    // 5000.0 hides it.
                    if (totalPayment <= 0.0) {
                        imgPaymentFree.visible()
                    } else {
                        imgPaymentFree.gone()
                    }
                    // The notes box is only shown, with the change-destination text, for change
                    // trips.
                    if (isChangeTrip) {
                        notesContainer.visible()
                        tvNotesTicket.text =
                            context.getString(R.string.action_ticket_change_destination)
                    } else {
                        notesContainer.gone()
                    }

                    // Only TapType.USED fills in the rest of the row; any other tap type leaves
                    // these views as they were.
                    when (data.tapType) {
                        TapType.USED -> {
                            val isSubscription = data.isSubscription
                            val ticketStatus = data.ticketStatus

                            // Subscription rows hide the payment total and payment status, and
                            // show the package name with a claim-date label and a claim-success
                            // status.
                            if (isSubscription) {
                                totalPaymentContainer.gone()
                                containerSubsStatus.visible()
                                containerUsedTicketStatus.gone()
                                tvLabelDateTicket.text = context.getString(R.string.label_claim_date)
                                tvPackageName.text = data.ticketProduct.name
                                tvTicketSubscriptionStatus.text = context.getString(R.string.label_claim_success)
                                containerTicketSubsStatus.apply {
                                    // Card and text colours both come from the ticket's status, so
                                    // the badge matches the status value.
                                    setCardBackgroundColor(ticketStatus.backgroundColor)
                                }
                                tvTicketSubscriptionStatus.setTextColor(ticketStatus.textColor)
                            } else {
                                totalPaymentContainer.visible()
                                containerSubsStatus.gone()
                                containerUsedTicketStatus.visible()
                                if (totalPayment > 0.0) {
                                    imgPaymentTicketStatus.visible()
                                } else {
                                    imgPaymentTicketStatus.gone()
                                }
                                // Business payments use a bundled drawable at wrap_content size;
                                // every other method loads paymentImage, falling back to
                                // ic_default.
                                val businessId = PaymentMethodType.BUSINESS.id
                                imgPaymentTicketStatus.apply {
                                    if (data.paymentId == businessId) {
                                        setImageResource(R.drawable.ic_mrt_business)
                                        layoutParams =
                                            LinearLayoutCompat.LayoutParams(
                                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT
                                            )
                                    } else {
                                        // the image view's own context
                                        loadImage(
                                            context,
                                            data.paymentImage,
                                            R.drawable.ic_default,
                                            false
                                        )
                                    }
                                }
                                with(tvPaymentMethodName) {
                                    text = data.paymentName
                                    // The method name is shown for every payment except business,
                                    // the same split as the icon above.
                                    if (data.paymentId != PaymentMethodType.BUSINESS.id) {
                                        visible()
                                    } else {
                                        gone()
                                    }
                                }
                                // Status text comes from a string resource held on the status, so
                                // each status brings its own message.
                                tvPaymentTicketStatus.text = context.getString(ticketStatus.messageRes)
                                containerTicketStatus.apply {
                                    setCardBackgroundColor(ticketStatus.backgroundColor)
                                }
                                tvPaymentTicketStatus.setTextColor(ticketStatus.textColor)
                            }

                            // The title background, station colours and direction tint below apply
                            // to both subscription and paid USED rows.
                            containerTitle.background =
                                ColorDrawable(context.getCompatColor(R.color.colorPrimaryLight))

                            tvDestinationStationTicket.setTextColor(
                                ContextCompat.getColor(context, R.color.colorPrimary)
                            )
                            tvDepartureStationTicket.setTextColor(
                                ContextCompat.getColor(context, R.color.colorPrimary)
                            )
                            imgTicketDirection.imageTintList =
                                ContextCompat.getColorStateList(context, R.color.colorPrimary)

                            tvInvoiceTicket.text = data.invoiceNumber
                            // The ticket count is an Int rendered as plain digits, for example 2
                            // becomes "2".
                            tvSumTicket.text = data.ticketCount.toString()
                            // isRoundTrip picks between the round-trip and one-way labels.
                            tvTypeTicket.text =
                                if (data.isRoundTrip) {
                                    context.getString(R.string.label_type_round_trip)
                                } else {
                                    context.getString(R.string.label_type_one_way)
                                }
                            // The total is formatted with formatRupiah; a free ticket still goes
                            // through the same formatter.
                            tvTotalPaymentTicket.text = totalPayment.formatRupiah()
                        }

                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * The type parameter only satisfies the superclass, since bind never reads data.
     */
    class TicketEndlessLoadMoreViewHolder<T>(
        viewBinding: ViewBinding,
        private val onLoadMoreListener: OnLoadMoreListener?,
        private val hideRetry: Boolean,
        private val firstValue: Int,
        private val secondValue: Int,
    ) : NucleoEndlessItemViewHolder<T>(viewBinding) {
        private val viewBinding: ViewBinding = viewBinding

        override fun bind(data: T?) {
            val mBindingLoadMore = viewBinding as LayoutLoadingListBinding
            // The loading animation restarts on every bind.
            mBindingLoadMore.loading.playAnimation()
            mBindingLoadMore.btnRetry.apply {
                // The adapter always passes false for hideRetry, so retry is visible on every
                // loading row it creates.
                visibility = if (!hideRetry) View.VISIBLE else View.GONE
                // A click sends the firstValue and secondValue saved when the holder was built,
                // not the adapter's current offset and limit.
                setOnClickListener { onLoadMoreListener?.onLoadMore(firstValue, secondValue) }
            }
        }
    }
}
