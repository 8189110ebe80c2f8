/*
 * Shows transaction history grouped by date. Each row is a header with the date and a nested list
 * whose items are drawn by TransactionAdapter. The adapter starts with an empty list for the base
 * NucleoRecyclerAdapter and passes the single onItemClicked callback to every nested adapter, so a
 * tap on any item in any group reaches the same handler.
 */
package com.zenronex.jakarta.android.feature.martipay.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenronex.jakarta.android.databinding.ItemTransactionHeaderBinding
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.HistoryTransactionItem
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.Transaction
import com.zenronex.jakarta.android.feature.martipay.presentation.HistoryMartipayActivity
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import org.koin.core.component.KoinComponent

class TransactionsAdapter(
    context: HistoryMartipayActivity,
    private val onItemClicked: (HistoryTransactionItem) -> Unit,
) : NucleoRecyclerAdapter<Transaction>(
    context,
    arrayListOf()
), KoinComponent {

    /**
     * Kept as a Context so inflation and the nested adapters use the activity passed in.
     */
    private val adapterContext: Context = context

    override fun createBinding(
        parent: ViewGroup,
        viewType: Int
    ): ItemTransactionHeaderBinding {
        return ItemTransactionHeaderBinding.inflate(
            LayoutInflater.from(adapterContext),
            parent,
            false
        )
    }

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NucleoItemViewHolder<Transaction> {
        val binding = createBinding(parent, viewType)
        return ViewHolder(binding, adapterContext)
    }


    inner class ViewHolder(
        binding: ItemTransactionHeaderBinding,
        private val context: Context,
    ) : NucleoItemViewHolder<Transaction>(binding) {
        override fun bind(data: Transaction) {
            with(binding as ItemTransactionHeaderBinding) {
                tvTransactionHeader.text = data.date

                // A new TransactionAdapter is built on every bind and replaces the inner list's
                // adapter, so a recycled header row shows its current group's items rather than
                // the previous group's.
                TransactionAdapter(context, data.transactions, onItemClicked).apply {
                    rvTransactionList.adapter = this
                }
            }
        }
    }
}
