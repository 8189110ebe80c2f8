/*
 * Implements the payment repository entirely through the remote PaymentApi, with no local storage.
 * Each method takes the same path: call the matching web-service endpoint, pass the resulting
 * Single through the operator from getSingleApiError(), then map the response envelope to its data
 * field. The invoice methods cover plain and subscription invoices, which return TicketResponse
 * and SubscriptionInvoiceResponse respectively. Unbinding is the only method with a branch: it
 * picks one of two endpoints depending on whether a redirect URL is supplied.
 */
package com.zenronex.jakarta.android.feature.payment.data

import com.zenronex.jakarta.android.core.data.lib.getSingleApiError
import com.zenronex.jakarta.android.feature.payment.data.model.request.BindPaymentMethodRequest
import com.zenronex.jakarta.android.feature.payment.data.model.request.UnbindPaymentMethodRequest
import com.zenronex.jakarta.android.feature.payment.data.model.response.LinkageResponse
import com.zenronex.jakarta.android.feature.payment.data.model.response.PaymentBalanceResponse
import com.zenronex.jakarta.android.feature.payment.data.model.response.PaymentMethodResponse
import com.zenronex.jakarta.android.feature.payment.data.model.response.PaymentsItemResponse
import com.zenronex.jakarta.android.feature.payment.data.remote.PaymentApi
import com.zenronex.jakarta.android.feature.ticket.data.model.response.SubscriptionInvoiceResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.TicketResponse
import io.reactivex.Single

class PaymentDataStore(
    override val webService: PaymentApi
) : PaymentRepository {
    /**
     * Typed Nothing? so the only value it can ever hold is null; callers of the repository get no
     * database service from this implementation.
     */
    override val dbService: Nothing? = null

    override fun markAsCanceledInvoice(invoiceId: String): Single<TicketResponse> {

        // The getSingleApiError() operator is lifted before the map, so it sees the whole response
        // envelope rather than only the extracted data; later methods repeat this order.
        return webService.markAsCanceledInvoice(invoiceId)
            .lift(getSingleApiError())
            .map { it.data }
    }

    override fun markAsPaidInvoice(invoiceId: String): Single<TicketResponse> {

        return webService.markAsPaidInvoice(invoiceId)
            .lift(getSingleApiError())
            .map { it.data }
    }

    override fun markAsCanceledSubscriptionInvoice(invoiceId: String): Single<SubscriptionInvoiceResponse> {

        return webService.markAsCanceledSubscriptionInvoice(invoiceId)
            .lift(getSingleApiError())
            .map { it.data }
    }

    override fun markAsPaidSubscriptionInvoice(invoiceId: String): Single<SubscriptionInvoiceResponse> {

        return webService.markAsPaidSubscriptionInvoice(invoiceId)
            .lift(getSingleApiError())
            .map { it.data }
    }

    /**
     * The ticket type id is forwarded to the endpoint unchanged; the store itself applies no
     * filtering.
     */
    override fun getProductPaymentMethods(ticketTypeId: Int): Single<PaymentMethodResponse> {

        return webService.getProductPaymentMethods(ticketTypeId)
            .lift(getSingleApiError())
            .map { it.data }
    }

    override fun getListPaymentMethod(): Single<PaymentMethodResponse> {
        return webService.getListPaymentMethod()
            .lift(getSingleApiError())
            .map { it.data }
    }

    override fun updatePaymentStatus(invoiceId: String): Single<TicketResponse> {
        return webService.updatePaymentStatus(invoiceId)
            .lift(getSingleApiError())
            .map { it.data }
    }

    override fun updatePaymentSubscriptionStatus(invoiceId: String): Single<SubscriptionInvoiceResponse> {
        return webService.updatePaymentSubscriptionStatus(invoiceId)
            .lift(getSingleApiError())
            .map { it.data }
    }

    override fun bindPaymentMethod(bindPaymentMethodRequest: BindPaymentMethodRequest): Single<PaymentsItemResponse> {
        return webService
            .bindPaymentMethod(bindPaymentMethodRequest)
            .lift(getSingleApiError())
            .map { it.data }
    }

    override fun getPaymentBalance(paymentId: Int): Single<PaymentBalanceResponse> {
        return webService
            .getPaymentBalance(paymentId)
            .lift(getSingleApiError())
            .map { it.data }
    }

    /**
     * The redirect URL is optional, and its presence alone decides which endpoint is called.
     */
    override fun unbindPaymentMethod(
        paymentId: Int,
        redirectUrlAfterSuccess: String?
    ): Single<PaymentsItemResponse> {
        // A non-null URL, even an empty string, goes to the redirect endpoint inside an
        // UnbindPaymentMethodRequest; the lambda parameter is named response because it already
        // holds the URL. With null, for example unbindPaymentMethod(5, null), the elvis branch
        // calls the plain unbindPaymentMethod(5).
        return redirectUrlAfterSuccess?.let {
            webService
                .unbindPaymentMethodWithRedirect(
                    paymentId,
                    UnbindPaymentMethodRequest(redirectUrl = it)
                )
                .lift(getSingleApiError())
                .map { response -> response.data }
        } ?: webService
            .unbindPaymentMethod(paymentId)
            .lift(getSingleApiError())
            .map { it.data }
    }

    override fun getLinkageChallenge(): Single<LinkageResponse> {
        return webService
            .getLinkageChallenge()
            .lift(getSingleApiError())
            .map { it.data }
    }
}
