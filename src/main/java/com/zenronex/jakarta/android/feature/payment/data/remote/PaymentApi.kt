/*
 * Wraps a PaymentApiClient and forwards each payment and invoice call to it unchanged, so callers
 * can hold it as a WebApi while keeping the same typed endpoints. It holds no state and adds no
 * threading, caching or error mapping. Every method returns the client's Single as is, so
 * subscribers get the raw Response and must read its status and BaseResponse themselves. Adding an
 * endpoint means declaring it on PaymentApiClient, which then forces a matching override here
 * because this class implements that interface.
 */
package com.zenronex.jakarta.android.feature.payment.data.remote

import com.zenronex.jakarta.android.core.data.lib.model.BaseResponse
import com.zenronex.jakarta.android.feature.payment.data.model.request.BindPaymentMethodRequest
import com.zenronex.jakarta.android.feature.payment.data.model.request.UnbindPaymentMethodRequest
import com.zenronex.jakarta.android.feature.payment.data.model.response.LinkageResponse
import com.zenronex.jakarta.android.feature.payment.data.model.response.PaymentBalanceResponse
import com.zenronex.jakarta.android.feature.payment.data.model.response.PaymentMethodResponse
import com.zenronex.jakarta.android.feature.payment.data.model.response.PaymentsItemResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.SubscriptionInvoiceResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.TicketResponse
import com.zenbevex.nucleo.data.WebApi
import io.reactivex.Single
import retrofit2.Response

/**
 * Because this class both implements PaymentApiClient and holds one, every override must delegate
 * to apiClient, or that request is never made.
 */
class PaymentApi(private val apiClient: PaymentApiClient) : WebApi, PaymentApiClient {

    override fun getListPaymentMethod(): Single<Response<BaseResponse<PaymentMethodResponse>>> {
        return apiClient.getListPaymentMethod()
    }

    override fun getProductPaymentMethods(id: Int): Single<Response<BaseResponse<PaymentMethodResponse>>> {
        return apiClient.getProductPaymentMethods(id)
    }

    override fun getPaymentBalance(id: Int): Single<Response<BaseResponse<PaymentBalanceResponse>>> {
        return apiClient.getPaymentBalance(id)
    }

    override fun getLinkageChallenge(): Single<Response<BaseResponse<LinkageResponse>>> {
        return apiClient.getLinkageChallenge()
    }

    override fun bindPaymentMethod(bindPaymentMethodRequest: BindPaymentMethodRequest): Single<Response<BaseResponse<PaymentsItemResponse>>> {
        return apiClient.bindPaymentMethod(bindPaymentMethodRequest)
    }

    override fun unbindPaymentMethod(id: Int): Single<Response<BaseResponse<PaymentsItemResponse>>> {
        return apiClient.unbindPaymentMethod(id)
    }

    override fun unbindPaymentMethodWithRedirect(
        id: Int,
        unbindPaymentMethodRequest: UnbindPaymentMethodRequest,
    ): Single<Response<BaseResponse<PaymentsItemResponse>>> {
        return apiClient.unbindPaymentMethodWithRedirect(id, unbindPaymentMethodRequest)
    }

    /**
     * Invoice ids are Strings while payment method ids are Ints; both end up in the URL path.
     */
    override fun markAsPaidInvoice(invoiceId: String): Single<Response<BaseResponse<TicketResponse>>> {
        return apiClient.markAsPaidInvoice(invoiceId)
    }

    override fun markAsCanceledInvoice(invoiceId: String): Single<Response<BaseResponse<TicketResponse>>> {
        return apiClient.markAsCanceledInvoice(invoiceId)
    }

    /**
     * Subscription invoices use separate endpoints and return SubscriptionInvoiceResponse rather
     * than TicketResponse, so the caller must pick the method that matches the kind of invoice.
     */
    override fun markAsPaidSubscriptionInvoice(invoiceId: String): Single<Response<BaseResponse<SubscriptionInvoiceResponse>>> {
        return apiClient.markAsPaidSubscriptionInvoice(invoiceId)
    }

    override fun markAsCanceledSubscriptionInvoice(invoiceId: String): Single<Response<BaseResponse<SubscriptionInvoiceResponse>>> {
        return apiClient.markAsCanceledSubscriptionInvoice(invoiceId)
    }

    /**
     * Each subscription to the returned Single issues a new request, so polling the status means
     * subscribing again.
     */
    override fun updatePaymentStatus(invoiceId: String): Single<Response<BaseResponse<TicketResponse>>> {
        return apiClient.updatePaymentStatus(invoiceId)
    }

    override fun updatePaymentSubscriptionStatus(invoiceId: String): Single<Response<BaseResponse<SubscriptionInvoiceResponse>>> {
        return apiClient.updatePaymentSubscriptionStatus(invoiceId)
    }
}
