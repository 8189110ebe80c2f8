package com.zenronex.jakarta.android.feature.home

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.zenronex.jakarta.android.AppLauncher
import org.junit.Assert.assertTrue

/**
 * Taps [view] as a finger does: a touch down and up at its centre, handed to its window's root,
 * which gives it to whatever view takes touches there, once the screen has laid it out. Only a
 * view that is shown can be tapped.
 */
internal fun tapOn(view: View) {
    assertTrue("not shown: $view", view.isShown)
    // A view's position and size are only settled once no layout is pending.
    AppLauncher.waitUntil { !view.isLayoutRequested }
    assertTrue("no size: $view", view.width > 0 && view.height > 0)
    // The coordinates are relative to the window, which is the frame the root view dispatches in.
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val x = at[0] + view.width / 2f
    val y = at[1] + view.height / 2f
    // Both events share one down time, as a single gesture does.
    val time = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        val event = MotionEvent.obtain(time, time, action, x, y, 0)
        view.rootView.dispatchTouchEvent(event)
        // Each obtained event goes back to the pool once it has been dispatched.
        event.recycle()
    }
    // A View runs its click after ACTION_UP as posted work, so idling lets the click happen.
    AppLauncher.idle()
}
