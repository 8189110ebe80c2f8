/*
 * Wraps a MartipayApiClient and forwards each call to it unchanged, so one object can be injected
 * wherever a WebApi or a MartipayApiClient is expected. Each method returns the delegate's Single
 * as is, so the raw HTTP Response, error statuses included, and the BaseResponse envelope reach
 * the caller with no checks or mapping here.
 */
package com.zenronex.jakarta.android.feature.martipay.data.remote

import com.zenronex.jakarta.android.core.data.lib.model.BaseResponse
import com.zenronex.jakarta.android.feature.martipay.data.model.request.InquiryQrisRequest
import com.zenronex.jakarta.android.feature.martipay.data.model.request.PaymentQrisRequest
import com.zenronex.jakarta.android.feature.martipay.data.model.response.HistoryTransactionItemResponse
import com.zenronex.jakarta.android.feature.martipay.data.model.response.HistoryTransactionResponse
import com.zenronex.jakarta.android.feature.martipay.data.model.response.InquiryQrisResponse
import com.zenronex.jakarta.android.feature.martipay.data.model.response.PaymentQrisResponse
import com.zenronex.jakarta.android.feature.martipay.data.model.response.TopUpConfigResponse
import com.zenbevex.nucleo.data.WebApi
import io.reactivex.Single
import retrofit2.Response

/**
 * Because this class both implements and holds a MartipayApiClient, any endpoint added to the
 * interface needs a forwarding override here, or this class no longer compiles.
 */
class MartipayApi(private val apiClient: MartipayApiClient) : WebApi, MartipayApiClient {

    override fun inquiry(inquiryQRISRequest: InquiryQrisRequest): Single<Response<BaseResponse<InquiryQrisResponse>>> =
            apiClient.inquiry(inquiryQRISRequest)

    override fun payment(paymentRequest: PaymentQrisRequest): Single<Response<BaseResponse<PaymentQrisResponse>>> = apiClient.payment(paymentRequest)

    /**
     * Both bounds pass through as plain strings in whatever format the server expects; nothing is
     * parsed or validated on this side.
     */
    override fun getListHistoryTransaction(fromDateTime: String, toDateTime: String): Single<Response<BaseResponse<HistoryTransactionResponse>>> =
        apiClient.getListHistoryTransaction(fromDateTime, toDateTime)

    override fun getDetailTransaction(id: String): Single<Response<BaseResponse<HistoryTransactionItemResponse>>> = apiClient.getDetailTransaction(id)

    override fun getTopUpMethodConfig(): Single<Response<BaseResponse<TopUpConfigResponse>>> = apiClient.getTopUpMethodConfig()
}
