/*
 * Hides both scroll bars and reports reaching the bottom to a listener set through
 * setOnScrollListener, checked on every scroll change.
 */
package com.zenronex.jakarta.android.library.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class CustomScrollView(context: Context?, attrs: AttributeSet?) : ScrollView(context, attrs) {

    init {
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
    }

    interface OnScrollListener {
        fun onScrolledToBottom()
    }

    private var scrollListener: OnScrollListener? = null

    override fun onScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int) {
        super.onScrollChanged(x, y, oldx, oldy)
        scrollListener?.let {
            // At y 0 nothing fires, so short content that fits without scrolling never reports the
            // bottom.
            if (y != 0) {
                val childView = getChildAt(childCount - 1)
                // Child bottom 1500, height 800 and scrollY 700 give 0, which fires; each later
                // scroll event there fires again.
                val diff = childView.bottom - (height + scrollY)
                if (diff <= 0) {
                    it.onScrolledToBottom()
                }
            }
        }
    }

    fun setOnScrollListener(listener: OnScrollListener?) {
        scrollListener = listener
    }
}
