/*
 * Forwards each SubscriptionApiClient call to the wrapped client, also typed as WebApi.
 */
package com.zenronex.jakarta.android.feature.subscription.data.remote

import com.zenbevex.nucleo.data.WebApi

class SubscriptionApi(private val apiClient: SubscriptionApiClient) :
    WebApi,
    SubscriptionApiClient by apiClient
