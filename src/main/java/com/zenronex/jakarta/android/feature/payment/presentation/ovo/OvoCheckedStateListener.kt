/*
 * Enables the OVO activate button while the terms checkbox is checked and disables it otherwise,
 * re-checking on each checked-state change.
 */
package com.zenronex.jakarta.android.feature.payment.presentation.ovo

import com.google.android.material.checkbox.MaterialCheckBox
import com.zenronex.jakarta.android.databinding.ActivityOvoBinding
import com.zenbevex.utils.exts.disableButton
import com.zenbevex.utils.exts.enableButton

class OvoCheckedStateListener(
    val binding: ActivityOvoBinding
) : MaterialCheckBox.OnCheckedStateChangedListener {
    override fun onCheckedStateChangedListener(checkBox: MaterialCheckBox, state: Int) {
        // This reads checkBox.isChecked and ignores the state argument.
        if (checkBox.isChecked) binding.btnOvo.enableButton()
        else binding.btnOvo.disableButton()
    }
}
