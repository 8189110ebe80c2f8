/*
 * Routes a checkbox's checked-state change by an integer mode. Mode 0 updates the
 * error-subscription bottom sheet, and any other mode forwards the change to a callback.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation.bottomsheets

import android.widget.CompoundButton
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentErrorBusinessSubscriptionBottomSheetDialogBinding
import com.zenbevex.utils.exts.disable
import com.zenbevex.utils.exts.enable
import com.zenbevex.validacion.views.ValidacionCheckBox

class CheckedChangeHandler(
type: Int,
target: Any,
owner: Any
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Type 0 needs target to be the bottom sheet binding and owner its fragment. Any other
        // type needs target to be a (ValidacionCheckBox, Boolean) callback and owner the box that
        // is passed to it.
        when (type) {
            0 -> {
                val binding = target as FragmentErrorBusinessSubscriptionBottomSheetDialogBinding
                (owner as ErrorBusinessSubscriptionBottomSheetDialogFragment).run {
                // Manual buy stays enabled only while the box is unchecked, and checking the box
                // disables it.
                if (isChecked.not()) {
                    binding.btnManualBuy.enable()
                } else {
                    binding.btnManualBuy.disable()
                }
                // A checked box picks the business-account subtitle and an unchecked box the
                // personal one; getString resolves through the fragment that is the receiver of
                // run.
                binding.tvSubtitle.text = getString(
                    if (isChecked) {
                        R.string.label_menu_subtitle_business_account
                    } else {
                        R.string.label_menu_subtitle_personal_account
                    })
            }
            }
            else -> {
                (target as ((ValidacionCheckBox, Boolean) -> Unit)).invoke(owner as ValidacionCheckBox, isChecked)
            }
        }
    }

    val target: Any = target
    val owner: Any = owner
    val type: Int = type
}
