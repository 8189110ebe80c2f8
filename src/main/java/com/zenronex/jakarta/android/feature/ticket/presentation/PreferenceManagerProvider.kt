/*
 * Fetches the PreferenceManager from the Koin container reachable through the given
 * ComponentCallbacks. No qualifier or parameters are passed.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import android.content.ComponentCallbacks

import com.zenbevex.nucleo.data.PreferenceManager

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PreferenceManagerProvider(private val callbacks: ComponentCallbacks) :
    Function0<PreferenceManager> {

    private val qualifier: Qualifier? = null
    private val parameters: (() -> ParametersHolder)? = null

    override fun invoke(): PreferenceManager {
        // Each invoke looks the object up again. Resolution fails if Koin has no PreferenceManager
        // definition.
        return callbacks.getKoin().get(
            PreferenceManager::class,
            qualifier,
            parameters
        )
    }
}
