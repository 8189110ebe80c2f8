/*
 * Name and description of an exit; either may be null.
 */
package com.zenronex.jakarta.android.feature.station.domain.model

data class ExitItem (
    val name: String?,
    val description: String?
)
