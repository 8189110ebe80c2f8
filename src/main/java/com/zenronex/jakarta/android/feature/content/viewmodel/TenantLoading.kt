/*
 * Ignores the Disposable it receives and sets tenant to Result.Loading, which the later result or
 * error callback then replaces.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result
import io.reactivex.disposables.Disposable

internal class TenantLoading(private val viewModel: ContentViewModel) : Function1<Disposable, Unit> {
  override fun invoke(it: Disposable) {
    viewModel.tenant.value = Result.Loading()
  }
}
