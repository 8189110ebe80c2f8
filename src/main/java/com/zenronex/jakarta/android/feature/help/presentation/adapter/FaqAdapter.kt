/*
 * Lists FAQ entries as rows that expand and collapse their answer on tap. The adapter inflates an
 * ItemFaqBinding per row and wraps it in FaqViewHolder, whose bind sets the question and answer
 * text and installs a click toggle that shows or hides the answer and recolors the question.
 */
package com.zenronex.jakarta.android.feature.help.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemFaqBinding
import com.zenronex.jakarta.android.feature.help.domain.model.response.Faq
import com.zenronex.jakarta.android.feature.help.presentation.FaqActivity
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.utils.exts.getColorCompat
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.visible

internal class FaqAdapter(context: FaqActivity, items: ArrayList<Faq>) :
    NucleoRecyclerAdapter<Faq>(context, items) {

    /**
     * Kept as a Context taken from the FaqActivity argument; the view holder uses it to resolve
     * the question text colors.
     */
    private val context: Context = context

    override fun createBinding(viewGroup: ViewGroup, i: Int): ViewBinding {
        return ItemFaqBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
    }

    override fun createItemViewHolder(viewGroup: ViewGroup, i: Int): NucleoItemViewHolder<Faq> {
        return FaqViewHolder(context, createBinding(viewGroup, i) as ItemFaqBinding)
    }

    inner class FaqViewHolder(mContext: Context, binding: ItemFaqBinding) :
        NucleoItemViewHolder<Faq>(binding) {

        override fun bind(data: Faq) {
            // The expanded flag is a local captured by the click listener and is not stored in
            // Faq, so each bind restarts it as collapsed: the first tap expands, the second
            // collapses.
            var isCollapsed = true
            with(this.binding as ItemFaqBinding) {
                questionText.text = data.question
                tvAnswer.text = data.answer
                root.onClick {
                    if (isCollapsed) {
                        tvAnswer.visible()
                        questionText.setTextColor(context.getColorCompat(R.color.colorPrimary))
                    } else {
                        tvAnswer.gone()
                        questionText.setTextColor(context.getColorCompat(R.color.colorMainBlack))
                    }
                    isCollapsed = !isCollapsed
                }
            }
        }
    }
}
