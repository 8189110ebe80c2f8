/*
 * Holds one tenant record as Gson reads it from JSON; each of the twelve fields is nullable, so a
 * key missing from the JSON leaves that property null instead of failing the parse.
 */
package com.zenronex.jakarta.android.utillities.mock.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming the class and fields that Gson fills by
 * reflection; urutan is a Double, so a JSON 3 arrives as 3.0.
 */
@Keep
data class Tenant(

    @SerializedName("deskripsi")
    val deskripsi: String?,

    @SerializedName("deskripsi_html")
    val deskripsiHtml: String?,

    @SerializedName("fk_stasiun_id")
    val fkStasiunId: String?,

    @SerializedName("fk_tenant_id")
    val fkTenantId: String?,

    @SerializedName("image")
    val image: String?,

    @SerializedName("no_kios")
    val noKios: String?,

    @SerializedName("pkey")
    val pkey: String?,

    @SerializedName("rec_timestamp_str")
    val recTimestampStr: String?,

    @SerializedName("stasiun_name")
    val stasiunName: String?,

    @SerializedName("status_value")
    val statusValue: String?,

    @SerializedName("tenant_name")
    val tenantName: String?,

    @SerializedName("urutan")
    val urutan: Double?
)
