/*
 * Turns station responses from StationRepository into domain models for StationUseCase. Each
 * method asks the repository for one Single and maps its result inside map or flatMap, so the
 * mapping runs only when that Single emits. Null response fields become empty strings, false,
 * default-constructed models or values converted by the OrZero helpers, so the fields mapped here
 * never hold null. The station detail chains two requests, facilities first and then exit gates,
 * and joins both item lists into one MasterDataStation. Name search and the full list make the
 * same request of up to ALL_STATIONS stations sorted "sort-desc", and search filters that list on
 * the device.
 */
package com.zenronex.jakarta.android.feature.station.domain

import com.zenronex.jakarta.android.core.data.lib.model.toDomain
import com.zenronex.jakarta.android.feature.station.data.StationRepository
import com.zenronex.jakarta.android.feature.station.domain.mapper.toDomain
import com.zenronex.jakarta.android.feature.station.domain.mapper.toModifiedByFacilityStation
import com.zenronex.jakarta.android.feature.station.domain.mapper.toStation
import com.zenronex.jakarta.android.feature.station.domain.mapper.toStationWithContent
import com.zenronex.jakarta.android.feature.station.domain.model.ExitGatesStation
import com.zenronex.jakarta.android.feature.station.domain.model.ExitGatesStationItem
import com.zenronex.jakarta.android.feature.station.domain.model.FacilityStation
import com.zenronex.jakarta.android.feature.station.domain.model.FacilityStationDetail
import com.zenronex.jakarta.android.feature.station.domain.model.FacilityStationItem
import com.zenronex.jakarta.android.feature.station.domain.model.IconFacilityStation
import com.zenronex.jakarta.android.feature.station.domain.model.MasterDataStation
import com.zenronex.jakarta.android.feature.station.domain.model.MetadataFacilityStation
import com.zenronex.jakarta.android.feature.station.domain.model.ModifiedByFacilityStation
import com.zenronex.jakarta.android.feature.station.domain.model.NameFacilityStation
import com.zenronex.jakarta.android.feature.station.domain.model.NearbyStation
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.feature.station.domain.model.StationWithContent
import com.zenronex.jakarta.android.feature.station.domain.model.StatusFacilityStation
import com.zenronex.jakarta.android.library.model.MetadataContent
import com.zenronex.jakarta.android.library.model.ModifiedBy
import com.zenbevex.utils.exts.toDoubleOrZero
import com.zenbevex.utils.exts.toIntOrZero
import com.zenbevex.utils.exts.toLongOrZero
import io.reactivex.Single
import java.util.Locale

class StationInteractor(private val repository: StationRepository) : StationUseCase {

    /**
     * Fetches the first page, starting at skip 0 with up to limit stations sorted "sort-desc", and
     * converts each response with toStation.
     */
    override fun getStation(limit: Int): Single<List<Station>> {
        return repository.getStations(0, limit, "sort-desc").map { it.map { it.toStation() } }
    }

    /**
     * Builds one Station from each ticket-price record. It takes the station fields from the
     * ticket's nested station, and the price and discount flag from the ticket itself.
     */
    override fun getStationWithContent(limit: Int): Single<List<Station>> {
        // The request is fixed at skip 0, a page of 100 and sort "destinationStation-desc". A null
        // nested station still yields a Station whose strings are empty and whose numbers come
        // from the OrZero conversions of null.
        return repository.getTicketPrice(
            skip = 0,
            limit = 100,
            sortBy = "destinationStation-desc",
            originStationId = limit
        ).map { tickets ->
            tickets.map { ticket ->
                Station(
                    id = ticket.station?.id.toIntOrZero(),
                    xid = ticket.station?.xid ?: "",
                    name = ticket.station?.name ?: "",
                    alias = ticket.station?.alias ?: "",
                    sort = ticket.station?.sort.toIntOrZero(),
                    lat = ticket.station?.pointLat.toDoubleOrZero(),
                    lng = ticket.station?.pointLong.toDoubleOrZero(),
                    status = ticket.station?.status.toDomain(),
                    price = ticket.price.toDoubleOrZero(),
                    hasDiscount = ticket.hasDiscount ?: false,
                )
            }
        }
    }

    /**
     * Assembles the station detail from two requests keyed by the same stationId. The facility
     * metadata is built, but only the items of each list are carried into MasterDataStation.
     */
    override fun getStationByXid(stationId: String): Single<MasterDataStation> {
        // Each nested response object is rebuilt field by field. A missing object becomes its
        // no-argument default, so a facility without a name still gets NameFacilityStation() and
        // never null.
        val facilitiesStationSingle = repository.getFacilitiesStation(
            stationId,
            100,
            0,
            "latest",
            1
        ).map { facilityStation ->
            FacilityStation(
                metadata = facilityStation.metadata?.let {
                    // A null metadata object falls back to a MetadataFacilityStation with four
                    // empty strings.
                    MetadataFacilityStation(
                        count = it.count ?: "",
                        limit = it.limit ?: "",
                        skip = it.skip ?: "",
                        sortBy = it.sortBy ?: ""
                    )
                } ?: MetadataFacilityStation("", "", "", ""),
                items = facilityStation.items?.map { item ->
                    FacilityStationItem(
                        createdAt = item.createdAt ?: "",
                        xid = item.xid ?: "",
                        station = item.station?.toStation() ?: Station(),
                        name = item.name ?: "",
                        description = item.description ?: "",
                        modifiedBy = item.modifiedBy?.toModifiedByFacilityStation()
                            ?: ModifiedByFacilityStation(),
                        version = item.version ?: "",
                        status = item.status?.let {
                            // The status id goes through toIntOrZero, while a missing status
                            // object becomes StatusFacilityStation().
                            StatusFacilityStation(
                                name = it.name ?: "",
                                id = it.id.toIntOrZero()
                            )
                        } ?: StatusFacilityStation(),
                        updatedAt = item.updatedAt ?: "",
                        facility = item.facility?.let {
                            // A missing facility becomes a FacilityStationDetail built from empty
                            // strings and default parts, passed positionally in the constructor's
                            // parameter order.
                            FacilityStationDetail(
                                createdAt = it.createdAt ?: "",
                                xid = it.xid ?: "",
                                name = it.name?.let { name ->
                                    NameFacilityStation(name.en ?: "", name.id ?: "")
                                } ?: NameFacilityStation(),
                                icon = it.icon?.let { icon ->
                                    IconFacilityStation(
                                        fileName = icon.fileName ?: "",
                                        signature = icon.signature ?: "",
                                        url = icon.url ?: ""
                                    )
                                } ?: IconFacilityStation(),
                                modifiedBy = it.modifiedBy?.toModifiedByFacilityStation()
                                    ?: ModifiedByFacilityStation(),
                                version = it.version ?: "",
                                status = it.status?.let { status ->
                                    StatusFacilityStation(
                                        status.name ?: "",
                                        status.id.toIntOrZero()
                                    )
                                } ?: StatusFacilityStation(),
                                updatedAt = it.updatedAt ?: "",
                            )
                        } ?: FacilityStationDetail(
                            "",
                            "",
                            NameFacilityStation(),
                            IconFacilityStation(),
                            ModifiedByFacilityStation(),
                            "",
                            StatusFacilityStation(),
                            ""
                        )
                    )
                } ?: listOf()
            )
        }

        // The exit-gates request starts only after the facilities Single has emitted. Because
        // blockingGet runs inside flatMap, it blocks the thread the facilities result arrives on.
        // If the exit-gates call fails, blockingGet throws inside the flatMap lambda, and RxJava
        // delivers that as the error of the returned Single.
        return facilitiesStationSingle.flatMap { facilityStation ->
            // exit gates are fetched synchronously once the facilities have arrived
            val exitGate = repository.getExitGatesStation(stationId, 100, 0, "latest").blockingGet().let {
                // A null item list becomes an empty list, so itemsExitGate holds zero items
                // instead of null.
                ExitGatesStation(
                    metadata = it.metadata?.toDomain() ?: MetadataContent(),
                    items = it.items?.map { exitGates ->
                        ExitGatesStationItem(
                            createdAt = exitGates.createdAt ?: "",
                            name = exitGates.name ?: "",
                            description = exitGates.description ?: "",
                            descriptionHtml = exitGates.descriptionHtml ?: "",
                            modifiedBy = exitGates.modifiedBy?.toDomain() ?: ModifiedBy(),
                            version = exitGates.version ?: "",
                            updatedAt = exitGates.updatedAt ?: "",
                        )
                    } ?: listOf()
                )
            }
            // Both results are already computed here, so Single.just only wraps them for flatMap.
            Single.just(
                MasterDataStation(
                    itemsFacility = facilityStation.items,
                    itemsExitGate = exitGate.items
                )
            )
        }
    }

    /**
     * Only stations inside the fetched page can match, so a station past the ALL_STATIONS-th is
     * never found.
     */
    override fun getStationByName(query: String): Single<List<StationWithContent>> {
        // Every station is searched: the list is asked for in one page of up to ALL_STATIONS.
        return repository.getStationsWithContent(0, ALL_STATIONS, "sort-desc").map {
            // A null alias never matches. An empty query matches every non-null alias, because
            // contains("") is true.
            it.filter {
                // Both sides are lowercased with Locale.ROOT, so matching does not change with the
                // device language. For example, the query "AB" matches the alias "xaby" because
                // "ab" is inside "xaby".
                it.alias?.lowercase(Locale.ROOT)
                    ?.contains(query.lowercase(Locale.ROOT)) ?: false
            }.map { it.toStationWithContent() }
        }
    }

    override fun getAllStations(): Single<List<StationWithContent>> {
        // Every station, sorted "sort-desc", in one page of up to ALL_STATIONS.
        return repository.getStationsWithContent(0, ALL_STATIONS, "sort-desc")
            .map { it.map { it.toStationWithContent() } }
    }

    /**
     * Converts the single nearby-station response into NearbyStation.
     */
    override fun getNearbyStation(lat: Double, lng: Double): Single<NearbyStation> {
        return repository.getNearbyStation(lat, lng).map {
            // distance goes through toLongOrZero. A missing station becomes Station(), so a caller
            // receives a default Station rather than null.
            NearbyStation(
                distance = it.distance.toLongOrZero(),
                station = it.station?.toStation() ?: Station()
            )
        }
    }

    companion object {
        /** Page size that holds every station of the network. */
        private const val ALL_STATIONS = 1000
    }
}
