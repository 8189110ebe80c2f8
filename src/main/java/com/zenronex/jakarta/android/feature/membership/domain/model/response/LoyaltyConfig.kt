/*
 * Pairs an enabled flag with a maintenance URL, defaulting to off and empty.
 */
package com.zenronex.jakarta.android.feature.membership.domain.model.response

data class LoyaltyConfig(
    val isEnabled: Boolean = false,
    val maintenanceUrl: String = ""
)
