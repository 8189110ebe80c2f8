/*
 * Holds the station screen's state as seven LiveData fields, each wrapping a Result. Each public
 * method sets its own field to Loading, then runs one StationUseCase Single through
 * singleTransformer. It writes the outcome back into that same field: Success, Empty for an empty
 * list, or the error via handleError. Fields start at Result.Default in init, so observers get a
 * value before any request runs. The methods share no state apart from the disposable that
 * collects their subscriptions.
 */
package com.zenronex.jakarta.android.feature.station.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zenronex.jakarta.android.feature.station.domain.StationUseCase
import com.zenronex.jakarta.android.feature.station.domain.model.MasterDataStation
import com.zenronex.jakarta.android.feature.station.domain.model.NearbyStation
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.feature.station.domain.model.StationWithContent
import com.zenronex.jakarta.android.utillities.exception.handleError
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.rx.transformers.singleTransformer
import com.zenbevex.nucleosnucleo.presentation.BaseViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * The CompositeDisposable is handed up to BaseViewModel, and every method below adds its
 * subscription to the disposable it reaches from there.
 */
class StationViewModel(
    val stationUseCase: StationUseCase,
    disposable: CompositeDisposable
) :
    BaseViewModel(disposable) {

    val stations = MutableLiveData<Result<List<Station>>>()
    val stationsWithContent = MutableLiveData<Result<List<StationWithContent>>>()
    /**
     * Despite the name, this holds the station list returned by getStationWithContent for a single
     * station id.
     */
    val ticketPrice = MutableLiveData<Result<List<Station>>>()
    val searchStations = MutableLiveData<Result<Any>>()
    val searchStationsWithContent = MutableLiveData<Result<List<StationWithContent>>>()
    val nearbyStation = MutableLiveData<Result<NearbyStation>>()
    val masterDataStation = MutableLiveData<Result<MasterDataStation>>()

    /**
     * LiveData.value must be set on the main thread, so the view model has to be built there.
     */
    init {
        stations.value = Result.Default()
        stationsWithContent.value = Result.Default()
        ticketPrice.value = Result.Default()
        searchStations.value = Result.Default()
        searchStationsWithContent.value = Result.Default()
        nearbyStation.value = Result.Default()
        masterDataStation.value = Result.Default()

    }

    fun getMasterDataStation(stationId: String) {
        // Loading is written synchronously before subscribing, so an observer sees Loading before
        // any Success or error arrives.
        masterDataStation.value = Result.Loading()
        // The transformer sets the threading before subscribing; the subscription is kept in this
        // view model's disposable, so a call that fires again while one is in flight leaves both
        // running and the last to finish wins.
        stationUseCase.getStationByXid(stationId = stationId)
            .compose(singleTransformer())
            .subscribe(
                { response ->
                    masterDataStation.value = Result.Success(response)
                },
                { error ->
                    handleError(error, masterDataStation)
                }
            ).let(disposable::add)
    }

    /**
     * No empty check here: whatever NearbyStation the use case returns is wrapped as Success
     * unchanged.
     */
    fun getNearbyStation(lat: Double, lng: Double) {
        nearbyStation.value = Result.Loading()
        stationUseCase.getNearbyStation(lat = lat, lng = lng)
            .compose(singleTransformer())
            .subscribe(
                { response ->
                    nearbyStation.value = Result.Success(response)
                },
                { error ->
                    handleError(error, nearbyStation)
                }
            ).let(disposable::add)
    }

    /**
     * An empty list becomes Result.Empty rather than a Success holding zero items. For example, a
     * filter whose response has 0 stations yields Empty, while one with 3 stations yields Success
     * with all 3.
     */
    fun getStations(filter: Int) {
        stations.value = Result.Loading()
        stationUseCase.getStation(filter)
            .compose(singleTransformer())
            .subscribe(
                { response ->
                    stations.value = if (response.isEmpty()) Result.Empty() else Result.Success(response)
                },
                { error ->
                    handleError(error, stations)
                }
            ).let(disposable::add)
    }

    /**
     * Takes no input and lists every station with content, using the same Empty-versus-Success
     * rule as getStations.
     */
    fun getStationsWithContent() {
        stationsWithContent.value = Result.Loading()
        stationUseCase.getAllStations()
            .compose(singleTransformer())
            .subscribe(
                { response ->
                    stationsWithContent.value = if (response.isEmpty()) Result.Empty() else Result.Success(response)
                },
                { error ->
                    handleError(error, stationsWithContent)
                }
            ).let(disposable::add)
    }

    /**
     * The station id goes straight to getStationWithContent, and the resulting list is published
     * on ticketPrice.
     */
    fun getTicketPrice(idStation: Int) {
        ticketPrice.value = Result.Loading()
        stationUseCase.getStationWithContent(idStation)
            .compose(singleTransformer())
            .subscribe(
                { response ->
                    ticketPrice.value = if (response.isEmpty()) Result.Empty() else Result.Success(response)
                },
                { error ->
                    handleError(error, ticketPrice)
                }
            ).let(disposable::add)
    }

    /**
     * The query is passed on untrimmed and unvalidated. An empty result list is published as
     * Empty, so a search view can tell "no matches" apart from a failure.
     */
    fun searchStationsWithContent(query: String) {
        searchStationsWithContent.value = Result.Loading()
        stationUseCase.getStationByName(query)
            .compose(singleTransformer())
            .subscribe(
                { response ->
                    searchStationsWithContent.value = if (response.isEmpty()) Result.Empty() else Result.Success(response)
                },
                { error ->
                    handleError(error, searchStationsWithContent)
                }
            ).let(disposable::add)
    }
}
