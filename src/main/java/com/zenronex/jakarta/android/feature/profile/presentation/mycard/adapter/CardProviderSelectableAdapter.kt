/*
 * Renders card providers as radio-button rows for choosing one provider. Each row's checked state
 * is copied from the Selectable's isSelected flag. Tapping the radio button passes that wrapper
 * and its position to onItemSelected. bind itself never changes any isSelected flag.
 */
package com.zenronex.jakarta.android.feature.profile.presentation.mycard.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.android.databinding.ItemRadioBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.CardProvider
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoSelectableAdapter
import com.zenbevex.utils.Selectable
import com.zenbevex.utils.exts.submitClick

class CardProviderSelectableAdapter(
    val context: Context,
    data: ArrayList<Selectable<CardProvider>>,
    val onItemSelected: ((Selectable<CardProvider>, Int) -> Unit)?
) : NucleoSelectableAdapter<CardProvider>(context, data) {

    override fun bind(
        viewBinding: ViewBinding,
        data: Selectable<CardProvider>,
        position: Int
    ) {
        val binding = viewBinding as ItemRadioBinding
        binding.rbItem.text = data.data.name
        // Set on every bind so that a recycled row never keeps the checked state of an earlier
        // item.
        binding.rbItem.isChecked = data.isSelected
        binding.rbItem.submitClick ({
            // The position is the one captured at bind time, so it stays current only until the
            // list changes and the row is rebound.
            onItemSelected?.invoke(data, position)
        })
    }

    override fun createViewBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        return ItemRadioBinding.inflate(LayoutInflater.from(context), parent, false)
    }
}
