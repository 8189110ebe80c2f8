package com.zenronex.jakarta.android.feature.payment.di

import com.zenronex.jakarta.android.feature.payment.driver.AstraPayPaymentDriver
import com.zenronex.jakarta.android.feature.payment.driver.BluPaymentDriver
import com.zenronex.jakarta.android.feature.payment.driver.DanaPaymentDriver
import com.zenronex.jakarta.android.feature.payment.driver.GopayPaymentDriver
import com.zenronex.jakarta.android.feature.payment.driver.IsakuPaymentDriver
import com.zenronex.jakarta.android.feature.payment.driver.KredivoPaymentDriver
import com.zenronex.jakarta.android.feature.payment.driver.MartipayPaymentDriver
import com.zenronex.jakarta.android.feature.payment.driver.MasterCardPaymentDriver
import com.zenronex.jakarta.android.feature.payment.driver.OvoPaymentDriver
import com.zenronex.jakarta.android.feature.payment.driver.PaymentDriverManager
import org.koin.dsl.module

/**
 * The payment drivers, split out of [paymentModule] because they open the payment screens; they
 * join with those screens. Every driver is a factory and a new instance is made on each resolve,
 * so drivers keep no state between payments.
 */
val paymentDriverModule = module {
    // driver
    factory { PaymentDriverManager() }
    // Each driver pulls its dependencies by type with get(). A driver needing a type not
    // registered here or in another loaded module fails at injection time, not at compile time.
    factory { IsakuPaymentDriver(get()) }
    // Koin resolves drivers by class, so each driver class needs exactly one entry here. The order
    // of entries does not matter.
    factory { GopayPaymentDriver(get()) }
    factory { BluPaymentDriver(get()) }
    factory { DanaPaymentDriver(get()) }
    factory { AstraPayPaymentDriver(get()) }
    factory { MasterCardPaymentDriver(get()) }
    factory { OvoPaymentDriver(get()) }
    // This driver takes two injected dependencies where the others take one.
    factory { MartipayPaymentDriver(get(), get()) }
    factory { KredivoPaymentDriver(get()) }
}
