/*
 * Declares the help feature's HTTP endpoints as a Retrofit interface: paged GET queries for FAQ
 * categories, FAQs, report categories and facilities, plus a POST that submits a report. Each
 * method returns a cold Single, so no request goes out until it is subscribed. The paths have no
 * leading slash, so Retrofit resolves them under the path of the base URL the service is created
 * with.
 */
package com.zenronex.jakarta.android.feature.help.data.remote

import com.zenronex.jakarta.android.core.data.lib.model.BaseResponse
import com.zenronex.jakarta.android.feature.help.data.model.request.CreateReportRequest
import com.zenronex.jakarta.android.feature.help.data.model.response.CategoryReportResponse
import com.zenronex.jakarta.android.feature.help.data.model.response.CreateReportResponse
import com.zenronex.jakarta.android.feature.help.data.model.response.FacilityReportResponse
import com.zenronex.jakarta.android.feature.help.data.model.response.FaqCategoryListResponse
import com.zenronex.jakarta.android.feature.help.data.model.response.FaqListResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface HelpApiClient {
    /**
     * Retrofit drops any argument left null from the query string, so a call with no arguments
     * asks the server for its unfiltered default listing.
     */
    @GET("faqs/categories")
    fun getFaqCategories(
        @Query("skip") skip: Int? = null,
        @Query("limit") limit: Int? = null,
        @Query("sortBy") sortBy: String? = null,
        @Query("filters[keyword]") keyword: String? = null,
        @Query("filters[statusId]") statusId: Int? = null
    ):
            Single<Response<BaseResponse<FaqCategoryListResponse>>>

    @GET("faqs")
    fun getFaqs(
        @Query("skip") skip: Int? = null,
        @Query("limit") limit: Int? = null,
        @Query("sortBy") sortBy: String? = null,
        @Query("filters[keyword]") keyword: String? = null,
        @Query("filters[categoryXid]") categoryXid: String? = null,
        @Query("filters[statusId]") statusId: String? = null
    ):
            Single<Response<BaseResponse<FaqListResponse>>>

    @GET("reports/categories")
    fun getCategoryReport(
        @Query("skip") skip: Int? = null,
        @Query("limit") limit: Int? = null,
        @Query("sortBy") sortBy: String? = null,
        @Query("filters[statusId]") statusId: Int? = null
    ):
            Single<Response<BaseResponse<CategoryReportResponse>>>

    @GET("facilities")
    fun getFacilityReport(
        @Query("skip") skip: Int? = null,
        @Query("limit") limit: Int? = null,
        @Query("sortBy") sortBy: String? = null,
        @Query("filters[statusId]") statusId: Int? = null
    ):
            Single<Response<BaseResponse<FacilityReportResponse>>>

    /**
     * Wrapping the result in Response means an HTTP error status is emitted as a Response whose
     * body is null rather than as a Single error, so callers must check it themselves.
     */
    @POST("reports")
    fun createReport(@Body createReport: CreateReportRequest):
            Single<Response<BaseResponse<CreateReportResponse>>>
}
