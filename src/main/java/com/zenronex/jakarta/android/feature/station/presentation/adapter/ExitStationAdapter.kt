/*
 * Shows a station's exit gates as list rows, each with the gate name and its description rendered
 * from HTML into styled text. createItemViewHolder inflates an ItemStationExitBinding through
 * createBinding and wraps it in ExitStationViewHolder. That holder's bind fills the two text views
 * from one ExitGatesStationItem. Both listener slots are given null, so rows get no click or
 * long-click listener from the base holder.
 */
package com.zenronex.jakarta.android.feature.station.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.android.databinding.ItemStationExitBinding
import com.zenronex.jakarta.android.feature.station.domain.model.ExitGatesStationItem
import com.zenronex.jakarta.android.feature.station.presentation.DetailStationActivity
import com.zenbevex.nucleo.presentation.adapter.OnItemClickListener
import com.zenbevex.nucleo.presentation.adapter.OnLongItemClickListener
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import java.util.ArrayList

/**
 * Adapter of exit station.
 */
class ExitStationAdapter(context: DetailStationActivity, items: ArrayList<ExitGatesStationItem>) :
    NucleoRecyclerAdapter<ExitGatesStationItem>(context, items) {

    val context: Context = context

    /**
     * Inner class of exit station view holder.
     */
    inner class ExitStationViewHolder(
        binding: ViewBinding,
        onItemClick: OnItemClickListener?,
        onLongItemClick: OnLongItemClickListener?
    ) : NucleoItemViewHolder<ExitGatesStationItem>(
        binding, onItemClick, onLongItemClick
    ) {
        /**
         * The Kotlin literal "\\r\\n" matches the four characters backslash, r, backslash, n, not
         * real control characters, so a description A\r\nB becomes AB before parsing. Line breaks
         * then come only from HTML tags, which legacy mode separates with blank lines.
         */
        override fun bind(model: ExitGatesStationItem) {
            // The cast holds because createBinding always inflates ItemStationExitBinding for
            // this adapter.
            val binding = this.binding as ItemStationExitBinding
            binding.tvNameExit.text = model.name
            // The detail text is HTML that may contain escaped line breaks
            binding.tvDetailExit.text = HtmlCompat.fromHtml(model.descriptionHtml.replace("\\r\\n", "")
                , HtmlCompat.FROM_HTML_MODE_LEGACY)

        }
    }

    /**
     * Inflating against parent without attaching lets the RecyclerView attach the view itself,
     * while the row still gets layout params generated by the parent.
     */
    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        return ItemStationExitBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NucleoItemViewHolder<ExitGatesStationItem> {
        val binding = createBinding(parent, viewType)
        // Passing null for both listeners leaves these rows without item or long-item click
        // handling.
        return ExitStationViewHolder(binding, null, null)
    }

}
