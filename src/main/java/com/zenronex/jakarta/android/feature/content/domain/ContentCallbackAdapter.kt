/*
 * Adapts a one-argument Kotlin function to RxJava, so one object can act as a Consumer, where the
 * result is dropped, or as a Function, where the result is returned after a cast chosen by the
 * integer kind. Every cast is to a nullable type, so a null result passes through for all kinds,
 * while a non-null result of the wrong type throws ClassCastException.
 */
package com.zenronex.jakarta.android.feature.content.domain

import com.zenronex.jakarta.android.feature.content.domain.model.response.BusinessAccountInformation
import com.zenronex.jakarta.android.feature.content.domain.model.response.Card
import com.zenronex.jakarta.android.feature.content.domain.model.response.Notification
import com.zenronex.jakarta.android.feature.content.domain.model.response.Residential
import com.zenronex.jakarta.android.feature.content.domain.model.response.Sso
import com.zenronex.jakarta.android.feature.content.domain.model.response.TermsAndCondition
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class ContentCallbackAdapter(val kind: Int, val function: Function1<Any?, Any?>) :
    Function<Any?, Any?>, Consumer<Any?> {
    /**
     * Runs the function only for its side effects; whatever it returns is discarded.
     */
    override fun accept(value: Any?) {
            function.invoke(value)
    }
    // Casts the wrapped function's result to the type expected for this kind
    override fun apply(res: Any): Any? {
        val r = function.invoke(res);
        // Kinds 0 to 21 each name a type; any other kind, negative ones included, takes the
        // BusinessAccountInformation branch. For example, kind 2 with a result of 5 returns 5, but
        // kind 2 with a List result throws. List casts check only that the value is a List, not
        // its element types.
        when(kind) {
            1 -> return (r as List<*>?)
            0 -> return (r as Residential?)
            2 -> return (r as Int?)
            3 -> return (r as List<*>?)
            6 -> return (r as List<*>?)
            5 -> return (r as SingleSource<*>?)
            7 -> return (r as List<*>?)
            8 -> return (r as List<*>?)
            9 -> return (r as TermsAndCondition?)
            4 -> return (r as List<*>?)
            10 -> return (r as Card?)
            11 -> return (r as Notification?)
            12 -> return (r as List<*>?)
            13 -> return (r as List<*>?)
            14 -> return (r as List<*>?)
            15 -> return (r as List<*>?)
            16 -> return (r as List<*>?)
            17 -> return (r as List<*>?)
            18 -> return (r as List<*>?)
            19 -> return (r as List<*>?)
            20 -> return (r as Sso?)
            21 -> return (r as Pair<*, *>?)
            else -> return (r as BusinessAccountInformation?)
        };
    }
}
