/*
 * Shared callback that does nothing, for slots that need no action.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
