/*
 * Holds one station as Gson reads it from JSON; every field and every list element may be null, so
 * readers must check each before use.
 */
package com.zenronex.jakarta.android.utillities.mock.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MockStation(

    @SerializedName("image")
    val image: List<String?>?,

    @SerializedName("exit_list")
    val exitList: List<MockExitItem?>?,

    @SerializedName("nama_stasiun")
    val namaStasiun: String?,

    @SerializedName("id_stasiun")
    val idStasiun: String?,

    @SerializedName("fasilitas_list")
    val fasilitasList: List<MockFacilityItem?>?
)
