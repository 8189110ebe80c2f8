/*
 * Implements HelpRepository by forwarding each call to HelpApi. Every method makes the API call,
 * lifts getSingleApiError onto the returned Single, then maps the response to its data field or to
 * that field's items list.
 */
package com.zenronex.jakarta.android.feature.help.data

import com.zenronex.jakarta.android.core.data.lib.getSingleApiError
import com.zenronex.jakarta.android.feature.help.data.model.request.CreateReportRequest
import com.zenronex.jakarta.android.feature.help.data.model.response.CategoryReportResponse
import com.zenronex.jakarta.android.feature.help.data.model.response.CreateReportResponse
import com.zenronex.jakarta.android.feature.help.data.model.response.FacilityReportResponse
import com.zenronex.jakarta.android.feature.help.data.model.response.FaqCategoryResponse
import com.zenronex.jakarta.android.feature.help.data.model.response.FaqResponse
import com.zenronex.jakarta.android.feature.help.data.remote.HelpApi
import io.reactivex.Single

class HelpDataStore(private val api: HelpApi) : HelpRepository {

    /**
     * Returns the same HelpApi instance that every method here calls.
     */
    override val webService: HelpApi = api

    // No local database is used for help.
    override val dbService: Nothing? = null

    override fun getFaqs(
        page: Int?,
        size: Int?,
        keyword: String?,
        categoryXid: String?
    ): Single<List<FaqResponse>> {
        // The arguments are positional: page, size, a null third argument, keyword, categoryXid,
        // and then the string "1" as the status filter.
        return api.getFaqs(
            page,
            size,
            null,
            keyword,
            categoryXid,
            "1"
        ).lift(getSingleApiError()).map { it.data?.items }
    }

    /**
     * Unlike getFaqs, this passes arguments by name and the status id as the integer 1.
     */
    override fun getFaqCategories(
        page: Int?,
        size: Int?,
        keyword: String?,
        sort: String?
    ): Single<List<FaqCategoryResponse>> {
        // Page and size are passed unchanged as skip and limit, so no conversion from page to
        // offset happens here.
        return api.getFaqCategories(
            skip = page,
            limit = size,
            sortBy = sort,
            keyword = keyword,
            statusId = 1
        ).lift(getSingleApiError()).map { it.data?.items }
    }

    override fun createReport(createReportRequest: CreateReportRequest): Single<CreateReportResponse?> {
        // The empty fallback keeps map from returning null, which an RxJava 2 Single cannot emit.
        return api.createReport(createReportRequest).lift(getSingleApiError()).map { it.data ?: CreateReportResponse() }
    }

    override fun getFacilityReport(page: Int?, size: Int?): Single<FacilityReportResponse?> {
        // Facility reports are always sorted "latest" with status 1, and the whole data object is
        // returned rather than its items.
        return api.getFacilityReport(skip = page, limit = size, sortBy = "latest", statusId = 1)
            .lift(getSingleApiError()).map { it.data }
    }

    override fun getCategoryReport(): Single<CategoryReportResponse?> {
        // With no paging input, this always fetches the first 100 categories (skip 0, limit 100),
        // sorted "name-asc".
        return api.getCategoryReport(skip = 0, limit = 100, sortBy = "name-asc", statusId = 1)
            .lift(getSingleApiError()).map { it.data }
    }
}
