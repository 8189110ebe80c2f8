package com.zenronex.jakarta.android.feature.station.domain

import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.feature.station.domain.model.StationWithContent
import io.reactivex.Single

/**
 * Station lookups as RxJava Singles; single-item results are nullable so a missing station can be
 * emitted as a value.
 */
interface StationUseCase {
    fun getStation(id: Int): Single<Station?>
    fun getStationWithContent(id: Int): Single<StationWithContent?>
    fun getStationByXid(xid: String): Single<StationWithContent?>
    fun getStationByName(name: String): Single<Station?>
    fun getAllStations(): Single<List<Station>>
    fun getNearbyStation(lat: Double, long: Double): Single<List<Station>>
}
