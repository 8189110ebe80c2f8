/*
 * Selects and caches one payment driver per payment method type, taking each from a Koin-injected
 * property resolved lazily on first access. getDriver fills the cache and publishes its result to
 * CallbackEvaluatorHolder on every call. releaseDrivers walks that same cache but never removes
 * entries.
 */
package com.zenronex.jakarta.android.feature.payment.driver

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PaymentDriverManager : KoinComponent {

    private val driverCache = mutableMapOf<PaymentMethodType, PaymentDriver>()

    private val isakuDriver by inject<IsakuPaymentDriver>()
    private val astraPayDriver by inject<AstraPayPaymentDriver>()
    private val danaDriver by inject<DanaPaymentDriver>()
    private val gopayDriver by inject<GopayPaymentDriver>()
    private val bluDriver by inject<BluPaymentDriver>()
    private val masterCardDriver by inject<MasterCardPaymentDriver>()
    private val ovoDriver by inject<OvoPaymentDriver>()
    private val martipayDriver by inject<MartipayPaymentDriver>()
    private val kredivoDriver by inject<KredivoPaymentDriver>()

    /**
     * Returns the cached driver for the given payment method, creating one if needed.
     * A newly created driver gets the caller activity and result launcher attached.
     * The returned driver becomes the active driver of [CallbackEvaluatorHolder].
     */
    fun getDriver(
        activity: MrtJActivity,
        resultLauncher: ActivityResultLauncher<Intent>,
        type: PaymentMethodType,
        sourceScreen: String
    ): PaymentDriver {
        // On a cache hit the lambda does not run, so the activity and launcher passed on later
        // calls are not attached. The driver keeps the ones from its first call, although it is
        // still set as the evaluator each time.
        return driverCache.getOrPut(type) {
            // Any type outside the nine listed throws IllegalAccessException naming the type and
            // sourceScreen. Nothing is cached then, so every retry throws again.
            when (type) {
                PaymentMethodType.I_SAKU -> isakuDriver
                PaymentMethodType.ASTRA_PAY -> astraPayDriver
                PaymentMethodType.DANA -> danaDriver
                PaymentMethodType.GOPAY -> gopayDriver
                PaymentMethodType.BLU -> bluDriver
                PaymentMethodType.MASTERCARD -> masterCardDriver
                PaymentMethodType.OVO -> ovoDriver
                PaymentMethodType.MARTIPAY -> martipayDriver
                PaymentMethodType.KREDIVO -> kredivoDriver
                else -> throw IllegalAccessException("PaymentDriver not available for selected Payment Method - $type. on feature - $sourceScreen")
            }.apply {
                attachActivity(activity, resultLauncher)
            }
        }.also { CallbackEvaluatorHolder.evaluator = it }
    }

    /**
     * Calls clearActiveItems on every cached driver.
     */
    fun releaseDrivers() {
        // Reaches only drivers already obtained through getDriver; injected drivers never
        // requested stay untouched.
        driverCache.values.forEach { it.clearActiveItems() }
    }
}
