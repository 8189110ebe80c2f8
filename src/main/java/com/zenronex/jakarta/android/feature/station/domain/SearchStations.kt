package com.zenronex.jakarta.android.feature.station.domain

import com.zenronex.jakarta.android.feature.station.data.model.response.StationResponse
import com.zenronex.jakarta.android.feature.station.domain.mapper.toStation
import com.zenronex.jakarta.android.feature.station.domain.model.Station

/**
 * Keeps the station responses whose alias contains [query], ignoring case, and maps them to [Station].
 */
class SearchStations : (List<StationResponse>) -> List<Station> {

    /**
     * [query] is the string that we're searching for.
     */
    lateinit var query: String

    /**
     * query must be assigned before invoke, or reading the lateinit property throws
     * UninitializedPropertyAccessException.
     */
    override fun invoke(stationResponses: List<StationResponse>): List<Station> {
        // A null alias is never kept. Lowercasing here uses the default locale, unlike the
        // Locale.ROOT used in StationInteractor.
        return stationResponses
            .filter { response ->
                // the stations that contain the [query] in their alias
                response.alias?.lowercase()?.contains(query.lowercase()) ?: false
            }
            // mapping them to be Station object
            .map { filtered ->
                filtered.toStation()
            }
    }
}
