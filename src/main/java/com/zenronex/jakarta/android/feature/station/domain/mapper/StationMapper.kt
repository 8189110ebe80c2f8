package com.zenronex.jakarta.android.feature.station.domain.mapper

import com.zenronex.jakarta.android.core.data.lib.model.toDomain
import com.zenronex.jakarta.android.feature.station.data.model.response.MetadataFacilityStationResponse
import com.zenronex.jakarta.android.feature.station.data.model.response.ModifiedByFacilityStationResponse
import com.zenronex.jakarta.android.feature.station.data.model.response.StationResponse
import com.zenronex.jakarta.android.feature.station.data.model.response.StationWithContentResponse
import com.zenronex.jakarta.android.feature.station.domain.model.ContentStation
import com.zenronex.jakarta.android.feature.station.domain.model.ModifiedByFacilityStation
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.feature.station.domain.model.StationWithContent
import com.zenronex.jakarta.android.library.model.MetadataContent
import com.zenbevex.utils.exts.toDoubleOrZero
import com.zenbevex.utils.exts.toIntOrZero

// Stations
fun StationResponse?.toStation(): Station {
    // Every field falls back to zero or empty when the response or field is null, so a null
    // response yields a station with id 0.
    return Station(
        id = this?.id.toIntOrZero(),
        xid = this?.xid.orEmpty(),
        name = this?.name.orEmpty(),
        alias = this?.alias.orEmpty(),
        sort = this?.sort.toIntOrZero(),
        lat = this?.pointLat.toDoubleOrZero(),
        lng = this?.pointLong.toDoubleOrZero(),
        status = this?.status.toDomain(),
        code = this?.code.orEmpty()
    )
}

// Stations with content
fun StationWithContentResponse?.toStationWithContent(): StationWithContent {
    // Read once so the nested block can be built from it; when the response or its content is
    // null, the trailing fallback gives ContentStation() with empty text and no images.
    val content = this?.content
    // Top-level fields use the same fallbacks as toStation, so a null response still yields id 0
    // with empty name and code.
    return StationWithContent(
        id = this?.id.toIntOrZero(),
        xid = this?.xid.orEmpty(),
        name = this?.name.orEmpty(),
        alias = this?.alias.orEmpty(),
        sort = this?.sort.toIntOrZero(),
        lat = this?.pointLat.toDoubleOrZero(),
        lng = this?.pointLong.toDoubleOrZero(),
        status = this?.status.toDomain(),
        code = this?.code.orEmpty(),
        content = content?.let {
            // Arguments are positional in ContentStation's order (address, map images,
            // description, banner); a null image list becomes empty, and each present image is
            // converted separately.
            ContentStation(
                it.address.orEmpty(),
                it.mapImages?.map {image-> image.toDomain()} ?: emptyList(),
                it.description.orEmpty(),
                it.banner.orEmpty()
            )
        } ?: ContentStation()
    )
}

// Modified By Facility Station
fun ModifiedByFacilityStationResponse.toModifiedByFacilityStation(): ModifiedByFacilityStation {
    // The receiver must not be null; only role, full name and id fall back to empty strings.
    return ModifiedByFacilityStation(
        role = this.role.orEmpty(),
        fullName = this.fullName.orEmpty(),
        id = this.id.orEmpty()
    )
}

// Metadata of a station's facility or exit gate page
fun MetadataFacilityStationResponse.toDomain() = MetadataContent(
    count = count.orEmpty(),
    skip = skip.orEmpty(),
    sortBy = sortBy.orEmpty(),
    limit = limit.orEmpty()
)
