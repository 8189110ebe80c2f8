package com.zenbevex.nucleo.utils

import android.content.Context

/**
 * Holds the application context for code that has no context of its own. BaseApplication sets it
 * first thing in onCreate(), before Koin starts.
 */
object ContextProvider {
    private lateinit var appContext: Context

    fun init(context: Context) {
        // Falls back to context when applicationContext is null; getContext before init throws.
        appContext = context.applicationContext ?: context
    }

    fun getContext(): Context = appContext
}
