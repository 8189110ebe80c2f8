package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result

class ListEventOnSuccess(private val viewModel: ContentViewModel) : Function1<List<NearbyCategory>, Unit> {
        override fun invoke(p1: List<NearbyCategory>) {
            // An empty NearbyCategory list is published as Empty; a non-empty one goes through
            // a_2.l.
            viewModel.nearbyCategory.value = if (p1.isEmpty()) {
                Result.Empty()
            } else {
                com.google.android.gms.internal.measurement.a_2.l(p1, p1)
            }
        }
    }
