/*
 * Declares the Retrofit endpoints for this feature: three GETs for user transactions and top-up
 * config, and two POSTs for QRIS inquiry and payment. Paths are relative, so they resolve against
 * the base URL the Retrofit instance was built with. Each call yields a Single of the raw Response
 * that wraps a BaseResponse envelope, so callers can inspect the HTTP status before reading the
 * body.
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
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MartipayApiClient {

    /**
     * The bracketed query names form a filter pair, for example
     * filters[fromDateTime]=from&filters[toDateTime]=to. Both parameters are non-null, so both are
     * always sent.
     */
    @GET("users/jakonepay/transactions")
    fun getListHistoryTransaction(@Query("filters[fromDateTime]") fromDateTime: String, @Query("filters[toDateTime]") toDateTime: String): Single<Response<BaseResponse<HistoryTransactionResponse>>>

    @GET("users/jakonepay/transactions/{id}")
    fun getDetailTransaction(@Path("id") id: String): Single<Response<BaseResponse<HistoryTransactionItemResponse>>>

    /**
     * Unlike the transaction endpoints, this path has no users/ prefix.
     */
    @GET("jakonepay/config")
    fun getTopUpMethodConfig(): Single<Response<BaseResponse<TopUpConfigResponse>>>

    @POST("jakonepay/qris/inquiry")
    fun inquiry(@Body inquiryQRISRequest: InquiryQrisRequest): Single<Response<BaseResponse<InquiryQrisResponse>>>

    @POST("jakonepay/qris/payment")
    fun payment(@Body paymentRequest: PaymentQrisRequest): Single<Response<BaseResponse<PaymentQrisResponse>>>

}
