package com.zenronex.jakarta.android.feature.help.data

import com.zenronex.jakarta.android.core.data.lib.getSingleApiError
import com.zenronex.jakarta.android.feature.help.data.model.request.CreateReportRequest
import com.zenronex.jakarta.android.feature.help.data.model.response.CategoryReportResponse
import com.zenronex.jakarta.android.feature.help.data.model.response.CreateReportResponse
import com.zenronex.jakarta.android.feature.help.data.model.response.FacilityReportResponse
import com.zenronex.jakarta.android.feature.help.data.model.response.FaqCategoryListResponse
import com.zenronex.jakarta.android.feature.help.data.model.response.FaqListResponse
import com.zenronex.jakarta.android.feature.help.data.remote.HelpApi
import io.reactivex.Single

/**
 * Each call passes the response through getSingleApiError before mapping, so API errors surface as
 * Single errors rather than as mapped data.
 */
class HelpDataStore(private val api: HelpApi) : HelpRepository {

    override fun getFaqs(
        page: Int?,
        size: Int?,
        keyword: String?,
        sort: String?
    ): Single<List<FaqListResponse>?> {
        // The third argument is always null and the last is the string "1", so callers cannot set
        // them here.
        return api.client.getFaqs(
            page,
            size,
            null,
            keyword,
            sort,
            "1"
        ).lift(getSingleApiError()).map { it.data?.items }
    }

    /**
     * Unlike getFaqs, this passes arguments by name and the version as the integer 1.
     */
    override fun getFaqCategories(
        page: Int?,
        size: Int?,
        keyword: String?,
        sort: String?
    ): Single<List<FaqCategoryListResponse>?> {
        return api.client.getFaqCategories(
            page = page,
            size = size,
            keyword = keyword,
            sort = sort,
            version = 1
        ).lift(getSingleApiError()).map { it.data?.items }
    }

    override fun createReport(createReportRequest: CreateReportRequest): Single<CreateReportResponse?> {
        // This call goes through api directly, not api.client like the others.
        return api.createReport(createReportRequest).lift(getSingleApiError()).map { it.data }
    }

    override fun getFacilityReport(page: Int?, size: Int?): Single<FacilityReportResponse?> {
        // Sort order is fixed to "latest" whatever the caller wants.
        return api.client.getFacilityReport(page = page, size = size, sort = "latest", version = 1)
            .lift(getSingleApiError()).map { it.data }
    }

    override fun getCategoryReport(): Single<CategoryReportResponse?> {
        // Only the first 100 categories, sorted "name-asc", are requested; any beyond that are
        // never returned.
        return api.client.getCategoryReport(offset = 0, limit = 100, sort = "name-asc", version = 1)
            .lift(getSingleApiError()).map { it.data }
    }
}
