/*
 * Animator listener for hideWithFadeAnimation: when the fade ends, which also happens when the
 * animator is cancelled, it hides the list with gone() and then runs endAction.
 */
package com.zenronex.jakarta.android.utillities.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenbevex.utils.exts.gone

class FadeAnimationListener(private val view: RecyclerView, private val endAction: () -> Unit): AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        view.gone()
        endAction()
    }
}
