package com.zenronex.jakarta.android.feature.help.domain

import com.zenronex.jakarta.android.feature.asset.domain.model.request.UploadUrlParam
import com.zenronex.jakarta.android.feature.help.domain.model.request.CreateReportParam
import com.zenronex.jakarta.android.feature.help.domain.model.response.CreateReport
import com.zenronex.jakarta.android.feature.help.domain.model.response.Faq
import com.zenronex.jakarta.android.feature.help.domain.model.response.FaqCategory
import com.zenronex.jakarta.android.feature.help.domain.model.response.MasterDataReport
import io.reactivex.Single

/**
 * FAQ categories and questions, the master data of the report form and the creation of a report.
 * A null paging or filter argument is passed through as is, and the API then leaves it out.
 */
interface HelpUseCase {
    fun getFaqs(skip: Int?, limit: Int?, keyword: String?, categoryXid: String?): Single<List<Faq>>
    fun getFaqCategories(skip: Int?, limit: Int?, sortBy: String?, sort: String?): Single<List<FaqCategory>>
    fun getMasterDataReport(): Single<MasterDataReport>

    /**
     * Every image is uploaded first; the report is then created with the uploaded file names.
     */
    fun createReportMrt(
        uploadUrlParams: ArrayList<UploadUrlParam>,
        createReportParam: CreateReportParam,
    ): Single<CreateReport>
}
