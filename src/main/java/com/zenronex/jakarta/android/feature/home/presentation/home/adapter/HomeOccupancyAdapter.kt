/*
 * Shows Banner items as occupancy rows: an image with a progress view, a title chosen by the
 * current app language, and a tenant line rendered from HTML. Each row inflates
 * ItemOccupancyBinding and is wrapped in the inner HomeOccupancyViewHolder, whose bind fills it
 * from one Banner. The adapter gets the current language from LanguageManager, which Koin
 * supplies, and reads it anew for each bound row. Taps go to an optional callback.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.android.core.data.language.LanguageManager
import com.zenronex.jakarta.android.databinding.ItemOccupancyBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenronex.jakarta.android.utillities.enums.LocaleType
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.utils.exts.onClick
import java.util.ArrayList
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HomeOccupancyAdapter(
    context: Context,
    items: MutableList<Banner>,
    private val onItemClick: ((Banner) -> Unit)?
) : NucleoRecyclerAdapter<Banner>(context, items), KoinComponent {

    val viewContext: Context = context

    /**
     * Resolved lazily through Koin on first access, which is the first bind, so Koin must be
     * started before any row is shown.
     */
    private val languageManager: LanguageManager by inject()

    override fun createBinding(
        parent: ViewGroup,
        viewType: Int
    ): ViewBinding {
        return ItemOccupancyBinding.inflate(LayoutInflater.from(viewContext), parent)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): NucleoItemViewHolder<Banner> {
        // The cast holds because createBinding only returns an ItemOccupancyBinding.
        return HomeOccupancyViewHolder(
            viewContext,
            createBinding(parent, viewType) as ItemOccupancyBinding
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Same construction as createItemViewHolder, so either creation path yields the same row.
        return HomeOccupancyViewHolder(
            viewContext,
            createBinding(parent, viewType) as ItemOccupancyBinding
        )
    }

    /**
     * Inner so bind can use the adapter's viewContext, languageManager and onItemClick.
     */
    inner class HomeOccupancyViewHolder(
        mContext: Context,
        mBinding: ItemOccupancyBinding
    ) : NucleoItemViewHolder<Banner>(mBinding, null, null) {

        override fun bind(data: Banner) {
            val binding = this.binding as ItemOccupancyBinding
            binding.imgResidential.loadImage(
                viewContext,
                data.imageUrl,
                binding.pbResidential
            )

            // Only an exact match with LocaleType.ENGLISH.type picks nameLang.en; any other
            // language value, including an unknown one, falls back to nameLang.id.
            val isEnglish = languageManager.language == LocaleType.ENGLISH.type
            binding.tvResidential.text =
                if (isEnglish) data.nameLang.en else data.nameLang.id

            // tenantName may carry markup, e.g. "<b>A</b>" shows a bold "A"; compact mode
            // separates block elements with single line breaks.
            binding.tvPartnersResidential.text =
                Html.fromHtml(data.tenantName, Html.FROM_HTML_MODE_COMPACT)

            // Re-set on each bind, so recycled rows report their current Banner; a null callback
            // ignores taps.
            binding.root.onClick {
                onItemClick?.invoke(data)
            }
        }
    }
}
