/*
 * Converts a FacilityReportResponse into a FacilityReport through a function object, turning each
 * response item with the shared item mapper and keeping the metadata.
 */
package com.zenronex.jakarta.android.feature.help.domain

import com.zenronex.jakarta.android.feature.help.data.model.response.FacilityReportResponse
import com.zenronex.jakarta.android.feature.help.domain.mapper.toItemFacilityReport
import com.zenronex.jakarta.android.feature.help.domain.mapper.toMetadata
import com.zenronex.jakarta.android.feature.help.domain.model.response.FacilityReport
import com.zenronex.jakarta.android.feature.help.domain.model.response.Metadata

internal class FacilityReportFunction : (FacilityReportResponse) -> FacilityReport {
    /**
     * A null items list becomes an empty list and null metadata becomes Metadata(), so the result
     * never holds null for either field.
     */
    override fun invoke(response: FacilityReportResponse): FacilityReport =
        FacilityReport(
            items = response.items?.map { it.toItemFacilityReport() }.orEmpty(),
            metadata = response.metadata?.toMetadata() ?: Metadata()
        )
}
