/*
 * A check box that passes each checked-state change to every callback registered through
 * addOnChangeListener, in the order they were added.
 */
package com.zenbevex.validacion.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

class ValidacionCheckBox(
    context: Context,
    attributeSet: AttributeSet
) : AppCompatCheckBox(context, attributeSet) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private val listeners: MutableList<(Boolean) -> Unit> = mutableListOf()

    fun addOnChangeListener(onChange: (Boolean) -> Unit) {
        listeners.add(onChange)

        // Each registration sets the platform listener again, but the listener loops over the
        // shared list, so one listener still reaches all callbacks.
        setOnCheckedChangeListener { buttonView, _ ->
            for (listener in listeners) {
                listener.invoke(buttonView.isChecked)
            }
        }
    }
}
