/*
 * Response page of facility report items together with its Metadata.
 */
package com.zenronex.jakarta.android.feature.help.domain.model.response

data class FacilityReport(
    val items: List<ItemFacilityReport>,
    val metadata: Metadata
)
