/*
 * Maps each payment method to a numeric id and display labels. It resolves a method from a label
 * or an id, falling back to UNDEFINED when nothing matches, and parcels each constant by its enum
 * name.
 */
package com.zenronex.jakarta.android.utillities.enums

import android.os.Parcel
import android.os.Parcelable

enum class PaymentMethodType(
    val id: Int,
    val displayName: String,
    val shortLabel: String
) : Parcelable {

    DANA(1, "DANA", "DANA"),
    BLU(2, "blu by BCA Digital", "blu"),
    OVO("OVO", 4),
    GOPAY(5, "GoPay", "GoPay"),
    ASTRA_PAY("AstraPay", 6),
    I_SAKU("i.saku", 7),
    MASTERCARD("Mastercard", 8),
    VOUCHER("Voucher", 10),
    MARTIPAY("MartiPay", 11),
    BUSINESS("Business", 12),
    KREDIVO("Kredivo", 13),
    SUBSCRIPTION("Subscription", 14),
    UNDEFINED("Undefined", 999);

    /**
     * The display name comes before id here, and it doubles as shortLabel; OVO("OVO", 4) has id 4.
     */
    constructor(
        displayName: String,
        id: Int,
    ) : this(id, displayName, displayName)

    companion object {
        // Parcelable
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentMethodType> {
            // Rebuilds the constant from the name that writeToParcel wrote, so both sides must
            // keep using name.
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
            override fun newArray(size: Int): Array<PaymentMethodType?> = arrayOfNulls(size)
        }

        fun findByLabel(label: String): PaymentMethodType {
            // Matches displayName, not shortLabel, and ignores case: "gopay" gives GOPAY, but
            // "blu" gives UNDEFINED because BLU's displayName is "blu by BCA Digital".
            return PaymentMethodType.values().filter { it.displayName.equals(label, ignoreCase = true) }.firstOrNull() ?: UNDEFINED
        }

        fun fromId(id: Int): PaymentMethodType {
            // An id that no constant uses, such as 3 or 9, gives UNDEFINED.
            return PaymentMethodType.values().filter { it.id == id }.firstOrNull() ?: UNDEFINED
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }
}
