/*
 * Resolves a LanguageManager from Koin through the held ComponentCallbacks each time the function
 * is invoked, not when it is built.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import android.content.ComponentCallbacks
import com.zenronex.jakarta.android.core.data.language.LanguageManager
import org.koin.android.ext.android.get

class LanguageManagerInjector(
    private val callbacks: ComponentCallbacks
) : () -> LanguageManager {
    override fun invoke(): LanguageManager {
        return callbacks.get<LanguageManager>()
    }
}
