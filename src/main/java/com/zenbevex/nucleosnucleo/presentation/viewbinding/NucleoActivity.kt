package com.zenbevex.nucleosnucleo.presentation.viewbinding

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding

/**
 * Base activity of the in-house library. onCreate inflates the screen's binding, sets its root as
 * the content view and then runs the set-up hooks in a fixed order: intent and data first, then
 * views, actions, listeners, observers, NFC and the first process. Every hook but inflateBinding
 * is a no-op, so a screen overrides only the ones it needs.
 */
abstract class NucleoActivity : AppCompatActivity() {

    /**
     * The binding returned by inflateBinding; screens cast it to their own binding class.
     */
    lateinit var binding: ViewBinding
        /**
         * Being lateinit, it throws if read before onCreate; only onCreate assigns it.
         */
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding()
        // Content is set before any hook runs, so every hook can use the binding's views.
        setContentView(binding.root)
        // Intent and data come before the view hooks so views can be filled from them.
        initIntent()
        initData()
        initUI()
        initViews()
        initAction()
        initListeners()
        initObservers()
        // NFC and the first process run last, after observers, so the first request's results
        // reach a listener.
        initNfc()
        initProcess()
    }

    abstract fun inflateBinding(): ViewBinding

    /**
     * Abstract so each screen picks its own loading display; NucleoFragment.hideLoading calls it.
     */
    abstract fun showLoading()

    abstract fun hideLoading()

    /** Reads the extras the screen was started with. */
    open fun initIntent() {}

    /** Sets up the screen's data before any view is touched. */
    open fun initData() {}

    open fun initUI() {}

    open fun initViews() {}

    /** Click actions of the screen's views. */
    open fun initAction() {}

    open fun initListeners() {}

    open fun initObservers() {}

    /** Turns NFC reading on for screens that read cards. */
    open fun initNfc() {}

    /** Starts the screen's first request once everything is wired. */
    open fun initProcess() {}

    /**
     * Makes the toolbar the action bar with the given title; the back arrow shows when
     * showBackNavigation is true.
     */
    fun initToolbar(toolbar: Toolbar, title: String, showBackNavigation: Boolean) {
        setSupportActionBar(toolbar)
        supportActionBar?.title = title
        supportActionBar?.setDisplayHomeAsUpEnabled(showBackNavigation)
    }
}
