package com.zenronex.jakarta.android.feature.help.data

import com.zenronex.jakarta.android.feature.help.data.model.request.CreateReportRequest
import com.zenronex.jakarta.android.feature.help.data.model.response.CategoryReportResponse
import com.zenronex.jakarta.android.feature.help.data.model.response.CreateReportResponse
import com.zenronex.jakarta.android.feature.help.data.model.response.FacilityReportResponse
import com.zenronex.jakarta.android.feature.help.data.model.response.FaqCategoryResponse
import com.zenronex.jakarta.android.feature.help.data.model.response.FaqResponse
import com.zenbevex.nucleo.data.BaseRepository
import io.reactivex.Single

/**
 * Every list or payload result is nullable because the data field of a response may be absent.
 */
interface HelpRepository : BaseRepository {
    /**
     * Null page, size, keyword or categoryXid are passed to the API as they are.
     */
    fun getFaqs(page: Int?, size: Int?, keyword: String?, categoryXid: String?):
            Single<List<FaqResponse>>

    fun getFaqCategories(page: Int?, size: Int?, keyword: String?, sort: String?):
            Single<List<FaqCategoryResponse>>

    /**
     * The Single emits an empty response if the response carries no data.
     */
    fun createReport(createReportRequest: CreateReportRequest): Single<CreateReportResponse?>

    fun getFacilityReport(page: Int?, size: Int?): Single<FacilityReportResponse?>

    fun getCategoryReport(): Single<CategoryReportResponse?>
}
