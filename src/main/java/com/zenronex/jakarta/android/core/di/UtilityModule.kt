/*
 * Registers shared helpers in a Koin module, each as a single, so every injection within one Koin
 * context receives the same instance.
 */
package com.zenronex.jakarta.android.core.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.instacart.truetime.time.TrueTime
import com.instacart.truetime.time.TrueTimeImpl
import com.zenronex.jakarta.android.utillities.deeplink.GopayDeeplinkHandler
import org.greenrobot.eventbus.EventBus
import org.koin.core.qualifier.named
import org.koin.dsl.module

val utilityModule = module {
    single<TrueTime> { TrueTimeImpl() }
    single { GsonBuilder() }
    // Not built from the GsonBuilder above, so configuring that builder leaves this instance
    // unchanged.
    single { Gson() }
    single { EventBus() }
    // Consumers must request this handler with the same "gopayDeeplink" qualifier.
    single(named("gopayDeeplink")) {
        GopayDeeplinkHandler()
    }
}
