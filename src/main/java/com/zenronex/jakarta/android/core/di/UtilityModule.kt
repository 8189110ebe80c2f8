package com.zenronex.jakarta.android.core.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.instacart.truetime.time.TrueTime
import com.instacart.truetime.time.TrueTimeImpl
import com.zenronex.jakarta.android.utillities.deeplink.DeeplinkHandler
import com.zenronex.jakarta.android.utillities.deeplink.GopayDeeplinkHandler
import com.zenronex.jakarta.android.utillities.deeplink.PaymentConfigDeeplinkHandler
import com.zenronex.jakarta.android.utillities.deeplink.SubscriptionDeeplinkHandler
import com.zenronex.jakarta.android.utillities.deeplink.TicketPurchaseDeeplinkHandler
import org.greenrobot.eventbus.EventBus
import org.koin.core.qualifier.named
import org.koin.dsl.module

val utilityModule = module {
    single<TrueTime> { TrueTimeImpl() }
    single { GsonBuilder() }
    // Plain Gson, separate from the GsonBuilder singleton, so settings on that builder never reach
    // this instance.
    single { Gson() }
    single { EventBus() }
    // Qualified by name, so consumers must ask for "gopayDeeplink"; it is kept apart from the
    // handler list.
    single(named("gopayDeeplink")) {
        GopayDeeplinkHandler()
    }
    // The list is registered untyped by qualifier, so it resolves as List<DeeplinkHandler>;
    // TicketPurchaseDeeplinkHandler's get() is resolved when this singleton is first requested.
    single {
        listOf<DeeplinkHandler>(
            PaymentConfigDeeplinkHandler(),
            TicketPurchaseDeeplinkHandler(get()),
            SubscriptionDeeplinkHandler(),
        )
    }
}
