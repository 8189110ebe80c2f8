/*
 * Lists lifestyle categories, each row showing its title above a horizontally scrolling strip of
 * that category's lifestyles. bind builds an ItemLifestyleAdapter over the row's data.lifestyles
 * and passes it the same onItemClick, so taps arrive as a single Lifestyle rather than a category.
 * Rows are recycled, so every bind resets the nested list's adapter and layout manager. The
 * spacing decoration is added only once per row view.
 */
package com.zenronex.jakarta.android.feature.content.presentation.lifestyle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.zenronex.jakarta.android.databinding.ItemCategoryLifestyleBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.Lifestyle
import com.zenronex.jakarta.android.feature.content.domain.model.response.LifestyleCategory
import com.zenronex.jakarta.android.feature.content.presentation.lifestyle.LifestyleActivity
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearHorizontalDividerDecoration
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder

import java.util.ArrayList

class CategoryLifestyleAdapter(
    context: LifestyleActivity,
    items: ArrayList<LifestyleCategory>,
    private val onItemClick: ((item: Lifestyle) -> Unit?)?
) : NucleoRecyclerAdapter<LifestyleCategory>(context, items) {

    private val context: Context = context

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding =
        ItemCategoryLifestyleBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): NucleoItemViewHolder<LifestyleCategory> {
        return CategoryLifestyleViewHolder(
            context,
            createBinding(parent, viewType) as ItemCategoryLifestyleBinding
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CategoryLifestyleViewHolder(
            context,
            createBinding(parent, viewType) as ItemCategoryLifestyleBinding
        )
    }

    inner class CategoryLifestyleViewHolder(
        mContext: Context,
        binding: ItemCategoryLifestyleBinding
    ) : NucleoItemViewHolder<LifestyleCategory>(
        binding,
        null,
        null
    ) {
        override fun bind(data: LifestyleCategory) {
            // The lazy delegate is local to bind and is read right away below, so a fresh inner
            // adapter is still created on every bind call.
            val itemLifestyleAdapter by lazy {
                ItemLifestyleAdapter(
                    this@CategoryLifestyleAdapter.context,
                    data.lifestyles,
                    onItemClick
                )
            }
            data.let { item ->
                with(binding as ItemCategoryLifestyleBinding) {
                    tvCategoryLifestyle.text = item.nameId
                    rvItemLifestyle.adapter = itemLifestyleAdapter
                    // A new horizontal, non-reversed LinearLayoutManager is set on each bind,
                    // replacing the one left from the row's previous category.
                    rvItemLifestyle.layoutManager = LinearLayoutManager(
                        rvItemLifestyle.context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    // bind runs again each time this row view is recycled, and each
                    // addItemDecoration call would stack another divider. The check skips adding
                    // when the strip already has any decoration, not only this one.
                    if (rvItemLifestyle.itemDecorationCount < 1) {
                        rvItemLifestyle.addItemDecoration(
                            LinearHorizontalDividerDecoration(16, 16)
                        )
                    }
                }
            }
        }
    }
}
