/*
 * Describes a user with contact details, avatar, identities, status, modifiedBy, timestamps and
 * version.
 */
package com.zenronex.jakarta.android.feature.help.domain.model.response

import com.zenronex.jakarta.android.library.model.ModifiedBy
import com.zenronex.jakarta.android.library.model.Status

/**
 * Every field is required with no default, and updatedAt, createdAt and age are held as strings.
 */
data class User(
    val phone: String,
    val updatedAt: String,
    val avatar: String,
    val id: String,
    val xid: String,
    val identities: Identities,
    val fullName: String,
    val createdAt: String,
    val status: Status,
    val modifiedBy: ModifiedBy,
    val email: String,
    val version: String,
    val age: String
)
