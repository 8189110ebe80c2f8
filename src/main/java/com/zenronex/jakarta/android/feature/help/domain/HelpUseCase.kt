package com.zenronex.jakarta.android.feature.help.domain

import com.zenronex.jakarta.android.feature.help.domain.model.request.CreateReportParam
import com.zenronex.jakarta.android.feature.help.domain.model.response.Category
import com.zenronex.jakarta.android.feature.help.domain.model.response.CategoryReport
import com.zenronex.jakarta.android.feature.help.domain.model.response.CreateReport
import com.zenronex.jakarta.android.feature.help.domain.model.response.ItemFacilityReport
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.internal.operators.single.SingleMap
import okhttp3.MultipartBody

/**
 * Each call returns a Single that runs only when subscribed; the star projection hides the
 * upstream type, so callers see only the mapped domain result.
 */
interface HelpUseCase {
    /**
     * Every image part is sent with the report fields in one multipart request; an empty list
     * sends fields only.
     */
    fun createReport(images: ArrayList<MultipartBody.Part>, param: CreateReportParam): SingleFlatMap<*, CreateReport>
    /**
     * A null paging or sorting argument is passed through as is, not replaced with a default.
     */
    fun getFacilityReports(skip: Int?, limit: Int?, sortBy: String?, order: String?): SingleMap<*, List<ItemFacilityReport>>
    fun getCategories() : SingleFlatMap<*, List<Category>>
    fun getCategoryReports(skip: Int?, limit: Int?, sortBy: String?, order: String?): SingleMap<*, CategoryReport>
}
