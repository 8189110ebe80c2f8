/*
 * Bridges one Kotlin callback to two listener interfaces, an RxJava Consumer and a bottom
 * navigation item-selected listener, so the same lambda can receive either emitted stream values
 * or tapped menu items.
 */
package com.zenronex.jakarta.android.feature.ticket.viewmodel

import android.view.MenuItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.reactivex.functions.Consumer

class Function1Adapter(val kind: Int, val callback: (Any?) -> Unit) : Consumer<Any?>,
    BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Every kind, including values outside 0 to 12, reaches the same call, so the callback always
     * gets the value unchanged.
     */
    override fun accept(value: Any?) {
        when (kind) {
            0 -> callback.invoke(value)
            1 -> callback.invoke(value)
            2 -> callback.invoke(value)
            3 -> callback.invoke(value)
            4 -> callback.invoke(value)
            5 -> callback.invoke(value)
            6 -> callback.invoke(value)
            7 -> callback.invoke(value)
            8 -> callback.invoke(value)
            9 -> callback.invoke(value)
            10 -> callback.invoke(value)
            11 -> callback.invoke(value)
            12 -> callback.invoke(value)
            else -> callback.invoke(value)
        }
    }

    /**
     * Returning true tells the navigation view to show the tapped item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        callback.invoke(item)
        return true
    }
}
