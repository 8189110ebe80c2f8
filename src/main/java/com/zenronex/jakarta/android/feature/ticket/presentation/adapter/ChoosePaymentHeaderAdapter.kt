/*
 * Renders one row per payment group, showing the group's type name and either a vertical list of
 * its payment items or a horizontal strip of their icons. Tapping the header switches between the
 * two. The expanded state is kept on the group item, so a recycled row is rebuilt to match it.
 * Header taps are throttled by a timestamp the adapter shares across all rows. Picking an item in
 * the vertical list passes it to onPaymentClick.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemPaymentSelectionHeaderBinding
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItem
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItemGroup
import com.zenronex.jakarta.android.feature.ticket.presentation.ChoosePaymentActivity
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearHorizontalDividerDecoration
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearVerticalDividerDecoration
import com.zenronex.jakarta.android.utillities.utils.OnTouchInvokeListener
import com.zenronex.jakarta.android.utillities.utils.hideWithCollapseAnimation
import com.zenronex.jakarta.android.utillities.utils.hideWithFadeAnimation
import com.zenronex.jakarta.android.utillities.utils.showWithExpandAnimation
import com.zenronex.jakarta.android.utillities.utils.showWithFadeAnimation
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.utils.exts.disable
import com.zenbevex.utils.exts.enable
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.visible

class ChoosePaymentHeaderAdapter(context: ChoosePaymentActivity,
                                 private val onPaymentClick: ((PaymentItem) -> Unit)?) : NucleoRecyclerAdapter<PaymentItemGroup>(context, arrayListOf()) {

    private val context: Context = context
    /**
     * Belongs to the adapter, not to a row, so a tap on any row within the interval of a handled
     * tap on another row is also dropped. Example: a tap handled at 1000 ms, then a tap at 1250
     * gives 250, which is not over 300, so it is ignored; a tap at 1301 gives 301 and is handled.
     */
    private var lastClickTime = 0L
    private val clickIntervalMillis = 300L

    inner class ChoosePaymentHeaderViewHolder(
        mContext: Context,
        binding: ItemPaymentSelectionHeaderBinding
    ) : NucleoItemViewHolder<PaymentItemGroup>(binding, null, null) {
        override fun bind(data: PaymentItemGroup) {
            (binding as ItemPaymentSelectionHeaderBinding).apply {

                // Child adapters are rebuilt on every bind, so their lists and callbacks always
                // refer to the group now bound to this holder.
                val paymentAdapter = ChoosePaymentAdapter(this@ChoosePaymentHeaderAdapter.context,
                    data.paymentItems) {
                    onPaymentClick?.invoke(it)
                }
                rvPayments.apply {
                    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    adapter = paymentAdapter
                    // Holders are rebound when recycled; without this check another divider
                    // decoration would be added on each bind and the spacing would grow.
                    if(itemDecorationCount == 0) {
                        addItemDecoration(LinearVerticalDividerDecoration(10, 0))
                    }
                }

                val horizontalIconAdapter =  ChoosePaymentHorizontalIconsAdapter(this@ChoosePaymentHeaderAdapter.context,
                    data.paymentItems) {
                    // Tapping an icon in the collapsed strip acts like a header tap and expands
                    // the group.
                    containerHeader.callOnClick()
                }
                rvHorizontalPayments.apply {
                    layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    adapter = horizontalIconAdapter
                    if (itemDecorationCount == 0) {
                        addItemDecoration(LinearHorizontalDividerDecoration(6, 0))
                    }
                }

                // Replaced on each bind, so the lambda flips the flag of the current group rather
                // than one bound earlier.
                containerHeader.onClick {
                    val currentTime = System.currentTimeMillis()
                    // Clicks within clickIntervalMillis of the last handled one are ignored
                    if (currentTime - lastClickTime > clickIntervalMillis) {
                        lastClickTime = currentTime
                        listOf(containerHeader, rvHorizontalPayments).forEach { it.disable() }
                        // Flipping the flag on the model, not only the views, lets the bind code
                        // below restore the same state after scrolling.
                        data.isExpanded = !data.isExpanded
                        if (data.isExpanded) {
                            // The strip fades out first and the list expands only in the callback,
                            // so the two views do not both show at once; collapsing runs the same
                            // steps in reverse.
                            rvHorizontalPayments.hideWithFadeAnimation {
                                rvPayments.showWithExpandAnimation()
                            }
                        } else {
                            // Collapsing
                            rvPayments.hideWithCollapseAnimation {
                                rvHorizontalPayments.showWithFadeAnimation()
                            }
                        }
                        ivExpand.setImageDrawable(
                            AppCompatResources.getDrawable(
                                this@ChoosePaymentHeaderAdapter.context,
                                if (data.isExpanded) R.drawable.ic_chevron_up else R.drawable.ic_chevron_down
                            )
                        )
                        listOf(containerHeader, rvHorizontalPayments).forEach { it.enable() }
                    }
                }
                // Touches on the body and on both lists go through the header click, so they take
                // the same throttled toggle path.
                listOf(paymentContentContainer, rvHorizontalPayments,rvPayments)
                    .forEach { it.setOnTouchListener(OnTouchInvokeListener {
                        containerHeader.callOnClick()
                    }) }
                tvPaymentType.text = data.type.name


                // Only the last row hides its divider. Example: with three groups, positions 0 and
                // 1 show it and position 2 hides it.
                if (bindingAdapterPosition != items.size - 1) {
                    paymentDivider.visible()
                } else {
                    paymentDivider.gone()
                }

                // Sets visibility and the chevron directly, with no animation, so a recycled view
                // matches the group's stored state at once.
                if (data.isExpanded) {
                    rvPayments.visible()
                    rvHorizontalPayments.gone()
                    ivExpand.setImageDrawable(
                        AppCompatResources.getDrawable(this@ChoosePaymentHeaderAdapter.context,
                            R.drawable.ic_chevron_up)
                    )
                } else {
                    rvPayments.gone()
                    rvHorizontalPayments.visible()
                    ivExpand.setImageDrawable(
                        AppCompatResources.getDrawable(this@ChoosePaymentHeaderAdapter.context,
                            R.drawable.ic_chevron_down)
                    )
                }
            }
        }

    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding =
        ItemPaymentSelectionHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    /**
     * The cast holds because createBinding always inflates ItemPaymentSelectionHeaderBinding.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): NucleoItemViewHolder<PaymentItemGroup> {
        return ChoosePaymentHeaderViewHolder(context, createBinding(parent, viewType) as ItemPaymentSelectionHeaderBinding)
    }
}
