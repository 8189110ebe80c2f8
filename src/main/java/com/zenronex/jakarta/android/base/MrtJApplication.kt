package com.zenronex.jakarta.android.base

import androidx.work.Configuration
import com.zenbevex.nucleo.presentation.BaseApplication
import com.zenronex.jakarta.android.core.di.apiModule
import com.zenronex.jakarta.android.core.di.deeplinkModule
import com.zenronex.jakarta.android.core.di.preferenceModule
import com.zenronex.jakarta.android.core.di.rxModule
import com.zenronex.jakarta.android.core.di.utilityModule
import com.zenronex.jakarta.android.feature.asset.di.assetModule
import com.zenronex.jakarta.android.feature.content.di.contentModule
import com.zenronex.jakarta.android.feature.help.di.helpModule
import com.zenronex.jakarta.android.feature.martipay.di.martipayModule
import com.zenronex.jakarta.android.feature.membership.di.membershipModule
import com.zenronex.jakarta.android.feature.payment.di.paymentDriverModule
import com.zenronex.jakarta.android.feature.payment.di.paymentModule
import com.zenronex.jakarta.android.feature.schedule.di.scheduleModule
import com.zenronex.jakarta.android.feature.splash.di.splashModule
import com.zenronex.jakarta.android.feature.station.di.stationModule
import com.zenronex.jakarta.android.feature.subscription.di.subscriptionModule
import com.zenronex.jakarta.android.feature.ticket.di.ticketModule
import org.koin.core.module.Module
import timber.log.Timber

/**
 * The application the manifest names. BaseApplication starts Koin with getModules(); each part of
 * the app adds its Koin module here when it joins the build. WorkManager (the token refresh worker)
 * initializes on its first use with the configuration given here; the manifest has no initializer.
 */
class MrtJApplication : BaseApplication(), Configuration.Provider {

    /**
     * False once a RASP check on a screen has failed; the splash screen goes on only while it is true.
     */
    var isReady: Boolean = true

    /**
     * Koin can only inject classes from modules in this list; a class from a module left out fails
     * when it is first requested.
     */
    override fun getModules(): List<Module> = listOf(
        apiModule, preferenceModule, rxModule, utilityModule, splashModule,
        membershipModule, assetModule, contentModule, stationModule, scheduleModule, helpModule,
        martipayModule, paymentModule, paymentDriverModule, deeplinkModule,
        ticketModule, subscriptionModule,
    )

    /**
     * Default configuration: with no custom WorkerFactory, workers are built by reflection through
     * their (Context, WorkerParameters) constructor.
     */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    override fun initialize() {
        // The count check stops a second call from planting another DebugTree, which would log
        // every line twice.
        if (Timber.treeCount == 0) {
            Timber.plant(Timber.DebugTree())
        }
    }
}
