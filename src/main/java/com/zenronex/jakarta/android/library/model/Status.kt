/*
 * Parcelable open status of code, xid and name; subclasses may override each property.
 */
package com.zenronex.jakarta.android.library.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
open class Status(
    open val code: Int = 0,
    open val xid: String = "",
    open val name: String = ""
) : Parcelable
