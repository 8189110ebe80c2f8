/*
 * Non-null model of a lifestyle logo that can travel in a Parcel, where writeToParcel and CREATOR
 * must keep the same field order.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

import android.os.Parcel
import android.os.Parcelable

data class LifestyleLogo(
    val fileName: String = "",
    val url: String = "",
    val signature: String = "",
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LifestyleLogo> = object : Parcelable.Creator<LifestyleLogo> {
            override fun createFromParcel(parcel: Parcel): LifestyleLogo {
                // Reads the three strings back in the order writeToParcel wrote them, and a null
                // string in the parcel throws a NullPointerException.
                return LifestyleLogo(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<LifestyleLogo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(fileName)
        out.writeString(url)
        out.writeString(signature)
    }
}
