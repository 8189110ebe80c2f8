/*
 * Wraps one Kotlin lambda so it can be handed to RxJava either as a Consumer or as a Function,
 * letting one class serve many call sites. The integer kind is fixed at construction and only
 * changes what apply does. Kinds 0, 1 and 3 to 9 pass both the input and the lambda to
 * SplashDataStore or StationDataStore mapping helpers. Every other kind calls the lambda directly
 * and casts its result.
 */
package com.zenronex.jakarta.android.feature.payment.viewmodel

import com.zenronex.jakarta.android.feature.splash.data.SplashDataStore
import com.zenronex.jakarta.android.feature.splash.domain.model.response.AuthenticateAnon
import com.zenronex.jakarta.android.feature.station.data.StationDataStore
import com.zenronex.jakarta.android.feature.station.domain.model.FacilityStation
import com.zenronex.jakarta.android.feature.station.domain.model.NearbyStation
import com.zenronex.jakarta.android.feature.subscription.data.model.responses.SubscriptionInvoiceResponse
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionInvoice
import com.zenronex.jakarta.android.feature.ticket.data.model.response.PendingResponse
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Adapts a Kotlin function to RxJava's [Consumer] and [Function]; [kind] selects
 * how the function's result is mapped in [apply].
 */
class SwitchDispatcher(
    val kind: Int, val block: (Any?) -> Any?
) : Consumer<Any?>, Function<Any?, Any?> {

    // Every kind forwards the value to the wrapped function unchanged.
    override fun accept(t: Any?) {
        block(t)
    }

    /**
     * As a Function, a ClassCastException thrown by a cast here propagates out of apply, so in an
     * Rx map it becomes the stream's error rather than a crash at the call site.
     */
    override fun apply(t: Any?): Any? {
        // Any kind above 28, or a negative one, falls to else, so kind 29 behaves exactly like 28.
        return when (kind) {
            // The store helper receives the lambda itself, so how and whether it is invoked is
            // decided there, not here.
            0 -> SplashDataStore.mapIntroResponse(t, block)
            1 -> SplashDataStore.mapAuthenticateAnonResponse(t, block)
            // The nullable cast lets a null result through, but a non-null result of another type
            // throws.
            2 -> block(t) as AuthenticateAnon?
            3 -> StationDataStore.mapNearbyStations(t, block)
            4 -> StationDataStore.mapNearbyStation(t, block)
            5 -> StationDataStore.mapFacilityStation(t, block)
            6 -> StationDataStore.mapFacilityStations(t, block)
            7 -> StationDataStore.mapStationList(t, block)
            8 -> StationDataStore.mapStations(t, block)
            9 -> StationDataStore.flatMapNearbyStations(t, block)
            // For List<*> kinds only the outer type is checked; element types are erased and go
            // unchecked.
            10 -> block(t) as List<*>?
            11 -> block(t) as List<*>?
            12 -> block(t) as FacilityStation?
            13 -> block(t) as SingleSource<*>?
            14 -> block(t) as NearbyStation?
            15 -> block(t) as List<*>?
            16 -> block(t) as List<*>?
            17 -> block(t) as PendingResponse?
            18 -> block(t) as SubscriptionInvoiceResponse?
            19 -> block(t) as List<*>?
            20 -> block(t) as SubscriptionInvoiceResponse?
            21 -> block(t) as List<*>?
            22 -> block(t) as Boolean?
            23 -> block(t) as SubscriptionInvoiceResponse?
            24 -> block(t) as Int?
            25 -> block(t) as SubscriptionInvoice?
            26 -> block(t) as List<*>?
            27 -> block(t) as List<*>?
            28 -> block(t) as SubscriptionInvoice?
            else -> block(t) as SubscriptionInvoice?
        }
    }
}
