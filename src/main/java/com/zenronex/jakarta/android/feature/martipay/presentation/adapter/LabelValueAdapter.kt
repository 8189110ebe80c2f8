/*
 * Binds a list of LabelValue rows for TransactionDetailActivity, each showing a label, a styled
 * value and an optional tappable icon. The base NucleoRecyclerAdapter asks createItemViewHolder
 * for holders. These inflate ItemLabelValueBinding through createBinding and fill it in bind, and
 * taps on the icon go to the optional onItemClicked callback.
 */
package com.zenronex.jakarta.android.feature.martipay.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.zenronex.jakarta.android.databinding.ItemLabelValueBinding
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.LabelValue
import com.zenronex.jakarta.android.feature.martipay.presentation.TransactionDetailActivity
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.isNotNull
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.visible

class LabelValueAdapter(
    context: TransactionDetailActivity,
    items: ArrayList<LabelValue>,
    private val onItemClicked: ((LabelValue) -> Unit)?
) : NucleoRecyclerAdapter<LabelValue>(context, items) {

    /**
     * Kept as a Context so inflation and view holders use the activity passed in.
     */
    private val adapterContext: Context = context

    override fun createBinding(parent: ViewGroup, viewType: Int): ItemLabelValueBinding {
        return ItemLabelValueBinding.inflate(LayoutInflater.from(adapterContext), parent, false)
    }

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NucleoItemViewHolder<LabelValue> = LabelValueViewHolder(adapterContext, createBinding(parent, viewType))

    inner class LabelValueViewHolder(
        mContext: Context,
        mBinding: ItemLabelValueBinding
    ) : NucleoItemViewHolder<LabelValue>(mBinding) {
        override fun bind(data: LabelValue) {
            with(binding as ItemLabelValueBinding) {
                tvLabel.text = data.label

                tvValue.apply {
                    // Style and color are set before the text on every bind, taking resource ids
                    // straight from the item, so a recycled row does not keep the previous item's
                    // look. Inside apply, context is the TextView's own.
                    setTextAppearance(data.valueTextStyle)
                    setTextColor(
                        ContextCompat.getColor(context, data.valueTextColor)
                    )
                    text = data.value
                }

                imgIcon.apply {
                    // Visibility is set in both directions on every bind because rows are
                    // recycled.
                    if (data.icon.isNotNull()) visible() else gone()
                    setImageResource(data.icon)

                    // With a null onItemClicked the icon still takes the tap, but nothing happens.
                    onClick {
                        onItemClicked?.invoke(data)
                    }
                }
            }
        }
    }
}
