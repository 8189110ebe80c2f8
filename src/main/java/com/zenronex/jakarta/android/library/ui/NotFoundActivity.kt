/*
 * Shows a static page-not-found screen: initViews titles and colors the included toolbar, and
 * initAction wires a back button to the back-pressed dispatcher. The activity reads no intent and
 * observes nothing.
 */
package com.zenronex.jakarta.android.library.ui

import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityNotFoundBinding
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import com.zenbevex.utils.exts.onClick

class NotFoundActivity : MrtJActivity() {

    override fun inflateBinding(): ViewBinding {
        return ActivityNotFoundBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        with((binding as ActivityNotFoundBinding).toolbarActivityNotFound) {
            setupToolbar(
                toolbar = toolbar,
                title = getString(com.zenronex.jakarta.R.string.title_page_not_found),
                backgroundColor = ContextCompat.getColor(this@NotFoundActivity, com.zenronex.jakarta.R.color.colorPrimary),
            )
        }
    }

    override fun initAction() = with((binding as ActivityNotFoundBinding)) {
        btnBack onClick {
            // Going through the dispatcher lets registered back callbacks run before the default
            // close.
            onBackPressedDispatcher.onBackPressed()
        }
        // Makes the expression body return Unit regardless of what onClick returns.
        Unit
    }

    override fun initIntent() = Unit

    override fun initObservers() = Unit

    companion object
}
