/*
 * When invoked, looks up the PreferenceManager registered under the given string qualifier, using
 * the Koin instance reached through the callbacks object and passing no parameters. Each call
 * repeats the lookup, so the Koin definition decides whether instances are shared.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import android.content.ComponentCallbacks
import com.zenbevex.nucleo.data.PreferenceManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier

/**
 * Resolves the qualified [PreferenceManager] from Koin for [HomeFragment].
 */
class HomeFragmentPreferenceManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: StringQualifier
) : () -> PreferenceManager {
    private val parameters: (() -> ParametersHolder)? = null
    override fun invoke(): PreferenceManager {
        return callbacks.getKoin().get(qualifier, parameters)
    }
}
