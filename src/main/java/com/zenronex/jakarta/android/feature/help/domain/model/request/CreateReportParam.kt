/*
 * Top-level request for filing a report, nesting the content and the category, facility and
 * station references alongside a name.
 */
package com.zenronex.jakarta.android.feature.help.domain.model.request

data class CreateReportParam(
    val content: ContentParam,
    val category: CategoryParam,
    val facility: FacilityParam,
    val station: StationParam,
    val name: String
)
