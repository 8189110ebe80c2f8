package com.zenronex.jakarta.android.feature.station.domain

import com.zenronex.jakarta.android.feature.station.domain.model.MasterDataStation
import com.zenronex.jakarta.android.feature.station.domain.model.NearbyStation
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.feature.station.domain.model.StationWithContent
import io.reactivex.Single

/**
 * Station lookups as RxJava Singles: station lists, prices from an origin station, a station's
 * facilities and exit gates, search by alias and the station nearest to a position.
 */
interface StationUseCase {
    fun getStation(limit: Int): Single<List<Station>>
    fun getStationWithContent(limit: Int): Single<List<Station>>
    fun getStationByXid(stationId: String): Single<MasterDataStation>
    fun getStationByName(query: String): Single<List<StationWithContent>>
    fun getAllStations(): Single<List<StationWithContent>>
    fun getNearbyStation(lat: Double, lng: Double): Single<NearbyStation>
}
