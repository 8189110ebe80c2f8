/*
 * Wraps the toCategoryReport mapper in a Kotlin function object, so the conversion can be passed
 * wherever a CategoryReportResponse-to-CategoryReport function is expected.
 */
package com.zenronex.jakarta.android.feature.help.domain

import com.zenronex.jakarta.android.feature.help.data.model.response.CategoryReportResponse
import com.zenronex.jakarta.android.feature.help.domain.mapper.toCategoryReport
import com.zenronex.jakarta.android.feature.help.domain.model.response.CategoryReport

internal class CategoryReportFunction :
    (CategoryReportResponse) -> CategoryReport {
    override fun invoke(response: CategoryReportResponse) = response.toCategoryReport()
}
