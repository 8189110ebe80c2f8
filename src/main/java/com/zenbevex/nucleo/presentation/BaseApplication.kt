/*
 * Runs app-wide startup in a fixed order for subclasses: it records the application context,
 * starts Koin with the subclass's modules, sets up ThreeTen time-zone data, and then calls the
 * subclass hook.
 */
package com.zenbevex.nucleo.presentation

import android.app.Application
import com.jakewharton.threetenabp.AndroidThreeTen
import com.zenbevex.nucleo.utils.ContextProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.core.module.Module

abstract class BaseApplication : Application() {
    abstract fun getModules(): List<Module>
    abstract fun initialize()

    /**
     * Final so subclasses cannot change this sequence; initialize runs last, so it can already
     * resolve Koin dependencies.
     */
    final override fun onCreate() {
        super.onCreate()
        val appContext = this.applicationContext
        ContextProvider.init(appContext)

        val appDeclaration: KoinApplication.() -> Unit = {
            androidContext(this@BaseApplication)
            modules(this@BaseApplication.getModules())
        }

        startKoin(appDeclaration)

        AndroidThreeTen.init(this)
        initialize()
    }
}
