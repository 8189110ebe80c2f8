/*
 * Resolves a LanguageManager from the Koin container reached through the given ComponentCallbacks,
 * with no qualifier and no parameters.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

import android.content.ComponentCallbacks
import com.zenronex.jakarta.android.core.data.language.LanguageManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectLanguageManager(
    private val callbacks: ComponentCallbacks
): Function0<LanguageManager> {
    private val qualifier: Qualifier? = null
    private val parameters: ParametersDefinition? = null

    /**
     * Nothing is cached here, so each invoke asks Koin again; whether the same instance comes back
     * depends on its Koin definition.
     */
    override fun invoke(): LanguageManager {
        return callbacks.getKoin().get(LanguageManager::class, qualifier, parameters)
    }
}
