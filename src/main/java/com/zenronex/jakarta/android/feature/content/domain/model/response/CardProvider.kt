/*
 * Identifies a card issuer by id, name and logo; @Parcelize generates its Parcelable code.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

import android.os.Parcelable
import com.zenronex.jakarta.android.library.model.Image
import kotlinx.parcelize.Parcelize

@Parcelize
data class CardProvider(
    val id: Int,
    val name: String,
    val logo: Image
) : Parcelable
