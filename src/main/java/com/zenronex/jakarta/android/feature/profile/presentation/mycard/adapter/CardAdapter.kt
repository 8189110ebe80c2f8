/*
 * Shows the user's saved cards, one row each with the provider logo, provider name and card
 * number, plus a delete button. Tapping that button hands the row's Card to the optional
 * onCardClick callback. Both view-holder factories inflate ItemCardBinding through createBinding
 * and cast the result, so the layout and the casts must stay in step. Rows reach back into the
 * adapter for its context when loading images.
 */
package com.zenronex.jakarta.android.feature.profile.presentation.mycard.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemCardBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.Card
import com.zenronex.jakarta.android.feature.profile.presentation.mycard.MyCardActivity
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.nucleo.utils.extensions.loadCenterInsideImage
import com.zenbevex.utils.exts.submitClick

class CardAdapter(
    context: MyCardActivity,
    items: ArrayList<Card>,
    val onCardClick: ((Card) -> Unit)?
) : NucleoRecyclerAdapter<Card>(context, items) {

    /**
     * Kept as a plain Context so the inner view holder can reach it through this@CardAdapter for
     * image loading.
     */
    val context: Context = context

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        return ItemCardBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): NucleoItemViewHolder<Card> {
        return CardViewHolder(context, createBinding(parent, viewType) as ItemCardBinding)
    }

    /**
     * Overrides the RecyclerView entry point directly and returns the concrete CardViewHolder,
     * building it the same way as createItemViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        return CardViewHolder(context, createBinding(parent, viewType) as ItemCardBinding)
    }

    /**
     * Inner so that bind can read the adapter's context and onCardClick.
     */
    inner class CardViewHolder(
        mContext: Context,
        mBinding: ItemCardBinding
    ) : NucleoItemViewHolder<Card>(mBinding, null, null) {
        override fun bind(data: Card) {
            with(binding as ItemCardBinding) {
                // Loads the provider logo URL with center-inside scaling, passing ic_default as
                // the drawable argument.
                imgCard.loadCenterInsideImage(
                    this@CardAdapter.context,
                    data.cardProvider.logo.url,
                    R.drawable.ic_default,
                    false
                )
                tvNameCard.text = data.cardProvider.name
                tvNumberCard.text = data.cardNumber
                // Only the delete button reports the card; when onCardClick is null the click does
                // nothing.
                btnDeleteCard.submitClick {
                    onCardClick?.invoke(data)
                }
            }
        }
    }
}
