package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result

class FeederOnSuccess(private val viewModel: ContentViewModel) : Function1<List<FeederItem>, Unit> {
        override fun invoke(p1: List<FeederItem>) {
            // An empty feeder list becomes Result.Empty; otherwise a_2.l receives the list twice.
            viewModel.residentialBanner.value = if (p1.isEmpty()) {
                Result.Empty()
            } else {
                com.google.android.gms.internal.measurement.a_2.l(p1, p1)
            }
        }
    }
