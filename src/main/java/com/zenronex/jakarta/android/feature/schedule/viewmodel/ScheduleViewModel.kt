/*
 * Holds the schedule for an id as a LiveData Result. It starts at Default and moves to Loading,
 * then to Success, Empty or whatever handleError sets. getSchedule runs ScheduleUseCase through
 * singleScheduler and adds the subscription to the CompositeDisposable passed in.
 */
package com.zenronex.jakarta.android.feature.schedule.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zenronex.jakarta.android.feature.schedule.domain.ScheduleUseCase
import com.zenronex.jakarta.android.feature.schedule.domain.model.Schedule
import com.zenronex.jakarta.android.utillities.exception.handleError
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.rx.transformers.singleScheduler
import com.zenbevex.nucleosnucleo.presentation.BaseViewModel
import io.reactivex.disposables.CompositeDisposable

class ScheduleViewModel(
    private val scheduleUseCase: ScheduleUseCase,
    disposable: CompositeDisposable
) : BaseViewModel(disposable) {

    val scheduleResult: MutableLiveData<Result<Schedule>> = MutableLiveData()

    init {
        // Observers get a non-null initial state before any request is made.
        scheduleResult.value = Result.Default()
    }

    /**
     * Each call sets Loading and starts a new request. Earlier requests are not cancelled, so
     * results land in the order they complete.
     */
    fun getSchedule(xid: String) {
        scheduleResult.value = Result.Loading()
        // A null schedule maps to Empty and a non-null one to Success. Errors go to handleError
        // together with scheduleResult.
        disposable.add(
            scheduleUseCase.getSchedule(xid)
                .compose(singleScheduler())
                .subscribe({ schedule ->
                    scheduleResult.value = schedule?.let { Result.Success(it) } ?: Result.Empty()
                }) { error ->
                    handleError(error, scheduleResult)
                }
        )
    }
}
