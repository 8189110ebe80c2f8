/*
 * Request value carrying the xid that selects the reported station.
 */
package com.zenronex.jakarta.android.feature.help.domain.model.request

data class StationParam(
    val xid: String
)
