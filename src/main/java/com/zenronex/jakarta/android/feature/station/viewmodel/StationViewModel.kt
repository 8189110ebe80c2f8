package com.zenronex.jakarta.android.feature.station.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zenronex.jakarta.android.feature.station.domain.StationUseCase
import com.zenronex.jakarta.android.utillities.exception.handleError
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.rx.transformers.singleTransformer
import com.zenbevex.nucleosnucleo.presentation.BaseViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * Each request posts to its own LiveData, so screens observe only the result they asked for; every
 * one follows loading, then Success, Empty or an error set by handleError.
 */
class StationViewModel(
    val stationUseCase: StationUseCase,
    disposable: CompositeDisposable
) :
    BaseViewModel(disposable) {

    val stations = MutableLiveData<Result<Any>>()
    val stationsWithContent = MutableLiveData<Result<Any>>()
    val ticketPrice = MutableLiveData<Result<Any>>()
    val searchStations = MutableLiveData<Result<Any>>()
    val searchStationsWithContent = MutableLiveData<Result<Any>>()
    val nearbyStation = MutableLiveData<Result<Any>>()
    val masterDataStation = MutableLiveData<Result<Any>>()

    /**
     * Every result starts as Default so an observer attaching before any request sees a defined
     * state rather than null.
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

    /**
     * The single-item lookups (by id and nearby) have no Empty branch: any successful response is
     * posted as Success.
     */
    fun getMasterDataStation(stationId: String) {
        masterDataStation.loading()
        // The transformer sets the threading before subscribing; subscribeAutoDispose ties the
        // subscription to this view model's disposable, so a call that fires again while one is in
        // flight leaves both running and the last to finish wins.
        stationUseCase.getStationByXid(stationId = stationId)
            .compose(singleTransformer())
            .subscribeAutoDispose(
                onSuccess = { response ->
                    masterDataStation.value = Result.Success(response)
                },
                onError = { error ->
                    error.handleError(masterDataStation)
                }
            )
    }

    fun getNearbyStation(lat: Double, lng: Double) {
        nearbyStation.loading()
        stationUseCase.getNearbyStation(lat = lat, lng = lng)
            .compose(singleTransformer())
            .subscribeAutoDispose(
                onSuccess = { response ->
                    nearbyStation.value = Result.Success(response)
                },
                onError = { error ->
                    error.handleError(nearbyStation)
                }
            )
    }

    /**
     * An empty list becomes Result.Empty, not Success with no items, so observers can show an
     * empty state; the same rule holds for the other list results here.
     */
    fun getStations(filter: Int) {
        stations.loading()
        stationUseCase.getStation(filter)
            .compose(singleTransformer())
            .subscribeAutoDispose(
                onSuccess = { response ->
                    stations.value = if (response.isEmpty()) Result.Empty() else Result.Success(response)
                },
                onError = { error ->
                    error.handleError(stations)
                }
            )
    }

    fun getStationsWithContent() {
        stationsWithContent.loading()
        stationUseCase.getAllStations()
            .compose(singleTransformer())
            .subscribeAutoDispose(
                onSuccess = { response ->
                    stationsWithContent.value = if (response.isEmpty()) Result.Empty() else Result.Success(response)
                },
                onError = { error ->
                    error.handleError(stationsWithContent)
                }
            )
    }

    /**
     * The ticket price is taken from getStationWithContent for the given station id, not from a
     * separate price call.
     */
    fun getTicketPrice(idStation: Int) {
        ticketPrice.loading()
        stationUseCase.getStationWithContent(idStation)
            .compose(singleTransformer())
            .subscribeAutoDispose(
                onSuccess = { response ->
                    ticketPrice.value = if (response.isEmpty()) Result.Empty() else Result.Success(response)
                },
                onError = { error ->
                    error.handleError(ticketPrice)
                }
            )
    }

    fun searchStationsWithContent(query: String) {
        searchStationsWithContent.loading()
        stationUseCase.getStationByName(query)
            .compose(singleTransformer())
            .subscribeAutoDispose(
                onSuccess = { response ->
                    searchStationsWithContent.value = if (response.isEmpty()) Result.Empty() else Result.Success(response)
                },
                onError = { error ->
                    error.handleError(searchStationsWithContent)
                }
            )
    }
}
