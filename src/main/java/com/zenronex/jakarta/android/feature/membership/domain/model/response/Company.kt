/*
 * Describes a company as plain values: contact person, contract dates, status, and ticket and
 * employee quotas. Every field has a default, so Company() builds an empty record with blank
 * strings, zeros, false flags and no-argument nested objects.
 */
package com.zenronex.jakarta.android.feature.membership.domain.model.response

import com.zenronex.jakarta.android.library.model.Image
import com.zenronex.jakarta.android.library.model.ModifiedBy
import com.zenronex.jakarta.android.library.model.Status

/**
 * As a data class, equals, hashCode and copy work field by field, and nested objects are compared
 * with their own equals.
 */
data class Company(
    val xid: String = "",
    val name: String = "",
    val logo: Image = Image(),
    val address: String = "",
    val authEmail: String = "",
    val contractStart: String = "",
    val contractEnd: String = "",
    val status: Status = Status(),
    val cpEmail: String = "",
    val cpPhone: String = "",
    val cpFullName: String = "",
    val isTicketUnlimited: Boolean = false,
    val quotaTicket: Int = 0,
    val quotaTicketAvailable: Int = 0,
    val quotaTicketClaimed: Int = 0,
    val isEmployeeUnlimited: Boolean = false,
    val totalEmployee: Int = 0,
    val createdAt: String = "",
    val updatedAt: String = "",
    val modifiedBy: ModifiedBy = ModifiedBy(),
    val version: String = "",
    val revision: Int = 0,
    val contractNumber: String = ""
)
