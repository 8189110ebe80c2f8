/*
 * Binds each ResidentialBanner into a card showing its image, a title in the app's current
 * language and the tenant name rendered from HTML. A tap on the card hands the banner to the
 * optional onItemClick callback, which PartnerResidentialAdapter passes down from its own caller.
 */
package com.zenronex.jakarta.android.feature.content.presentation.occupancy.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenronex.jakarta.android.core.data.language.LanguageManager
import com.zenronex.jakarta.android.databinding.ItemOccupancyBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.ResidentialBanner
import com.zenronex.jakarta.android.utillities.enums.LocaleType
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.utils.exts.onClick
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ResidentialAdapter(
    context: Context,
    items: MutableList<ResidentialBanner>,
    private val onItemClick: ((banner: ResidentialBanner) -> Unit)?
) : NucleoRecyclerAdapter<ResidentialBanner>(context, items), KoinComponent {

    /**
     * Resolved lazily from Koin on first use. It is read on every bind, so a language change
     * appears as cards are rebound.
     */
    val languageManager: LanguageManager by inject()

    val context = context
    inner class OccupancyViewHolder(
        mContext: Context,
        binding: ItemOccupancyBinding
    ) : NucleoItemViewHolder<ResidentialBanner>(binding, null, null) {
        override fun bind(data: ResidentialBanner) {
            val banner = data
            (binding as ItemOccupancyBinding).run {
                imgResidential.loadImage(
                    this@ResidentialAdapter.context,
                    banner.image.url,
                    pbResidential
                )
                // Only an exact match with the English locale type selects titleLang.en. Any other
                // language value falls back to titleLang.id.
                val isEnglish =
                    languageManager.language == LocaleType.ENGLISH.type
                val title =
                    if (isEnglish) banner.titleLang.en else banner.titleLang.id

                tvResidential.run {
                    text = title
                }
                // The tenant name may hold HTML markup; compact mode renders block elements with single
                // line breaks.
                tvPartnersResidential.text = Html.fromHtml(
                    banner.tenant.name, Html.FROM_HTML_MODE_COMPACT
                )

                // The listener is set again on every bind, so a recycled card reports the banner
                // it currently shows. With a null callback, taps do nothing.
                root.onClick {
                    onItemClick?.invoke(banner)
                }
            }
        }
    }

    override fun createBinding(
        parent: ViewGroup,
        viewType: Int
    ): ItemOccupancyBinding =
        ItemOccupancyBinding.inflate(LayoutInflater.from(parent.context), parent)

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NucleoItemViewHolder<ResidentialBanner> {
        return OccupancyViewHolder(context, createBinding(parent, viewType))
    }

}
