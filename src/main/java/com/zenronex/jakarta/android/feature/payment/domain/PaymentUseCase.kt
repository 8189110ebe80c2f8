package com.zenronex.jakarta.android.feature.payment.domain

import com.zenronex.jakarta.android.feature.payment.domain.model.request.BindPaymentMethodParam
import com.zenronex.jakarta.android.feature.payment.domain.model.response.Linkage
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItem
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentMethod
import com.zenronex.jakarta.android.feature.ticket.domain.model.SubscriptionInvoice
import com.zenronex.jakarta.android.feature.ticket.domain.model.Ticket
import io.reactivex.Single

/**
 * Methods return typed Singles of domain models, so callers read the emitted value directly.
 */
interface PaymentUseCase {
    /**
     * Takes no argument, unlike getProductPaymentMethods, which lists methods for one id.
     */
    fun getListPaymentMethod(): Single<List<PaymentItem>>

    /**
     * Mark a ticket invoice as canceled
     */
    fun markAsCanceled(invoiceId: String): Single<Ticket>

    /**
     * Mark a subscription invoice as canceled
     */
    fun markAsCanceledSubscription(invoiceId: String): Single<SubscriptionInvoice>

    /**
     * Mark As Paid invoice
     */
    fun markAsPaidInvoice(invoiceId: String): Single<Ticket>

    /**
     * Mark As Paid subscription invoice
     */
    fun markAsPaidSubscriptionInvoice(invoiceId: String): Single<SubscriptionInvoice>

    /**
     * Update payment status
     */
    fun updatePaymentStatus(invoiceId: String): Single<Ticket>

    /**
     * Update subscription payment status
     */
    fun updateSubscriptionPaymentStatus(invoiceId: String): Single<SubscriptionInvoice>

    /**
     * Bind payment method
     */
    fun bindPaymentMethod(bindPaymentMethodParam: BindPaymentMethodParam): Single<PaymentItem>

    /**
     * Unbind payment method
     *
     * @param id: payment method id
     * @param redirectUrl: page the server returns to after unbinding; null uses the plain call
     */
    fun unbindPaymentMethod(id: Int, redirectUrl: String?): Single<PaymentItem>

    /**
     * Unbind, then bind the same payment method again
     */
    fun rebindPaymentMethod(id: Int, redirectUrl: String?): Single<PaymentItem>

    /**
     * Get Linkage Challenge
     */
    fun getLinkageChallenge(): Single<Linkage>

    /**
     * Balance is looked up by the integer payment method id, the same kind of id used by
     * unbindPaymentMethod.
     */
    fun getPaymentBalance(id: Int): Single<PaymentMethod>

    fun getProductPaymentMethods(productId: Int): Single<List<PaymentItem>>
}
