/*
 * Resolves a PaymentDriverManager from the Koin container reached through the given
 * ComponentCallbacks, with no qualifier and no parameters.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

import android.content.ComponentCallbacks
import com.zenronex.jakarta.android.feature.payment.driver.PaymentDriverManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectPaymentDriverManager(
    private val callbacks: ComponentCallbacks
): Function0<PaymentDriverManager> {
    private val qualifier: Qualifier? = null
    private val parameters: ParametersDefinition? = null

    /**
     * Nothing is cached here, so each invoke performs a fresh Koin lookup; whether the same
     * instance comes back depends on its Koin definition.
     */
    override fun invoke(): PaymentDriverManager {
        return callbacks.getKoin().get(PaymentDriverManager::class, qualifier, parameters)
    }
}
