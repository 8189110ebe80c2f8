/*
 * A RecyclerView adapter that shows each SubscriptionProduct as one add-on row displaying the
 * product's name. The base adapter starts with an empty mutable list, and createItemViewHolder
 * wraps the binding from createBinding in an AddOnViewHolder. The row divider is hidden on the
 * last position.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.android.databinding.ItemAddonPackageBinding
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionProduct
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.utils.exts.gone

class AddOnAdapter(context: Context) :
  NucleoRecyclerAdapter<SubscriptionProduct>(context, mutableListOf()) {

  override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding {
    return ItemAddonPackageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
  }

  override fun createItemViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): NucleoItemViewHolder<SubscriptionProduct> {
    // The cast holds because createBinding always inflates an ItemAddonPackageBinding.
    return AddOnViewHolder(
      binding = createBinding(parent, viewType) as ItemAddonPackageBinding
    )
  }

  inner class AddOnViewHolder(binding: ItemAddonPackageBinding) :
    NucleoItemViewHolder<SubscriptionProduct>(binding = binding) {
    @SuppressLint("SetTextI18n")
    override fun bind(data: SubscriptionProduct) {
      (binding as ItemAddonPackageBinding).let{
        it.tvAddOnItem.text = data.name
        // The divider is hidden only on the final row. For example, with 3 items, itemCount - 1 is
        // 2, so only the row at position 2 loses its divider.
        if(it.divider.visibility != View.GONE  && itemCount - 1  == adapterPosition){
          it.divider.gone()
        }
      }
    }

  }
}
