// Stand-in for SonicView of the Mastercard sonic SDK (com.sylatix.sonic), which the tree holds only
// in part and no registry serves, written from MasterCardSonicUtils and its play callbacks.
package com.sylatix.sonic.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView

/**
 * Shows the sonic animation (a Lottie JSON from the sonic asset) once per play.
 */
class SonicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LottieAnimationView(context, attrs) {

    /**
     * Plays [animationJson] from its first frame; [onEnd] runs once, when it ends or is cancelled.
     */
    fun play(animationJson: String, onEnd: () -> Unit) {
        removeAllAnimatorListeners()
        addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                removeAllAnimatorListeners()
                onEnd()
            }
        })
        setAnimationFromJson(animationJson, null)
        progress = 0f
        playAnimation()
    }
}
