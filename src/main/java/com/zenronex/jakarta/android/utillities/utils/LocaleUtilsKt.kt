/*
 * Builds the Indonesian locale that the date helpers format and parse with.
 */
package com.zenronex.jakarta.android.utillities.utils

import java.util.Locale

fun getIndonesianLocale() = Locale("id", "ID")
