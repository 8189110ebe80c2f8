/*
 * Declares the payment and invoice HTTP endpoints for Retrofit, which builds the implementation
 * from these annotations. The paths are relative, so they resolve against the Retrofit instance's
 * base URL. Each method returns an RxJava Single of a Retrofit Response wrapping BaseResponse. The
 * request therefore runs only when the Single is subscribed, and a non-2xx reply still arrives as
 * a Response rather than as an error. PaymentApi forwards to this interface, so any method added
 * here must also be overridden there.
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
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PaymentApiClient {
    @GET("users/payment-methods")
    fun getListPaymentMethod(): Single<Response<BaseResponse<PaymentMethodResponse>>>

    @GET("products/{id}/payment-methods")
    fun getProductPaymentMethods(@Path("id") id: Int): Single<Response<BaseResponse<PaymentMethodResponse>>>

    /**
     * The id goes out as the query parameter paymentMethodId, not as a path segment; for example,
     * id 7 gives users/payment-balance?paymentMethodId=7.
     */
    @GET("users/payment-balance")
    fun getPaymentBalance(@Query("paymentMethodId") id: Int): Single<Response<BaseResponse<PaymentBalanceResponse>>>

    @GET("users/payment/blu/linkage-challenge")
    fun getLinkageChallenge(): Single<Response<BaseResponse<LinkageResponse>>>

    @POST("users/payment-methods")
    fun bindPaymentMethod(
        @Body bindPaymentMethodRequest: BindPaymentMethodRequest,
    ): Single<Response<BaseResponse<PaymentsItemResponse>>>

    /**
     * A plain DELETE with no body; unbindPaymentMethodWithRedirect hits the same path but also
     * sends a body.
     */
    @DELETE("users/payment-methods/{id}")
    fun unbindPaymentMethod(@Path("id") id: Int): Single<Response<BaseResponse<PaymentsItemResponse>>>

    @HTTP(method = "DELETE", path = "users/payment-methods/{id}", hasBody = true)
    fun unbindPaymentMethodWithRedirect(
        @Path("id") id: Int,
        @Body unbindPaymentMethodRequest: UnbindPaymentMethodRequest,
    ): Single<Response<BaseResponse<PaymentsItemResponse>>>

    @PATCH("tickets/invoices/{id}/status/paid")
    fun markAsPaidInvoice(@Path("id") invoiceId: String): Single<Response<BaseResponse<TicketResponse>>>

    @PATCH("tickets/invoices/{id}/status/cancel")
    fun markAsCanceledInvoice(@Path("id") invoiceId: String): Single<Response<BaseResponse<TicketResponse>>>

    @PATCH("tickets/subscriptions/invoices/{id}/status/paid")
    fun markAsPaidSubscriptionInvoice(@Path("id") invoiceId: String): Single<Response<BaseResponse<SubscriptionInvoiceResponse>>>

    @PATCH("tickets/subscriptions/invoices/{id}/status/cancel")
    fun markAsCanceledSubscriptionInvoice(@Path("id") invoiceId: String): Single<Response<BaseResponse<SubscriptionInvoiceResponse>>>

    /**
     * Unlike the PATCH calls above, this is a GET whose only input is the invoice id in the path.
     */
    @GET("tickets/invoices/{id}/status/update")
    fun updatePaymentStatus(@Path("id") invoiceId: String): Single<Response<BaseResponse<TicketResponse>>>

    @GET("tickets/subscriptions/invoice/{id}/status/update")
    fun updatePaymentSubscriptionStatus(@Path("id") invoiceId: String): Single<Response<BaseResponse<SubscriptionInvoiceResponse>>>
}
