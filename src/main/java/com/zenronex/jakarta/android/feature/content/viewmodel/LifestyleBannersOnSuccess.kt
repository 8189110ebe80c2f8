package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result

class LifestyleBannersOnSuccess(private val viewModel: ContentViewModel) : Function1<List<Banner>, Unit> {
        override fun invoke(p1: List<Banner>) {
            // An empty banner list is published as Empty; a non-empty one goes through a_2.l.
            viewModel.cardResult.value = if (p1.isEmpty()) {
                Result.Empty()
            } else {
                com.google.android.gms.internal.measurement.a_2.l(p1, p1)
            }
        }
    }
