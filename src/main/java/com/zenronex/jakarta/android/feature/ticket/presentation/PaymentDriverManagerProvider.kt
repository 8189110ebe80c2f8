/*
 * Fetches the PaymentDriverManager from the Koin container reachable through the given
 * ComponentCallbacks. Both the qualifier and the parameters stay null, so the unqualified
 * definition is used.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import android.content.ComponentCallbacks

import com.zenronex.jakarta.android.feature.payment.driver.PaymentDriverManager

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PaymentDriverManagerProvider(private val callbacks: ComponentCallbacks) : Function0<PaymentDriverManager> {

    private val qualifier: Qualifier? = null
    private val parameters: (() -> ParametersHolder)? = null

    override fun invoke(): PaymentDriverManager {
        // Each invoke resolves again instead of caching. A single or factory declaration in the
        // module decides whether instances are shared.
        return callbacks.getKoin().get(
            PaymentDriverManager::class,
            qualifier,
            parameters
        )
    }
}
