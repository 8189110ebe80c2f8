/*
 * When a collapse animation ends, sets the list to GONE and only then runs endAction, so the
 * callback always sees the list hidden.
 */
package com.zenronex.jakarta.android.utillities.utils

import android.view.View
import android.view.animation.Animation
import androidx.recyclerview.widget.RecyclerView

class CollapseAnimationListener(private val view: RecyclerView, private val endAction: () -> Unit): Animation.AnimationListener  {

    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
       view.visibility = View.GONE
        endAction()
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
