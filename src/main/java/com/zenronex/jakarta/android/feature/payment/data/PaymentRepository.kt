/*
 * Declares the payment data contract, in which each operation returns an RxJava Single that emits
 * one parsed response model or an error. Binding sends a nested method id with an optional
 * redirect URL. Invoice operations come in pairs: one emits TicketResponse and the other emits
 * SubscriptionInvoiceResponse, so callers pick the variant that matches the kind of invoice.
 */
package com.zenronex.jakarta.android.feature.payment.data

import com.zenronex.jakarta.android.feature.payment.data.model.request.BindPaymentMethodRequest
import com.zenronex.jakarta.android.feature.payment.data.model.response.LinkageResponse
import com.zenronex.jakarta.android.feature.payment.data.model.response.PaymentBalanceResponse
import com.zenronex.jakarta.android.feature.payment.data.model.response.PaymentMethodResponse
import com.zenronex.jakarta.android.feature.payment.data.model.response.PaymentsItemResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.SubscriptionInvoiceResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.TicketResponse
import com.zenbevex.nucleo.data.BaseRepository
import com.zenbevex.nucleo.data.LocalDb
import com.zenbevex.nucleo.data.WebApi
import io.reactivex.Single

@Suppress("unused")
interface PaymentRepository : BaseRepository {

    /**
     * Both services are nullable, so an implementation may provide only one of them, and code
     * reading these properties must handle null.
     */
    override val dbService: LocalDb?
    override val webService: WebApi?

    fun getListPaymentMethod(): Single<PaymentMethodResponse>
    /**
     * Each call hands back a fresh Single, and nothing runs until it is subscribed.
     */
    fun getLinkageChallenge(): Single<LinkageResponse>

    /**
     * The request wraps the chosen method's id together with an optional redirect URL, and the
     * Single emits the bound item.
     */
    fun bindPaymentMethod(bindPaymentMethodRequest: BindPaymentMethodRequest): Single<PaymentsItemResponse>
    /**
     * Each ticket and subscription pair takes the same kind of id string and differs only in which
     * response model its Single emits.
     */
    fun updatePaymentStatus(invoiceId: String): Single<TicketResponse>
    fun updatePaymentSubscriptionStatus(invoiceId: String): Single<SubscriptionInvoiceResponse>
    fun markAsPaidInvoice(id: String): Single<TicketResponse>
    fun markAsPaidSubscriptionInvoice(id: String): Single<SubscriptionInvoiceResponse>
    fun markAsCanceledInvoice(invoiceId: String): Single<TicketResponse>
    fun markAsCanceledSubscriptionInvoice(invoiceId: String): Single<SubscriptionInvoiceResponse>
    /**
     * Unlike binding, unbinding takes the method id and the redirect URL as separate arguments,
     * and the URL may be null.
     */
    fun unbindPaymentMethod(id: Int, redirectUrl: String?): Single<PaymentsItemResponse>
    fun getProductPaymentMethods(productId: Int): Single<PaymentMethodResponse>
    fun getPaymentBalance(id: Int): Single<PaymentBalanceResponse>
}
