/*
 * No-op end action, the default that hideWithCollapseAnimation runs when the caller passes none.
 */
package com.zenronex.jakarta.android.utillities.utils

class CollapseAnimationEndAction: () -> Unit {
    override fun invoke() {
    }

}
