/*
 * Binds active tickets to card rows in a RecyclerView list. The adapter inflates one
 * ItemTicketActiveBinding per row and wraps it in an inner view holder. On each bind, the holder
 * fills in the station, date, reference and expiry text. It then chooses the date label, the
 * payment display and the button states from three inputs: the ticket's flag code, its payment id
 * and its tap type. Both buttons pass the bound ticket to optional callbacks, and a null callback
 * makes the click do nothing.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemTicketActiveBinding
import com.zenronex.jakarta.android.feature.ticket.domain.model.Ticket
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.enums.TapType
import com.zenronex.jakarta.android.utillities.utils.formatMillis
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.utils.exts.getColorCompat
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.hide
import com.zenbevex.utils.exts.setOnSingleClickListener
import com.zenbevex.utils.exts.show
import com.zenbevex.utils.exts.visible

/**
 * The ticket list goes straight to the base adapter. onItemClick serves the change-destination
 * button and onTapClick serves the tap button.
 */
class TicketActiveAdapter(
        private val context: Context,
        tickets: ArrayList<Ticket>,
        private val onItemClick: ((Ticket) -> Unit)?,
        private val onTapClick: ((Ticket) -> Unit)?
) : NucleoRecyclerAdapter<Ticket>(context, tickets) {

    override fun createItemViewHolder(viewGroup: ViewGroup, viewType: Int): NucleoItemViewHolder<Ticket> =
            TicketViewHolder(context, createBinding(viewGroup, viewType))

    /**
     * attachToRoot is false because the RecyclerView adds each row view itself.
     */
    override fun createBinding(viewGroup: ViewGroup, i: Int): ItemTicketActiveBinding {
        val from = LayoutInflater.from(context)
        return ItemTicketActiveBinding.inflate(from, viewGroup, false)
    }

    /**
     * Being inner, the holder reads the adapter's context and both callbacks directly.
     */
    private inner class TicketViewHolder(context: Context, binding: ItemTicketActiveBinding) : NucleoItemViewHolder<Ticket>(binding) {

        override fun bind(data: Ticket) {
            (binding as ItemTicketActiveBinding).run {
                //ticket info
                val startStation = data.startStation.name
                tvDepartureStationTicket.text = startStation

                val destinationStation = data.destinationStation.name
                tvDestinationStationTicket.text = destinationStation

                // createdAt is multiplied by 1000 before formatting, so it is treated as seconds
                // and turned into milliseconds, e.g. 1,700,000,000 becomes 1,700,000,000,000.
                // expiredAt gets the same conversion below.
                val dateTicket = formatMillis(data.createdAt.times(1000))
                tvDateTicket.text = dateTicket

                tvRefTicket.text = data.qrRef
                tvNumberTicket.text = data.ticketNumber

                val expiredTicket = context.getString(
                        R.string.format_ticket_expire_in,
                        formatMillis(data.expiredAt.times(1000))
                )
                tvExpiredTicket.text = expiredTicket

                val flag = data.flag.code
                val labelText = context.getString(
                        when {
                            // The claim-date label appears only when flag is 3 and the payment is
                            // not the business method. Every other combination, including flag 3
                            // with business payment, uses the ticket-date label.
                            flag == 3 && data.paymentId != PaymentMethodType.BUSINESS.id -> R.string.label_claim_date
                            else -> R.string.label_ticket_date
                        }
                )
                tvLabelDateTicket.text = labelText

                //payment info
                val totalPayment = data.totalPayment.toInt()

                val imgPayment = imgPaymentTicket
                val paymentFree = imgPaymentFree
                val paymentName = tvPaymentTicket

                if (totalPayment > 0) {
                    if (data.paymentId == PaymentMethodType.BUSINESS.id) {
                        // Business payment uses a bundled icon instead of loading
                        // data.paymentImage, and its name text is hidden further down.
                        imgPayment.setImageResource(R.drawable.ic_mrt_business)
                        //size the business icon to wrap content
                        imgPayment.layoutParams = LinearLayoutCompat.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    } else {
                        // R.drawable.ic_default is passed as the fallback image for the payment
                        // icon.
                        imgPayment.loadImage(imgPayment.context, data.paymentImage, R.drawable.ic_default, false)
                    }

                    imgPayment.show()

                    with(paymentName) {
                        text = data.paymentName
                        if (data.paymentId != PaymentMethodType.BUSINESS.id) show() else hide()
                    }

                    // Each branch sets all three payment views, so a recycled row never keeps the
                    // other branch's visibility.
                    paymentFree.hide()
                } else {
                    imgPayment.hide()
                    paymentName.hide()
                    paymentFree.show()
                }

                //handle button change destination
                with(btnChangeDestinationTicket) {
                    // Flag 2 removes the button from the layout, flag 3 uses hide() instead of
                    // gone(), and any other flag shows it. Only flag 2 leaves the visibility at
                    // GONE after this line, so the check below reaches flag 3 alone.
                    if (flag == 2) gone() else visible()
                    if (visibility != View.GONE) {
                        if (flag == 3) hide()
                    }

                    // The listener is set again on every bind so the click sends this row's ticket
                    // rather than one bound earlier.
                    setOnSingleClickListener {
                        onItemClick?.invoke(data)
                    }
                }

                //handle button tap ticket
                val isUsing = flag == 3

                btnTapTicket.run {
                    // With flag 3, the icon sits beside the text instead of at the button's start
                    // edge.
                    iconGravity = if (isUsing) {
                        MaterialButton.ICON_GRAVITY_TEXT_START
                    } else {
                        MaterialButton.ICON_GRAVITY_START
                    }

                    setOnSingleClickListener {
                        onTapClick?.invoke(data)
                    }
                }

                // Only IN and OUT restyle the header and the tap button. Any other tap type
                // changes no colours or text, so those views keep what they last showed.
                when (data.tapType) {
                    TapType.IN -> {
                        // IN pairs the accent colour with its soft variant, and OUT below pairs
                        // colorSasquatchSocks with the soft error colour. Both use the same
                        // ripple.
                        containerTitle.background = ColorDrawable(context.getColorCompat(R.color.colorAccent))

                        btnTapTicket.run {
                            setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccentSoft))
                            setTextColor(context.getColorCompat(R.color.colorAccent))
                            iconTint = ContextCompat.getColorStateList(context, R.color.colorAccent)
                            text = context.getString(R.string.action_ticket_tap_in)
                            rippleColor = ContextCompat.getColorStateList(context, R.color.colorWhiteGrey)
                        }
                    }

                    TapType.OUT -> {
                        containerTitle.background = ColorDrawable(context.getColorCompat(R.color.colorSasquatchSocks))

                        btnTapTicket.run {
                            setBackgroundColor(ContextCompat.getColor(context, R.color.colorErrorSoft))
                            setTextColor(context.getColorCompat(R.color.colorSasquatchSocks))
                            iconTint = ContextCompat.getColorStateList(context, R.color.colorSasquatchSocks)
                            text = context.getString(R.string.action_ticket_tap_out)
                            rippleColor = ContextCompat.getColorStateList(context, R.color.colorWhiteGrey)
                        }
                    }

                    else -> {}
                }
            }
        }
    }
}
