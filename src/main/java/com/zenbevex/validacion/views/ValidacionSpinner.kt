/*
 * A spinner that carries its item strings and a list of position callbacks, which
 * ValidacionSpinnerSelectionListener calls in order on each selection.
 */
package com.zenbevex.validacion.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

class ValidacionSpinner(
    context: Context,
    attributeSet: AttributeSet
) : AppCompatSpinner(context, attributeSet) {

    var list: List<String> = emptyList()

    val listeners = mutableListOf<(Int) -> Unit>()
}
