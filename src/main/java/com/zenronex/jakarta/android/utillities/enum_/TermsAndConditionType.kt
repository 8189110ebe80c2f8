/*
 * Enum of terms and privacy document types, each carrying a fixed xid code, made Parcelable by
 * hand so it can be passed through a Parcel.
 */
package com.zenronex.jakarta.android.utillities.enum_

import android.os.Parcel
import android.os.Parcelable

enum class
TermsAndConditionType(val xid: String) : Parcelable {
    TNC_ID("FJ02"),
    TNC_EN("KG43"),
    PRIVACY_ID("10IK"),
    PRIVACY_EN("C39M");

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only the constant name is written, and createFromParcel rebuilds the constant from it
        // with valueOf, which throws if the string matches no constant.
        out.writeString(name)
    }

    class ParcelCreator : Parcelable.Creator<TermsAndConditionType> {
        override fun createFromParcel(parcel: Parcel): TermsAndConditionType {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TermsAndConditionType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TermsAndConditionType> = ParcelCreator()
    }
}
