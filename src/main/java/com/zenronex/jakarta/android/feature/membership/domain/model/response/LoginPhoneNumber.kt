/*
 * Holds one phone string, which defaults to empty when not given.
 */
package com.zenronex.jakarta.android.feature.membership.domain.model.response

data class LoginPhoneNumber(
    val phone: String = ""
)
