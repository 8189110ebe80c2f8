/*
 * Holds a company record read by Gson, with each property bound to the JSON key of the same name
 * through SerializedName, so renaming a Kotlin property does not change the wire format. The type
 * only carries data, and logo, status and modifiedBy nest other response models from the core data
 * library.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.ImageResponse
import com.zenronex.jakarta.android.core.data.lib.model.ModifiedByResponse
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse

/**
 * Every field is nullable with no default, so a key missing from the payload arrives as null. Date
 * fields such as contractStart and createdAt stay raw strings and are not parsed here.
 */
data class CompanyResponse(
    @SerializedName("xid")
    val xid: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("logo")
    val logo: ImageResponse?,
    @SerializedName("address")
    val address: String?,
    @SerializedName("authEmail")
    val authEmail: String?,
    @SerializedName("contractStart")
    val contractStart: String?,
    @SerializedName("contractEnd")
    val contractEnd: String?,
    @SerializedName("status")
    val status: StatusResponse?,
    @SerializedName("cpEmail")
    val cpEmail: String?,
    @SerializedName("cpPhone")
    val cpPhone: String?,
    @SerializedName("cpFullName")
    val cpFullName: String?,
    @SerializedName("isTicketUnlimited")
    val isTicketUnlimited: Boolean?,
    @SerializedName("quotaTicket")
    val quotaTicket: Int?,
    @SerializedName("quotaTicketAvailable")
    val quotaTicketAvailable: Int?,
    @SerializedName("quotaTicketClaimed")
    val quotaTicketClaimed: Int?,
    @SerializedName("isEmployeeUnlimited")
    val isEmployeeUnlimited: Boolean?,
    @SerializedName("totalEmployee")
    val totalEmployee: Int?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("updatedAt")
    val updatedAt: String?,
    @SerializedName("modifiedBy")
    val modifiedBy: ModifiedByResponse?,
    @SerializedName("version")
    val version: String?,
    @SerializedName("revision")
    val revision: Int?,
    @SerializedName("contractNumber")
    val contractNumber: String?
)
