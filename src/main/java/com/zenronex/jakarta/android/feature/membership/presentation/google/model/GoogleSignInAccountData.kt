/*
 * Carries a Google account's email, name, id and token as a Parcelable, so it can be passed in
 * intent extras.
 */
package com.zenronex.jakarta.android.feature.membership.presentation.google.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GoogleSignInAccountData(
    val email: String,
    val name: String,
    val id: String,
    val token: String,
) : Parcelable
