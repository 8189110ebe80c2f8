/*
 * A selection listener that accepts both spinner callbacks and acts on neither, so attaching it
 * ignores every selection and every cleared selection.
 */
package com.zenbevex.validacion.views

import android.view.View
import android.widget.AdapterView

class ValidacionSpinnerViewSelectionListener : AdapterView.OnItemSelectedListener {

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onItemSelected(
        parent: AdapterView<*>?,
        selectedView: View?,
        position: Int,
        id: Long
    ) {

    }

}
