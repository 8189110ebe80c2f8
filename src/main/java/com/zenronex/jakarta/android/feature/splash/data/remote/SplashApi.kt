/*
 * Exposes every SplashApiClient call by delegating it to the wrapped client.
 */
package com.zenronex.jakarta.android.feature.splash.data.remote

import com.zenbevex.nucleo.data.WebApi

class SplashApi (
        private val apiClient: SplashApiClient
) : WebApi, SplashApiClient by apiClient
