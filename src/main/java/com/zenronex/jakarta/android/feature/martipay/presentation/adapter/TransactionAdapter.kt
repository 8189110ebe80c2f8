/*
 * Renders HistoryTransactionItem rows with an icon picked from the title, title and description
 * lines that are hidden when blank, and an amount colored and formatted by its debit or credit
 * flag. The base NucleoRecyclerAdapter gets holders from createItemViewHolder, which inflates
 * ItemTransactionBinding. bind then fills every field and wires the row tap to onItemClicked. The
 * incoming list is copied into a mutable list for the base class.
 */
package com.zenronex.jakarta.android.feature.martipay.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemTransactionBinding
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.HistoryTransactionItem
import com.zenronex.jakarta.android.utillities.enums.FlagDebitCreditType
import com.zenronex.jakarta.android.utillities.ext.formatRupiah
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.visible

class TransactionAdapter(
    context: Context,
    transactions: List<HistoryTransactionItem>,
    private val onItemClicked: (HistoryTransactionItem) -> Unit
) : NucleoRecyclerAdapter<HistoryTransactionItem>(context, transactions.toMutableList()) {

    private val adapterContext: Context = context

    override fun createBinding(parent: ViewGroup, viewType: Int): ItemTransactionBinding {
        return ItemTransactionBinding.inflate(LayoutInflater.from(adapterContext), parent, false)
    }

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NucleoItemViewHolder<HistoryTransactionItem> {
        val binding = createBinding(parent, viewType)
        return ViewHolder(binding, adapterContext)
    }

    inner class ViewHolder(
        binding: ItemTransactionBinding,
        context: Context
    ) : NucleoItemViewHolder<HistoryTransactionItem>(binding) {

        override fun bind(data: HistoryTransactionItem) {
            with(binding as ItemTransactionBinding) {
                // The whole row is the tap target, and it is wired on each bind so it reports the
                // item now shown.
                root.onClick {
                    onItemClicked(data)
                }

                // The check is case-sensitive and only looks at the start. "Pembayaran QRIS" gets
                // ic_shop, while "pembayaran" or "Top Up" gets ic_ticket_blue.
                if (data.title.startsWith("Pembayaran")) {
                    ivTransactionTypeIcon.setImageDrawable(
                        ContextCompat.getDrawable(adapterContext, com.zenronex.jakarta.R.drawable.ic_shop)
                    )
                } else {
                    ivTransactionTypeIcon.setImageDrawable(
                        ContextCompat.getDrawable(adapterContext, com.zenronex.jakarta.R.drawable.ic_ticket_blue)
                    )
                }

                // Both strings are read once and used for the visibility check and the text alike.
                val transactionDescription = data.description
                val transactionTitle = data.title

                tvTransactionSubtitle.apply {
                    // Blank means empty or whitespace only, so a description of "  " hides the
                    // line. visible is set back explicitly because rows are recycled.
                    if (transactionDescription.isNotBlank()) visible() else gone()
                    text = transactionDescription
                }
                tvTransactionTitle.apply {
                    if (transactionTitle.isNotBlank()) visible() else gone()
                    text = transactionTitle
                }

                tvTransactionAmount.apply {
                    // Inside apply, context is the TextView's own context. Debit shows in the
                    // error color with the reduce format, and credit shows in the accent color
                    // with the add format.
                    when (data.flagType) {
                        FlagDebitCreditType.DEBIT -> {
                            setTextColor(ContextCompat.getColor(context, R.color.colorError))
                            text = context.getString(
                                R.string.format_reduce_nominal,
                                data.amount.toDouble().formatRupiah()
                            )
                        }
                        FlagDebitCreditType.CREDIT -> {
                            setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                            text = context.getString(
                                R.string.format_add_nominal,
                                data.amount.toDouble().formatRupiah()
                            )
                        }
                    }

                }
            }
        }
    }
}
