/*
 * One intro entry: its image, name and xid, none null.
 */
package com.zenronex.jakarta.android.feature.splash.domain.model.response

data class IntroItem(
    val image: IntroImage,
    val name: String,
    val xid: String
)
