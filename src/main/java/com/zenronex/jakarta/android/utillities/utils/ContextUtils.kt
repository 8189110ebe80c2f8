package com.zenronex.jakarta.android.utillities.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import java.util.Locale

class ContextUtils(base: Context?) : ContextWrapper(base) {

    companion object {
        /**
         * Changes the process-wide default LocaleList and gives a context of ctx in that locale, on
         * a copy of ctx's configuration: the configuration that ctx's resources hold stays as it is.
         */
        fun createLocalizedContext(ctx: Context, localeToSwitchTo: Locale): ContextUtils {
            val resources = ctx.resources
            val configuration = Configuration(resources.configuration)
            val sdkInt = Build.VERSION.SDK_INT

            val fallbackLocaleList = LocaleList(localeToSwitchTo)
            LocaleList.setDefault(fallbackLocaleList)

            configuration.setLocales(fallbackLocaleList)

            // From API 25 a new configured context is returned; below that the existing resources
            // are updated in place.
            val updatedContext = if (sdkInt >= 25) {
                ctx.createConfigurationContext(configuration)
            } else {
                resources.updateConfiguration(
                    configuration,
                    resources.displayMetrics
                )
                ctx
            }

            return ContextUtils(updatedContext)
        }
    }

}
