/*
 * Selects a legal document by kind and by language, marked by an ID or EN suffix, with each
 * constant carrying a four-character xid string.
 */
package com.zenronex.jakarta.android.utillities.enums

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize lets these constants travel through Intent extras or Bundles as Parcelable values.
 */
@Parcelize
enum class TermsAndConditionType(val xid: String) : Parcelable {
    TNC_ID("FJ02"),
    TNC_EN("KG43"),
    SUBS_INFO_ID("KLT9"),
    SUBS_INFO_EN("LZDD"),
    BUSINESS_INFO_ID("OP4X"),
    BUSINESS_INFO_EN("IXM9"),
    PRIVACY_ID("10IK"),
    PRIVACY_EN("C39M"),
    TNC_ID_MARTIPAY("VS2T"),
    TNC_EN_MARTIPAY("MS3F");
}
