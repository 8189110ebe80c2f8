/*
 * Resolves a BluPaymentDriver from Koin through the held ComponentCallbacks on every invocation,
 * so the lookup waits until the function is called.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import android.content.ComponentCallbacks
import com.zenronex.jakarta.android.feature.payment.driver.BluPaymentDriver
import org.koin.android.ext.android.get

class BluPaymentDriverInjector(
    private val callbacks: ComponentCallbacks
) : () -> BluPaymentDriver {
    override fun invoke(): BluPaymentDriver {
        return callbacks.get<BluPaymentDriver>()
    }
}
