/*
 * Drives the help screens: each public method sets a LiveData to Loading, runs one HelpUseCase
 * Single through the singleScheduler transformer, and writes the outcome back as Success, Empty
 * or, through handleError, an error state. Every subscription is added to the CompositeDisposable
 * handed to BaseViewModel, so all requests share its lifetime. Views observe the fields, which
 * init seeds with Default so they never hold null before the first load; getFaqs instead hands
 * back a new LiveData on each call.
 */
package com.zenronex.jakarta.android.feature.help.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zenronex.jakarta.android.feature.asset.domain.model.request.UploadUrlParam
import com.zenronex.jakarta.android.feature.help.domain.HelpUseCase
import com.zenronex.jakarta.android.feature.help.domain.model.request.CategoryParam
import com.zenronex.jakarta.android.feature.help.domain.model.request.ContentParam
import com.zenronex.jakarta.android.feature.help.domain.model.request.CreateReportParam
import com.zenronex.jakarta.android.feature.help.domain.model.request.FacilityParam
import com.zenronex.jakarta.android.feature.help.domain.model.request.ImagesParam
import com.zenronex.jakarta.android.feature.help.domain.model.request.StationParam
import com.zenronex.jakarta.android.feature.help.domain.model.response.CategoryReport
import com.zenronex.jakarta.android.feature.help.domain.model.response.CreateReport
import com.zenronex.jakarta.android.feature.help.domain.model.response.FacilityReport
import com.zenronex.jakarta.android.feature.help.domain.model.response.Faq
import com.zenronex.jakarta.android.feature.help.domain.model.response.FaqCategory
import com.zenronex.jakarta.android.feature.help.domain.model.response.MasterDataReport
import com.zenronex.jakarta.android.utillities.exception.handleError
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.rx.transformers.singleScheduler
import com.zenbevex.nucleosnucleo.presentation.BaseViewModel
import io.reactivex.disposables.CompositeDisposable

class HelpViewModel(
    private val useCase: HelpUseCase,
    disposable: CompositeDisposable
) : BaseViewModel(disposable) {

    /**
     * These fields are shared by every call of their method: a new call overwrites the previous
     * value, and since earlier subscriptions are not disposed, whichever response arrives last
     * decides the final state.
     */
    val faqCategories = MutableLiveData<Result<List<FaqCategory>>>()
    val searchResults = MutableLiveData<Result<List<Faq>>>()
    /**
     * The property and the createReport function share a name; Kotlin resolves createReport.value
     * to this field and createReport(...) to the method.
     */
    val createReport =
        MutableLiveData<Result<CreateReport>>()
    val categoryReport =
        MutableLiveData<Result<CategoryReport>>()
    val facilityReport =
        MutableLiveData<Result<FacilityReport>>()
    val masterDataReport =
        MutableLiveData<Result<MasterDataReport>>()

    init {
        faqCategories.value = Result.Default()
        searchResults.value = Result.Default()
        categoryReport.value = Result.Default()
        facilityReport.value = Result.Default()
        createReport.value = Result.Default()
        masterDataReport.value = Result.Default()
    }

    fun loadFaqCategories() {

        // Fixed values passed as page and size; categories outside this one request window are not
        // fetched by this method.
        val page = 0
        val size = 99

        faqCategories.value = Result.Loading()
        // An empty list becomes Empty rather than Success.
        useCase.getFaqCategories(page, size, null, null)
            .compose(singleScheduler())
            .subscribe({ list ->
                if (list.isEmpty()) {
                    faqCategories.value = Result.Empty()
                } else {
                    faqCategories.value = Result.Success(list)
                }
            }, { e ->
                handleError(e, faqCategories)
            })
            .also {
                disposable.add(it)
            }

    }

    fun createReport(
        listUploadUrlParam: ArrayList<UploadUrlParam>,
        name: String,
        categoryId: String,
        stationId: String,
        facilityId: String,
        description: String
    ) {
        createReport.value = Result.Loading()
        // The report body pairs the description with a one-element image list, while the
        // UploadUrlParam list is passed to createReportMrt separately alongside this param.
        val content = ContentParam(description, listOf(ImagesParam("")))
        val category = CategoryParam(categoryId)
        val station = StationParam(stationId)
        val facility = FacilityParam(facilityId)
        val createReportParam =
            CreateReportParam(content = content, category = category, station = station,facility = facility, name = name)
        // There is no Empty branch here: any emitted CreateReport becomes Success, and failures go
        // through handleError into the same LiveData.
        useCase.createReportMrt(listUploadUrlParam, createReportParam)
            .compose(singleScheduler())
            .subscribe({
                createReport.value = Result.Success(it)
            }, { err ->
                handleError(err, createReport)
            }).also {
                disposable.add(it)
            }
    }

    /**
     * Returns a fresh LiveData on every call, so callers must observe the returned object; two
     * categories loaded at once do not overwrite each other, and page and size are forwarded as
     * given, null included.
     */
    fun getFaqs(page: Int?, size: Int?, categoryXid: String?): MutableLiveData<Result<List<Faq>>> {
        val faqReport =
            MutableLiveData<Result<List<Faq>>>()
        faqReport.value = Result.Loading()
        // The questions of one category; searchFaq filters by keyword instead.
        useCase.getFaqs(page, size, null, categoryXid)
            .compose(singleScheduler())
            .subscribe({ response ->
                if (response.isEmpty()) {
                    faqReport.value = Result.Empty()
                } else {
                    faqReport.value = Result.Success(response)
                }
            }, { err ->
                handleError(err, faqReport)
            }).also {
                disposable.add(it)
            }

        return faqReport
    }

    fun loadMasterDataReport() {
        masterDataReport.value = Result.Loading()
        // As with createReport, the master data is published as Success without any emptiness
        // check.
        useCase.getMasterDataReport()
            .compose(singleScheduler())
            .subscribe(
                {
                    masterDataReport.value = Result.Success(it)
                }, { err ->
                    handleError(err, masterDataReport)
                }
            ).also {
                disposable.add(it)
            }
    }

    /**
     * Page and size are passed as null, and keyword may be null too; results land in the shared
     * searchResults field, so a new search replaces the state left by the previous one.
     */
    fun searchFaq(keyword: String?) {
        searchResults.value = Result.Loading()
        useCase.getFaqs(null, null, keyword, null)
            .compose(singleScheduler())
            .subscribe({
                if (it.isEmpty()) {
                    searchResults.value = Result.Empty()
                } else {
                    searchResults.value = Result.Success(it)
                }
            }, { err ->
                handleError(err, searchResults)
            }).also {
                disposable.add(it)
            }
    }
}
