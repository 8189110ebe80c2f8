package com.zenronex.jakarta.android.library.ui

import androidx.core.content.ContextCompat
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityContentSeeAllBinding
import com.zenronex.jakarta.android.utillities.utils.bindCollapsingToolbar
import com.zenbevex.utils.exts.onClick

/**
 * Screen that shows a full list of content items
 */
abstract class ContentSeeAllActivity<T: Any>: MrtJActivity() {

    /**
     * Final, so subclasses load data only through fetchData.
     */
    final override fun initProcess() {
        fetchData()
    }

    /**
     * Prepare the content for the screen before it is bound
     */
    abstract fun prepareContent()

    /**
     * Get the icon resource for the content
     */
    abstract fun getIconResource(): Int

    /**
     * Get the title for the content
     */
    abstract fun getToolbarTitle(): String

    final override fun initAction() {
        (binding as ActivityContentSeeAllBinding).run {
            appBarContent.bindCollapsingToolbar(toolbarCollapsedContent, toolbarExpandedContent)
            btnBack.onClick { finish() }
        }
    }

    final override fun inflateBinding() = ActivityContentSeeAllBinding.inflate(layoutInflater)

    final override fun initUI() {
        // This runs first so that getToolbarTitle and getIconResource can use whatever state it
        // sets up.
        prepareContent()

        (binding as ActivityContentSeeAllBinding).run {
            initToolbar(toolbarContent.toolbar, getToolbarTitle(), false)
            toolbarContent.toolbar.setTitleTextColor(ContextCompat.getColor(this@ContentSeeAllActivity, com.zenronex.jakarta.R.color.colorPrimary))
            // The same title fills both the collapsed title view and the toolbar set above.
            tvTitleToolbarCollapsed.text = getToolbarTitle()
            imgBackgroundAppBar.setImageResource(getIconResource())
        }

        // This is called last, only after the header views have been filled.
        onContentReady()
    }

    /**
     * Fetch data for the content
     */
    abstract fun fetchData()

    /**
     * Called when the content is ready to be displayed
     */
    abstract fun onContentReady()
}
