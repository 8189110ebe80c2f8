/*
 * Request value carrying the xid that selects the reported facility.
 */
package com.zenronex.jakarta.android.feature.help.domain.model.request

data class FacilityParam(
    val xid: String
)
