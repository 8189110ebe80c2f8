/*
 * Base activity for secondary screens: it sets up either the subclass's toolbar or the standard
 * action bar with the title, and treats the home button as back.
 */
package com.zenbevex.nucleo.presentation

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.zenbevex.nucleosnucleo.presentation.BaseActivity

abstract class SubActivity : BaseActivity() {
    abstract fun getToolbar(): Toolbar?
    abstract fun getToolbarTitle(): String

    final override fun setupContent() {
        if (getToolbar() != null) {
            setupToolbar(
                getToolbar(),
                getToolbarTitle(),
                true
            )
        } else {
            setupActionBar(
                getToolbarTitle()
            )
        }
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            else -> {
            }
        }
        // Returns true for every item, so any selection counts as handled.
        return true
    }
}
