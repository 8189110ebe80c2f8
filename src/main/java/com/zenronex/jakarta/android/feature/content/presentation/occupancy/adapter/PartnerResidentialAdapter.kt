/*
 * Renders each Residential as a row with its partner's logo and description above a horizontal
 * nested list of that entry's banners. The nested list is driven by ResidentialAdapter, which
 * receives this adapter's onItemClick, so a tap on a banner in any row reaches the caller with the
 * tapped ResidentialBanner. createBinding inflates each row, and createItemViewHolder wraps it in
 * PartnerOccupancyViewHolder. Its bind wires up the logo, the description and the nested list each
 * time a row is shown or reused.
 */
package com.zenronex.jakarta.android.feature.content.presentation.occupancy.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemPartnerOccupancyBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.Residential
import com.zenronex.jakarta.android.feature.content.domain.model.response.ResidentialBanner
import com.zenronex.jakarta.android.feature.content.presentation.occupancy.AllResidentialActivity
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearHorizontalDividerDecoration
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.nucleo.utils.extensions.load

class PartnerResidentialAdapter(
    context: AllResidentialActivity,
    items: ArrayList<Residential>,
    private val onItemClick: ((banner: ResidentialBanner) -> Unit)?
) : NucleoRecyclerAdapter<Residential>(context, items) {

    /**
     * Kept as a plain Context for the view holder and image loading. The constructor still
     * requires an AllResidentialActivity, so this adapter can only be built with that activity
     * type.
     */
    val context: Context = context
    inner class PartnerOccupancyViewHolder(
        mContext: Context,
        binding: ItemPartnerOccupancyBinding
    ) : NucleoItemViewHolder<Residential>(binding, null, null) {
        override fun bind(data: Residential) {
            val residential = data
            // The lazy is local to bind, so each bind builds a fresh ResidentialAdapter over a new
            // copy of the banners when the nested list's adapter is assigned below. The adapter
            // from the row's previous binding is discarded.
            val residentialAdapter by lazy {
                ResidentialAdapter(
                    context = this@PartnerResidentialAdapter.context,
                    items = residential.banners.toMutableList(),
                    onItemClick = onItemClick
                )
            }

            (binding as ItemPartnerOccupancyBinding).run {
                val url: String = residential.partner.logo.url
                val icon = R.drawable.ic_default

                imgPartner.run {
                    load(this@PartnerResidentialAdapter.context, url, icon, false)
                }
                tvDescriptionPartner.run {
                    text = residential.partner.description
                }
                rvItemResidential.run {
                    adapter = residentialAdapter
                    layoutManager =
                        LinearLayoutManager(
                            context,
                            RecyclerView.HORIZONTAL,
                            false
                        )
                    // Holders are recycled, and bind runs again on reuse. Without this guard, each
                    // rebind would add another divider decoration and the spacing between banners
                    // would keep growing.
                    if (itemDecorationCount < 1)
                        addItemDecoration(
                            LinearHorizontalDividerDecoration(
                                12,
                                16
                            )
                        )
                }
            }
        }
    }

    /**
     * attachToParent is false because RecyclerView attaches item views itself.
     */
    override fun createBinding(
        parent: ViewGroup,
        viewType: Int
    ): ItemPartnerOccupancyBinding =
        ItemPartnerOccupancyBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NucleoItemViewHolder<Residential> {
        return PartnerOccupancyViewHolder(context, createBinding(parent, viewType))
    }
}
