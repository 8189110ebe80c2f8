package com.zenronex.jakarta.android.feature.payment.domain

import com.zenronex.jakarta.android.feature.payment.domain.model.request.BindPaymentMethodParam
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.internal.operators.single.SingleMap

/**
 * Methods return RxJava Single operators with wildcard types, so callers cast the emitted value to
 * the expected domain model.
 */
interface PaymentUseCase {
    /**
     * Takes no argument, unlike getProductPaymentMethods, which lists methods for one id.
     */
    fun getListPaymentMethod(): SingleMap<*, *>

    fun getPaymentCheckout(token: String): SingleMap<*, *>

    /**
     * Mark As Paid invoice
     */
    fun markAsPaidInvoice(invoiceId: String): SingleMap<*, *>

    /**
     * Mark As Paid subscription invoice
     */
    fun markAsPaidSubscriptionInvoice(invoiceId: String): SingleMap<*, *>

    /**
     * Update payment status
     */
    fun updatePaymentStatus(id: String): SingleMap<*, *>

    /**
     * Get payment status
     */
    fun getPaymentStatus(id: String): SingleMap<*, *>

    /**
     * Bind payment method
     */
    fun bindPaymentMethod(param: BindPaymentMethodParam): SingleMap<*, *>

    /**
     * Unbind payment method
     *
     * @param id: account id
     * @param token: account token
     */
    fun unbindPaymentMethod(id: Int, token: String): SingleMap<*, *>

    /**
     * Verify payment method
     */
    fun verifyPaymentMethod(accountId: Int, amount: String): SingleFlatMap<*, *>

    /**
     * Get Linkage Challenge
     */
    fun getLinkageChallenge(): SingleMap<*, *>

    /**
     * Balance is looked up by the integer account id, the same kind of id used by
     * unbindPaymentMethod.
     */
    fun getPaymentBalance(accountId: Int): SingleMap<*, *>

    fun getProductPaymentMethods(id: Int): SingleMap<*, *>

    fun getPaymentInvoice(token: String): SingleMap<*, *>
}
