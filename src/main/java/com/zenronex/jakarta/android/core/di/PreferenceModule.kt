/*
 * Registers two PreferenceManager singletons in Koin, a secure unqualified one and an unsecure one
 * qualified as "unsecure_preference". Their store names come from named string singletons.
 * AccountManager gets both managers, while LanguageManager gets only the secure one.
 */
package com.zenronex.jakarta.android.core.di

import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.account.AccountManagerImpl
import com.zenronex.jakarta.android.core.data.language.LanguageManager
import com.zenronex.jakarta.android.core.data.language.LanguageManagerImpl
import com.zenbevex.nucleo.data.PreferenceManager
import com.zenbevex.nucleo.data.PreferenceManagerImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module

val preferenceModule = module {
    // These strings are resolved by qualifier below, so changing a value makes its manager use a
    // differently named store.
    single(named("mrtj_preference")) { "preference_MrtJ" }
    single(named("unsecure_mrtj_preference")) { "unsecure_preference_MrtJ" }
    // Because this binding has no qualifier, any plain get<PreferenceManager>() resolves to this
    // secure instance.
    single<PreferenceManager> {
        PreferenceManagerImpl(
            context = get(),
            preferenceName = get(named("mrtj_preference")),
            gson = get(),
            isSecureStorage = true
        )
    }
    single<PreferenceManager>(named("unsecure_preference")) {
        PreferenceManagerImpl(
            context = get(),
            preferenceName = get(named("unsecure_mrtj_preference")),
            gson = get(),
            isSecureStorage = false
        )
    }
    // Tokens go to the secure store (unqualified get()); profile flags to the unsecure one.
    single<AccountManager> {
        AccountManagerImpl(
            preferenceManager = get(),
            unsecurePreferenceManager = get(named("unsecure_preference"))
        )
    }
    single<LanguageManager> {
        // This unqualified get() resolves to the secure manager, not the unsecure one.
        LanguageManagerImpl(
            preferenceManager = get()
        )
    }
}
