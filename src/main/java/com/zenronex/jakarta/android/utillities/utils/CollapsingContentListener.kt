/*
 * Cross-fades two toolbar contents as an AppBarLayout scrolls. The collapsed toolbar fades in
 * while the expanded frame fades out, both scaled by how far the bar has scrolled. At either end,
 * one view is hidden as INVISIBLE, so it keeps its layout space.
 */
package com.zenronex.jakarta.android.utillities.utils

import android.view.View
import android.widget.FrameLayout

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.zenbevex.utils.exts.visible

import kotlin.math.abs

class CollapsingContentListener(
    private val toolbarCollapsedContent: MaterialToolbar,
    private val toolbarExpandedContent: FrameLayout
) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // The offset runs from 0 down to minus the scroll range. For example, range 200 and offset
        // -50 give percent 0.25, so the collapsed alpha is 0.25 and the expanded alpha is 0.75.
        val percent = abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
        val reversePercent = 1 - percent

        when {
            abs(verticalOffset) == appBarLayout.totalScrollRange -> {
                toolbarCollapsedContent.visible()
                toolbarCollapsedContent.alpha = 1F

                toolbarExpandedContent.visibility = View.INVISIBLE
                toolbarExpandedContent.alpha = 0F
            }
            verticalOffset == 0 -> {
                toolbarCollapsedContent.visibility = View.INVISIBLE
                toolbarCollapsedContent.alpha = 0F

                toolbarExpandedContent.visible()
                toolbarExpandedContent.alpha = 1F
            }
            else -> {
                toolbarCollapsedContent.visible()
                toolbarCollapsedContent.alpha = percent
                toolbarExpandedContent.visible()
                toolbarExpandedContent.alpha = reversePercent
            }
        }
    }
}
