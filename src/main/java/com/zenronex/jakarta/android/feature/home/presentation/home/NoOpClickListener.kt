/*
 * A single shared click handler that ignores the clicked view and does nothing.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import android.view.View

/**
 * NoOpClickListener - No-operation click listener
 */
object NoOpClickListener : Function1<View, Unit> {
    override fun invoke(p1: View) {
    }
}
