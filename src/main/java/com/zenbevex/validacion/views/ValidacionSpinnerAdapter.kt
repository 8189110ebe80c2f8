/*
 * An ArrayAdapter that draws dropdown rows with the same view as the closed spinner, using the
 * layout resource given at construction.
 */
package com.zenbevex.validacion.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

/**
 * The list starts empty and items are added later through ArrayAdapter methods. The resource
 * layout's root must be a TextView, or getView throws.
 */
class ValidacionSpinnerAdapter<T>(
    context: Context,
    resource: Int
) : ArrayAdapter<T>(context, resource) {

    /**
     * Because getView is reused here, the popup rows look like the selected item.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return super.getView(position, convertView, parent)

    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)

        if (view is TextView) {

            view.id
        }

        return view
    }

}
