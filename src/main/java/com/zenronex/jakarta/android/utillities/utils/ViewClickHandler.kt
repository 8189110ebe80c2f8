/*
 * Click callback that ignores the clicked view and runs listener, which must be assigned before
 * the first click.
 */
package com.zenronex.jakarta.android.utillities.utils

import android.view.View

class ViewClickHandler: (View) -> Unit  {

    lateinit var listener: () -> Unit

    override fun invoke(view: View) {
        listener.invoke()
    }
}
