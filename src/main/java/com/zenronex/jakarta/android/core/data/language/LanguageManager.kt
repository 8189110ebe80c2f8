/*
 * Exposes the current app language and lets callers replace the saved choice.
 */
package com.zenronex.jakarta.android.core.data.language

interface LanguageManager {
    val language: String

    fun updateLanguage(language: String)
}
