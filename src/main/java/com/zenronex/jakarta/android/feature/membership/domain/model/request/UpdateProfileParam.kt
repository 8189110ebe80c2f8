/*
 * Collects the profile update fields: full name, a nested AvatarParam, an integer version starting
 * at 0, and age kept as text.
 */
package com.zenronex.jakarta.android.feature.membership.domain.model.request

data class UpdateProfileParam(
    val fullName: String = "",
    val avatar: AvatarParam = AvatarParam(),
    val version: Int = 0,
    val age: String = "",
) {
    override fun toString(): String =
        "UpdateProfileParam(fullName=$fullName, avatar=$avatar, version=$version, age=$age)"
}
