/*
 * Resolves a PreferenceManager from Koin through the held ComponentCallbacks each time the
 * function is invoked, not when it is built.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import android.content.ComponentCallbacks
import com.zenbevex.nucleo.data.PreferenceManager
import org.koin.android.ext.android.get

class PreferenceManagerInjector(
    private val callbacks: ComponentCallbacks
) : () -> PreferenceManager {
    override fun invoke(): PreferenceManager {
        return callbacks.get<PreferenceManager>()
    }
}
