package com.zenronex.jakarta.android.core.di

import com.zenronex.jakarta.android.utillities.deeplink.DeeplinkHandler
import com.zenronex.jakarta.android.utillities.deeplink.PaymentConfigDeeplinkHandler
import com.zenronex.jakarta.android.utillities.deeplink.SubscriptionDeeplinkHandler
import com.zenronex.jakarta.android.utillities.deeplink.TicketPurchaseDeeplinkHandler
import org.koin.dsl.module

/**
 * The handlers DeeplinkRouter tries after the GoPay one (utilityModule); they open screens, so this
 * part of utilityModule joins with them.
 */
val deeplinkModule = module {
    // The list is registered untyped by qualifier, so it resolves as List<DeeplinkHandler>;
    // TicketPurchaseDeeplinkHandler's get() is resolved when this singleton is first requested.
    single {
        // Handlers are built once with this singleton; a handler left out of this list is never
        // registered.
        listOf<DeeplinkHandler>(
            PaymentConfigDeeplinkHandler(),
            TicketPurchaseDeeplinkHandler(get()),
            SubscriptionDeeplinkHandler(),
        )
    }
}
