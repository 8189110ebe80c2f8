/*
 * Adapts an untyped Kotlin one-argument lambda to RxJava's Function and Consumer interfaces. When
 * RxJava calls apply or accept with an emitted item, the stored index decides how the lambda is
 * used. In apply, the index sets the return type the lambda is cast to. For some indexes it also
 * picks a data store helper that gets the item and the lambda together. The casts check only that
 * function is a Function1, so the index must match the lambda's real argument and result types, or
 * the mismatch shows up later as a ClassCastException.
 */
package com.zenronex.jakarta.android.feature.membership.data

import com.zenronex.jakarta.android.feature.membership.data.model.response.UserResponse
import com.zenronex.jakarta.android.feature.payment.data.PaymentDataStore
import com.zenronex.jakarta.android.feature.payment.domain.model.response.Linkage
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItem
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentMethod
import com.zenronex.jakarta.android.feature.schedule.data.ScheduleDataStore
import com.zenronex.jakarta.android.feature.schedule.domain.model.Schedule
import com.zenronex.jakarta.android.feature.ticket.domain.model.SubscriptionInvoice
import com.zenronex.jakarta.android.feature.ticket.domain.model.Ticket
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * index chooses the branch in apply and is also matched in accept; function is held with erased
 * types and cast again on each call.
 */
class IndexedFunctionAdapter(
    val index: Int, val function: Function1<*, *>
) : Function<Any, Any>, Consumer<Any> {
    /**
     * Every index, including else, casts function to a Unit-returning lambda and calls it with t,
     * so the index does not change what accept does.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any) = when (index) {
        0 -> (function as (Any?) -> Unit).invoke(t)
        1 -> (function as (Any?) -> Unit).invoke(t)
        2 -> (function as (Any?) -> Unit).invoke(t)
        3 -> (function as (Any?) -> Unit).invoke(t)
        4 -> (function as (Any?) -> Unit).invoke(t)
        5 -> (function as (Any?) -> Unit).invoke(t)
        6 -> (function as (Any?) -> Unit).invoke(t)
        7 -> (function as (Any?) -> Unit).invoke(t)
        8 -> (function as (Any?) -> Unit).invoke(t)
        9 -> (function as (Any?) -> Unit).invoke(t)
        10 -> (function as (Any?) -> Unit).invoke(t)
        11 -> (function as (Any?) -> Unit).invoke(t)
        12 -> (function as (Any?) -> Unit).invoke(t)
        13 -> (function as (Any?) -> Unit).invoke(t)
        14 -> (function as (Any?) -> Unit).invoke(t)
        15 -> (function as (Any?) -> Unit).invoke(t)
        16 -> (function as (Any?) -> Unit).invoke(t)
        17 -> (function as (Any?) -> Unit).invoke(t)
        18 -> (function as (Any?) -> Unit).invoke(t)
        19 -> (function as (Any?) -> Unit).invoke(t)
        20 -> (function as (Any?) -> Unit).invoke(t)
        21 -> (function as (Any?) -> Unit).invoke(t)
        22 -> (function as (Any?) -> Unit).invoke(t)
        23 -> (function as (Any?) -> Unit).invoke(t)
        24 -> (function as (Any?) -> Unit).invoke(t)
        25 -> (function as (Any?) -> Unit).invoke(t)
        26 -> (function as (Any?) -> Unit).invoke(t)
        27 -> (function as (Any?) -> Unit).invoke(t)
        28 -> (function as (Any?) -> Unit).invoke(t)
        else -> (function as (Any?) -> Unit).invoke(t)
    }

    /**
     * Returns whatever the chosen branch produces; for example index 15 returns function(t) as a
     * PaymentItem, while index 3 hands t and the lambda to PaymentDataStore.mapPaymentBalance with
     * the lambda typed as returning Double?.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any) = when (index) {
        // Indexes 0 and 1 go through MembershipDatastore helpers, which receive the raw item and
        // the lambda rather than the lambda's result.
        0 -> MembershipDatastore.applyGetUserData(t, function as (Any) -> UserResponse?)
        1 -> MembershipDatastore.applyAgreedUserConsent(t, function as (Any) -> Boolean?)
        // Indexes 2 to 14 pass through PaymentDataStore mapping helpers in the same way; 9, 10, 11
        // and 14 cast to non-null result types while the others allow null.
        2 -> PaymentDataStore.mapMarkAsPaidSubscriptionInvoice(t, function as (Any) -> Boolean?)
        3 -> PaymentDataStore.mapPaymentBalance(t, function as (Any) -> Double?)
        4 -> PaymentDataStore.mapMarkAsPaidInvoice(t, function as (Any) -> Boolean?)
        5 -> PaymentDataStore.mapUpdatePaymentStatus(t, function as (Any) -> Boolean?)
        6 -> PaymentDataStore.mapMarkAsCanceledInvoice(t, function as (Any) -> Boolean?)
        7 -> PaymentDataStore.mapLinkageChallenge(t, function as ((Any) -> Linkage?))
        8 -> PaymentDataStore.mapMarkAsCanceledSubscriptionInvoice(
            t,
            function as ((Any) -> Boolean?)
        )
        9 -> PaymentDataStore.mapUnbindPaymentMethod(t, function as (Any) -> Boolean)
        10 -> PaymentDataStore.mapUnbindPaymentMethodWithRedirect(t, function as ((Any) -> Boolean))
        11 -> PaymentDataStore.mapListPaymentMethod(
            t,
            function as (Any) -> List<PaymentMethod>
        )
        12 -> PaymentDataStore.mapUpdatePaymentSubscriptionStatus(
            t,
            function as (Any) -> Boolean?
        )
        13 -> PaymentDataStore.mapBindPaymentMethod(t, function as ((Any) -> Linkage?))
        14 -> PaymentDataStore.mapProductPaymentMethods(
            t,
            function as (Any) -> List<PaymentMethod>
        )
        // Indexes 15 to 26 call the lambda directly, and several share a result type (PaymentItem
        // at 15 and 22, Ticket at 21, 24 and 25), so here an index fixes only the cast.
        15 -> (function as (Any) -> PaymentItem).invoke(t)
        16 -> (function as (Any) -> PaymentMethod).invoke(t)
        17 -> (function as (Any) -> List<PaymentMethod>).invoke(t)
        18 -> (function as (Any) -> SubscriptionInvoice).invoke(t)
        19 -> (function as (Any) -> Linkage).invoke(t)
        20 -> (function as (Any) -> List<PaymentItem>).invoke(t)
        21 -> (function as (Any) -> Ticket).invoke(t)
        22 -> (function as (Any) -> PaymentItem).invoke(t)
        23 -> (function as (Any) -> SubscriptionInvoice).invoke(t)
        24 -> (function as (Any) -> Ticket).invoke(t)
        25 -> (function as (Any) -> Ticket).invoke(t)
        26 -> (function as (Any) -> SubscriptionInvoice).invoke(t)
        // Index 27 yields a SingleSource, the result shape RxJava's flatMap expects from its
        // Function.
        27 -> (function as (Any) -> SingleSource<out Any>).invoke(t)
        // Index 28 routes through ScheduleDataStore.mapResponse with a list-returning lambda; any
        // other value, including negative ones, reaches else, which treats the lambda as returning
        // one Schedule.
        28 -> ScheduleDataStore.mapResponse(
            t,
            function as (Any) -> List<Schedule>
        )
        else -> (function as (Any) -> Schedule).invoke(t)
    }
}
