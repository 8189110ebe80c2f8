/*
 * Pairs an image's Uri with a name string as one immutable value.
 */
package com.zenronex.jakarta.android.feature.help.presentation.model

import android.net.Uri

data class ImageReport(val uri: Uri, val name: String)
