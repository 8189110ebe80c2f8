/*
 * Wraps the Retrofit-generated HelpApiClient so the help endpoints can be used through a class
 * that is also a WebApi. Each override passes its arguments by name, unchanged, to the injected
 * client and returns that client's Single as is. No request is built or altered here.
 */
package com.zenronex.jakarta.android.feature.help.data.remote

import com.zenronex.jakarta.android.feature.help.data.model.request.CreateReportRequest
import com.zenbevex.nucleo.data.WebApi

/**
 * Because it implements HelpApiClient itself, callers of this class keep the interface's null
 * defaults, since a Kotlin override inherits them and may not declare its own.
 */
class HelpApi(
    private val apiClient: HelpApiClient,
) : WebApi, HelpApiClient {
    override fun getFaqCategories(
        skip: Int?,
        limit: Int?,
        sortBy: String?,
        keyword: String?,
        statusId: Int?
    ) = apiClient.getFaqCategories(
        skip = skip,
        limit = limit,
        sortBy = sortBy,
        keyword = keyword,
        statusId = statusId
    )

    override fun getFaqs(
        skip: Int?,
        limit: Int?,
        sortBy: String?,
        keyword: String?,
        categoryXid: String?,
        statusId: String?
    ) = apiClient.getFaqs(
        skip = skip,
        limit = limit,
        sortBy = sortBy,
        keyword = keyword,
        categoryXid = categoryXid,
        statusId = statusId
    )

    override fun getCategoryReport(
        skip: Int?,
        limit: Int?,
        sortBy: String?,
        statusId: Int?
    ) = apiClient.getCategoryReport(
        skip = skip,
        limit = limit,
        sortBy = sortBy,
        statusId = statusId
    )

    override fun getFacilityReport(
        skip: Int?,
        limit: Int?,
        sortBy: String?,
        statusId: Int?
    ) = apiClient.getFacilityReport(
        skip = skip,
        limit = limit,
        sortBy = sortBy,
        statusId = statusId
    )

    override fun createReport(createReport: CreateReportRequest) = apiClient.createReport(
        createReport = createReport
    )
}
