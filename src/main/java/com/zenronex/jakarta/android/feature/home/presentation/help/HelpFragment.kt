/*
 * Shows a help screen with a toolbar carrying the help title and a vertical list of every HelpMenu
 * entry. setUpViews binds the list to a lazily built HelpListAdapter, whose item clicks go to a
 * HelpItemClickListener that holds this fragment.
 */
package com.zenronex.jakarta.android.feature.home.presentation.help

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.HelpListAdapter
import base.BaseFragment
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.core.data.account.AccountManager
import databinding.FragmentHelpBinding
import decoration.DividerItemDecoration
import extensions.IntentExtras
import menu.HelpMenu
import org.koin.android.ext.android.inject
import resources.ColorHelper

class HelpFragment : BaseFragment<FragmentHelpBinding>() {

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    private val accountManager: AccountManager by inject()

    /**
     * Built on first use, which comes from setUpViews, so requireContext runs once the fragment
     * has a context and not while it is being constructed.
     */
    private val adapter by lazy {
        HelpListAdapter(requireContext(), HelpMenu.values().toMutableList(), HelpItemClickListener(this))
    }

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ) = FragmentHelpBinding.inflate(layoutInflater, container, attachToRoot)

    override fun setUpViews() {
        with(requireBinding()) {
            layoutToolbarHelp.toolbar.apply {
                IntentExtras.setupToolbar(
                    this@HelpFragment,
                    this,
                    getString(R.string.title_help),
                    false,
                    false,
                    ColorHelper.getColor(requireContext(), R.color.colorPrimary)
                )
            }
            rvHelp.apply {
                adapter = this@HelpFragment.adapter
                // A LinearLayoutManager built from a context alone lays items out vertically.
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(DividerItemDecoration(DEFAULT_VALUE, 16))
            }
        }
    }

    /**
     * These lifecycle hooks have nothing to release here, so each one is left empty.
     */
    override fun onPauseHook() {}
    override fun onStopHook() {}
    override fun onDestroyViewHook() {}
    override fun onDestroyHook() {}
}
