/*
 * User profile value with a default for every field, so User() builds an empty profile.
 */
package com.zenronex.jakarta.android.feature.membership.domain.model.response

import com.zenronex.jakarta.android.library.model.Image

/**
 * age is kept as a String, and avatar defaults to a fresh Image().
 */
data class User(
    val id: String = "",
    val phone: String = "",
    val fullName: String = "",
    val subscriptionEmail: String = "",
    val email: String = "",
    val age: String = "",
    val avatar: Image = Image(),
    val version: Int = 0,
    val hasUserConsented: Boolean = false,
    val isBusinessAccount: Boolean = false
)
