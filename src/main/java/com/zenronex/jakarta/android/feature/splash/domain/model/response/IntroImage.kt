/*
 * One intro image, given by file name, signature and URL.
 */
package com.zenronex.jakarta.android.feature.splash.domain.model.response

data class IntroImage(
    val fileName: String,
    val signature: String,
    val url: String
)
