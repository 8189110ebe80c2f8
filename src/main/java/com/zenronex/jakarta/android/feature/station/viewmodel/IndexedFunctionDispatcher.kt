/*
 * Wraps one untyped function so it can be passed to RxJava both as a Consumer and as a Function.
 * The index fixed at construction matters only in apply. There it decides whether the result comes
 * from a_2.q followed by a cast to one type, or from a TicketDataStore slot mapper.
 */
package com.zenronex.jakarta.android.feature.station.viewmodel

import com.google.android.gms.internal.measurement.a_2
import com.zenronex.jakarta.android.feature.ticket.data.TicketDataStore
import com.zenronex.jakarta.android.feature.ticket.domain.model.Ticket
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuy
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketChangeStation
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketEstimation
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Adapts a single Kotlin function to RxJava's [Consumer] and [Function].
 * [accept] always passes the value on to [function]; in [apply], [index]
 * selects how the mapped result is produced and which type it is cast to.
 */
class IndexedFunctionDispatcher(
    val index: Int,
    val function: (Any?) -> Any?
) : Consumer<Any?>, Function<Any?, Any?> {

    /**
     * Every branch makes the same call, so any index behaves alike, including negative ones and
     * values above 28. Whatever function returns is dropped.
     */
    override fun accept(value: Any?) {
        when (index) {
            0 -> function(value)
            1 -> function(value)
            2 -> function(value)
            3 -> function(value)
            4 -> function(value)
            5 -> function(value)
            6 -> function(value)
            7 -> function(value)
            8 -> function(value)
            9 -> function(value)
            10 -> function(value)
            11 -> function(value)
            12 -> function(value)
            13 -> function(value)
            14 -> function(value)
            15 -> function(value)
            16 -> function(value)
            17 -> function(value)
            18 -> function(value)
            19 -> function(value)
            20 -> function(value)
            21 -> function(value)
            22 -> function(value)
            23 -> function(value)
            24 -> function(value)
            25 -> function(value)
            26 -> function(value)
            27 -> function(value)
            28 -> function(value)
            else -> function(value)
        }
    }

    /**
     * Indices 24 and above, and any negative index, fall to the else branch and are cast to
     * SingleSource. The casts are nullable, so a null result gets through them. A result of
     * another type throws ClassCastException, and inside an RxJava operator that ends the stream
     * with the error.
     */
    override fun apply(t: Any?): Any? {
        return when (index) {
            0 -> a_2.q(function, "\$tmp0", t, "p0", t) as Boolean?
            1 -> a_2.q(function, "\$tmp0", t, "p0", t) as SingleSource<*>?
            2 -> TicketDataStore.applyMapperForSlot2(t, function)
            // Like index 2, indices 3 through 12 hand both the input and the function to the
            // matching TicketDataStore mapper, so the result type of these slots is set there.
            3 -> TicketDataStore.applyMapperForSlot3(t, function)
            4 -> TicketDataStore.applyMapperForSlot4(t, function)
            5 -> TicketDataStore.applyMapperForSlot5(t, function)
            6 -> TicketDataStore.applyMapperForSlot6(t, function)
            7 -> TicketDataStore.applyMapperForSlot7(t, function)
            8 -> TicketDataStore.applyMapperForSlot8(t, function)
            9 -> TicketDataStore.applyMapperForSlot9(t, function)
            10 -> TicketDataStore.applyMapperForSlot10(t, function)
            11 -> TicketDataStore.applyMapperForSlot11(t, function)
            12 -> TicketDataStore.applyMapperForSlot12(t, function)
            // From 13 on, each index uses a_2.q again but with its own cast. Some types repeat:
            // for example, 14, 15 and 20 all cast to List<*>, and 16, 21 and 23 cast to TicketBuy.
            13 -> a_2.q(function, "\$tmp0", t, "p0", t) as Int?
            14 -> a_2.q(function, "\$tmp0", t, "p0", t) as List<*>?
            15 -> a_2.q(function, "\$tmp0", t, "p0", t) as List<*>?
            16 -> a_2.q(function, "\$tmp0", t, "p0", t) as TicketBuy?
            17 -> a_2.q(function, "\$tmp0", t, "p0", t) as TicketEstimation?
            18 -> a_2.q(function, "\$tmp0", t, "p0", t) as TicketChangeStation?
            19 -> a_2.q(function, "\$tmp0", t, "p0", t) as Ticket?
            20 -> a_2.q(function, "\$tmp0", t, "p0", t) as List<*>?
            21 -> a_2.q(function, "\$tmp0", t, "p0", t) as TicketBuy?
            22 -> a_2.q(function, "\$tmp0", t, "p0", t) as Boolean?
            23 -> a_2.q(function, "\$tmp0", t, "p0", t) as TicketBuy?
            else -> a_2.q(function, "\$tmp0", t, "p0", t) as SingleSource<*>?
        }
    }
}
