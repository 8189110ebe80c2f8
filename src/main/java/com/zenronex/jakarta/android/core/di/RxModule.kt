/*
 * Registers CompositeDisposable as a factory, so each injection gets a new instance.
 */
package com.zenronex.jakarta.android.core.di

import io.reactivex.disposables.CompositeDisposable
import org.koin.dsl.module

val rxModule = module {
    factory { CompositeDisposable() }
}
