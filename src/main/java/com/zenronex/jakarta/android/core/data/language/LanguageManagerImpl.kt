/*
 * Returns the saved app language. When nothing is saved, it derives one from the device locale on
 * every read without saving it. Only updateLanguage writes the saved value, and after that the
 * device locale is no longer consulted.
 */
package com.zenronex.jakarta.android.core.data.language

import android.content.res.Resources

import androidx.core.os.ConfigurationCompat

import com.zenronex.jakarta.android.utillities.enums.LocaleType
import com.zenronex.jakarta.android.utillities.utils.getIndonesianLocale
import com.zenbevex.nucleo.data.PreferenceManager
import com.zenbevex.nucleo.utils.ContextProvider

import java.util.Locale

internal class LanguageManagerImpl(private val preferenceManager: PreferenceManager) :
    LanguageManager {
    override val language: String
        get() {
            var currentLanguage = preferenceManager.getString("app_language", "")

            //check if saved language is empty
            if (currentLanguage.isEmpty()) {
                val context = ContextProvider.getContext()
                // The app configuration's first locale wins. Only when that list is empty does the
                // system configuration decide: Indonesian if its first language equals
                // LocaleType.INDONESIAN.type, English otherwise, so a system locale of en yields
                // en.
                val locale = if (ConfigurationCompat.getLocales(context.resources.configuration)
                        .isEmpty
                ) {
                    if (Resources.getSystem().configuration.locales[0].language == LocaleType.INDONESIAN.type) {
                        Locale(LocaleType.INDONESIAN.type)
                    } else Locale.ENGLISH
                } else
                    ConfigurationCompat.getLocales(context.resources.configuration)[0]

                //get device language
                val language = locale?.language

                val defaultLanguage = getIndonesianLocale().language


                //if device has language then use fetch language from device setting
                //otherwise using indonesian language
                currentLanguage = language ?: defaultLanguage
            }

            return currentLanguage
        }

    override fun updateLanguage(language: String) {
        preferenceManager.putString("app_language", language)
    }
}
