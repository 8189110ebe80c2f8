/*
 * Forwards each spinner selection to every callback in the spinner's listeners list, passing only
 * the position. A cleared selection reaches no callback.
 */
package com.zenbevex.validacion.views

import android.view.View
import android.widget.AdapterView

class ValidacionSpinnerSelectionListener(
    val spinner: ValidacionSpinner
) : AdapterView.OnItemSelectedListener {

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onItemSelected(
        parent: AdapterView<*>?,
        selectedView: View?,
        position: Int, id: Long
    ) {
        for (listener in spinner.listeners) {
            listener.invoke(position)
        }
    }

}
