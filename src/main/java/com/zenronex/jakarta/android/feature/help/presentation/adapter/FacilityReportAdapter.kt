/*
 * Shows each selectable facility as a radio button row whose label follows the app language, and
 * hands clicks back through an optional callback. As in the category list, bind only reflects the
 * Selectable's name and isSelected, and any change of selection is left to the callback.
 */
package com.zenronex.jakarta.android.feature.help.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.android.core.data.language.LanguageManager
import com.zenronex.jakarta.android.databinding.ItemRadioBinding
import com.zenronex.jakarta.android.feature.help.domain.model.response.ItemFacilityReport
import com.zenronex.jakarta.android.utillities.enums.LocaleType
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoSelectableAdapter
import com.zenbevex.utils.Selectable
import com.zenbevex.utils.exts.onClick
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class FacilityReportAdapter(
    private val context: Context,
    data: ArrayList<Selectable<ItemFacilityReport>>,
    private val onItemSelected: ((
        selectable: Selectable<ItemFacilityReport>,
        selectedPosition: Int
    ) -> Unit)?
) :
    NucleoSelectableAdapter<ItemFacilityReport>(context, data), KoinComponent {

    /**
     * Resolved from Koin lazily on first access, which happens during the first bind.
     */
    private val languageManager: LanguageManager by inject()

    override fun createViewBinding(viewGroup: ViewGroup, i: Int): ViewBinding {
        return ItemRadioBinding.inflate(LayoutInflater.from(context), viewGroup, false)
    }

    override fun bind(viewBinding: ViewBinding, data: Selectable<ItemFacilityReport>, i: Int) {
        with(viewBinding as ItemRadioBinding) {
            // The language is read on every bind, so rows bound after a switch pick up the new
            // label; any value other than the English type falls back to the id name.
            rbItem.text =
                if (languageManager.language == LocaleType.ENGLISH.type) data.data.name.en else data.data.name.id
            rbItem.isChecked = data.isSelected
            rbItem.onClick {
                onItemSelected?.invoke(data, i)
            }
        }
    }
}
