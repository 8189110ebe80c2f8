package com.zenbevex.nucleosnucleo.presentation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.zenronex.jakarta.R

/**
 * Layout-id based base activity. onCreate sets getLayoutId() as the content view, or the
 * multistate layout when it returns 0, then runs setupContent and initAction.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Return 0 to get the multistate layout; it is read twice, so keep the value stable.
     */
    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is set before setupContent so the hooks can find views.
        setContentView(if (getLayoutId() != 0) getLayoutId() else R.layout.multistate_layout)
        setupContent()
        initAction()
    }

    open fun setupContent() {}

    open fun initAction() {}

    /** Starts the countdown before a code can be sent again. */
    open fun startResendTimer() {}

    /**
     * Makes the toolbar the action bar with the given title; the back arrow shows when
     * showBackNavigation is true.
     */
    fun setupToolbar(toolbar: Toolbar?, title: String, showBackNavigation: Boolean) {
        setSupportActionBar(toolbar)
        setupActionBar(title)
        supportActionBar?.setDisplayHomeAsUpEnabled(showBackNavigation)
    }

    /** Titles the window's own action bar. */
    fun setupActionBar(title: String) {
        // Does nothing when the activity has no action bar.
        supportActionBar?.title = title
    }
}
