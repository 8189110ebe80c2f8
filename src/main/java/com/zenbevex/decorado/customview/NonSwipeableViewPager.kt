/*
 * A ViewPager that ignores all user touch, so pages change only through programmatic calls, and
 * whose page-change animation is fixed at 350 ms. At construction it uses reflection to swap
 * ViewPager's private mScroller field for MyScroller. If that fails, the exception is swallowed
 * and the default scroller stays.
 */
package com.zenbevex.decorado.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

internal class NonSwipeableViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    init {
        setMyScroller()
    }

    //Override to disable swiping
    override fun onInterceptTouchEvent(event: MotionEvent) =
        false

    override fun onTouchEvent(event: MotionEvent) =
        false

    //Set our custom scroller
    private fun setMyScroller() {
        try {
            val viewpager = ViewPager::class.java
            val scroller = viewpager.getDeclaredField("mScroller")
            scroller.isAccessible = true
            scroller[this] = MyScroller(context)
        } catch (ignored: Exception) {
            //Most likely not able to set scroller
        }
    }

    //part of the set scroller work
    @Suppress("SpellCheckingInspection")
    inner class MyScroller(context: Context) : Scroller(context) {
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            // The requested duration is dropped, e.g. a request for 600 runs for 350.
            super.startScroll(startX, startY, dx, dy, 350)
        }
    }
}
