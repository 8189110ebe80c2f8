/*
 * Lets one class serve as an RxJava Consumer or Function around a stored Kotlin function, with an
 * integer selector fixed at construction deciding what apply does. accept ignores the selector and
 * just runs the function for its side effect. apply sends selectors 0–12 through a_2.q with the
 * function and input, then narrows the result to the type named in that branch. Every other
 * selector, 13 and above or negative, goes to a MembershipDatastore apply method. Both fields are
 * read-only, so one instance always takes the same branch.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.google.android.gms.internal.measurement.a_2
import com.zenronex.jakarta.android.feature.help.data.model.response.CategoryReportResponse
import com.zenronex.jakarta.android.feature.martipay.data.model.response.HistoryTransactionItemResponse
import com.zenronex.jakarta.android.feature.martipay.data.model.response.InquiryQrisResponse
import com.zenronex.jakarta.android.feature.martipay.data.model.response.PaymentQrisResponse
import com.zenronex.jakarta.android.feature.martipay.data.model.response.TopUpConfigResponse
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.HistoryTransactionItem
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.InquiryQris
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.PaymentQris
import com.zenronex.jakarta.android.feature.membership.data.MembershipDatastore
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

// Wraps a Kotlin function as an RxJava Consumer and Function; the selector picks the mapping used by apply.
class Function1Adapter(
    val selector: Int,
    val function: Function1<*, *>
) : Consumer<Any?>, Function<Any?, Any?> {

    /**
     * Runs the wrapped function on p0 and drops its return value; every branch, the else included,
     * does the identical cast and call, so the selector has no effect here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(p0: Any?) {
        // The cast to (Any?) -> Any is unchecked because function types are erased, so an argument
        // of the wrong type fails only inside the function when it runs.
        when (selector) {
            0 -> (function as (Any?) -> Any)(p0)
            1 -> (function as (Any?) -> Any)(p0)
            2 -> (function as (Any?) -> Any)(p0)
            3 -> (function as (Any?) -> Any)(p0)
            4 -> (function as (Any?) -> Any)(p0)
            5 -> (function as (Any?) -> Any)(p0)
            6 -> (function as (Any?) -> Any)(p0)
            7 -> (function as (Any?) -> Any)(p0)
            8 -> (function as (Any?) -> Any)(p0)
            9 -> (function as (Any?) -> Any)(p0)
            10 -> (function as (Any?) -> Any)(p0)
            11 -> (function as (Any?) -> Any)(p0)
            12 -> (function as (Any?) -> Any)(p0)
            13 -> (function as (Any?) -> Any)(p0)
            14 -> (function as (Any?) -> Any)(p0)
            15 -> (function as (Any?) -> Any)(p0)
            16 -> (function as (Any?) -> Any)(p0)
            17 -> (function as (Any?) -> Any)(p0)
            18 -> (function as (Any?) -> Any)(p0)
            19 -> (function as (Any?) -> Any)(p0)
            20 -> (function as (Any?) -> Any)(p0)
            21 -> (function as (Any?) -> Any)(p0)
            22 -> (function as (Any?) -> Any)(p0)
            23 -> (function as (Any?) -> Any)(p0)
            24 -> (function as (Any?) -> Any)(p0)
            25 -> (function as (Any?) -> Any)(p0)
            26 -> (function as (Any?) -> Any)(p0)
            27 -> (function as (Any?) -> Any)(p0)
            28 -> (function as (Any?) -> Any)(p0)
            else -> (function as (Any?) -> Any)(p0)
        }
    }

    /**
     * Every branch returns a non-null value whose type depends on the selector.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(p0: Any?): Any {
        return when (selector) {
            // The a_2.q result is narrowed with a checked cast; List<*> checks only that it is a
            // List, not its elements, and a null or differently typed result throws here instead
            // of being returned.
            0 -> a_2.q(function, "\$tmp0", p0, "p0", p0) as List<*>
            1 -> a_2.q(function, "\$tmp0", p0, "p0", p0) as CategoryReportResponse
            2 -> a_2.q(function, "\$tmp0", p0, "p0", p0) as HistoryTransactionItemResponse
            3 -> a_2.q(function, "\$tmp0", p0, "p0", p0) as TopUpConfigResponse
            4 -> a_2.q(function, "\$tmp0", p0, "p0", p0) as PaymentQrisResponse
            5 -> a_2.q(function, "\$tmp0", p0, "p0", p0) as List<*>
            6 -> a_2.q(function, "\$tmp0", p0, "p0", p0) as InquiryQrisResponse
            7 -> a_2.q(function, "\$tmp0", p0, "p0", p0) as List<*>
            8 -> a_2.q(function, "\$tmp0", p0, "p0", p0) as HistoryTransactionItem
            // Example: selector 9 yields the result as a String, while 0, 5, 7 and 12 all yield
            // lists.
            9 -> a_2.q(function, "\$tmp0", p0, "p0", p0) as String
            10 -> a_2.q(function, "\$tmp0", p0, "p0", p0) as PaymentQris
            11 -> a_2.q(function, "\$tmp0", p0, "p0", p0) as InquiryQris
            12 -> a_2.q(function, "\$tmp0", p0, "p0", p0) as List<*>
            // From 13 on, the input and function go to MembershipDatastore in the order (p0,
            // function), the reverse of the a_2.q branches, and its return value is passed back
            // unchanged.
            13 -> MembershipDatastore.applyGetPointRedirect(p0, function)
            14 -> MembershipDatastore.applyRegister(p0, function)
            15 -> MembershipDatastore.applyCheckEmail(p0, function)
            16 -> MembershipDatastore.applyUpdateUsersBusinessStatus(p0, function)
            17 -> MembershipDatastore.applyCheckPhoneNumber(p0, function)
            18 -> MembershipDatastore.applyCreateAccount(p0, function)
            19 -> MembershipDatastore.applyLoginCheckPhone(p0, function)
            20 -> MembershipDatastore.applyLogout(p0, function)
            21 -> MembershipDatastore.applyResetPassword(p0, function)
            22 -> MembershipDatastore.applyGetPointBalance(p0, function)
            23 -> MembershipDatastore.applyRefreshUserSession(p0, function)
            24 -> MembershipDatastore.applyUpdateProfile(p0, function)
            25 -> MembershipDatastore.applyLoginWithGoogle(p0, function)
            26 -> MembershipDatastore.applyRequestOtp(p0, function)
            27 -> MembershipDatastore.applyValidateLogin(p0, function)
            28 -> MembershipDatastore.applyGetLoyaltyConfig(p0, function)
            else -> {
                // Reached for any selector above 28 or below 0, for example 29 or -1, so no
                // selector value is rejected; they all run applyDeleteAccount.
                return MembershipDatastore.applyDeleteAccount(p0, function)
            }
        }
    }

}
