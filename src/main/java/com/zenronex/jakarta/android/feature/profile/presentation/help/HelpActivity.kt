/*
 * Shows the help screen: a toolbar and a vertical list with one row per HelpMenuType entry, where
 * a tap opens the FAQ screen or a contact page in a web view. helpBinding casts the base class's
 * binding to ActivityHelpBinding, the type inflateBinding creates, and initViews reads views
 * through it. Other screens open this one through start.
 */
package com.zenronex.jakarta.android.feature.profile.presentation.help

import androidx.viewbinding.ViewBinding
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.databinding.ActivityHelpBinding
import com.zenronex.jakarta.android.feature.help.presentation.FaqActivity
import com.zenronex.jakarta.android.feature.profile.presentation.help.adapter.HelpMenuAdapter
import com.zenronex.jakarta.android.library.ui.WebViewActivity
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearVerticalDividerDecoration
import com.zenronex.jakarta.android.utillities.enums.HelpMenuType
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import org.koin.android.ext.android.inject

class HelpActivity : MrtJActivity() {

    /**
     * Built lazily on first use in initViews, after the activity exists, so this is ready as the
     * adapter's context and click target.
     */
    private val helpMenuAdapter by lazy {
        // Row order follows the enum's declaration order, and any new enum value gets a row
        // automatically.
        val menu = HelpMenuType.entries
        // The bound method reference routes every row tap back to onMenuItemClicked on this
        // activity.
        HelpMenuAdapter(this, menu, this::onMenuItemClicked)
    }

    /**
     * The getter re-casts on each access and throws if binding holds a different binding type.
     */
    private val helpBinding get() = binding as ActivityHelpBinding

    override fun inflateBinding(): ViewBinding {
        return ActivityHelpBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        setupToolbar(
            helpBinding.toolbarHelp.toolbar,
            getString(R.string.title_help),
            false,
            ContextCompat.getColor(this, R.color.colorPrimary)
        )

        helpBinding.rvHelp.run {
            adapter = helpMenuAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(LinearVerticalDividerDecoration(0, 16))
        }
    }


    private fun onMenuItemClicked(type: HelpMenuType) {
        // Types other than FAQ and CONTACT_US fall to else and do nothing, so a new enum row stays
        // inert until it gets a branch here.
        when (type) {
            HelpMenuType.FAQ -> {
                    this@HelpActivity.startActivity(
                        Intent(this, FaqActivity::class.java)
                    )
            }

            HelpMenuType.CONTACT_US -> {
                WebViewActivity.launch(
                    this@HelpActivity,
                    "http://help.railway.example",
                    getString(R.string.label_contact_us),
                    helpMode = true
                )
            }

            else -> Unit
        }
    }

    companion object {
        /**
         * The intent carries no extras, so the screen needs no input from the caller.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, HelpActivity::class.java))
        }
    }
}
