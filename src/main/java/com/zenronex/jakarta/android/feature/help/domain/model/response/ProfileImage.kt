/*
 * Holds a profile image's file name, which defaults to empty when absent.
 */
package com.zenronex.jakarta.android.feature.help.domain.model.response

data class ProfileImage(
    val fileName: String = ""
)
