/*
 * Carries an avatar file name for a request, empty when not given.
 */
package com.zenronex.jakarta.android.feature.membership.domain.model.request

data class AvatarParam(
    val fileName: String = "",
) {
    override fun toString(): String = "AvatarParam(fileName=$fileName)"
}
