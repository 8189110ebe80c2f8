/*
 * Fetches the LanguageManager from the Koin container reachable through the given
 * ComponentCallbacks. No qualifier or parameters are used, so the default definition is chosen.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import android.content.ComponentCallbacks

import com.zenronex.jakarta.android.core.data.language.LanguageManager

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class LanguageManagerProvider(private val callbacks: ComponentCallbacks) :
    Function0<LanguageManager> {

    private val qualifier: Qualifier? = null
    private val parameters: (() -> ParametersHolder)? = null

    override fun invoke(): LanguageManager {
        // Each invoke runs a new lookup. Whether the same instance returns depends on how the Koin
        // module declares LanguageManager.
        return callbacks.getKoin().get(
            LanguageManager::class,
            qualifier,
            parameters
        )
    }
}
