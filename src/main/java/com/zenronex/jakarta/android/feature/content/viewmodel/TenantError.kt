/*
 * Sends a failed tenant load to handleError with tenant, the field TenantLoading and TenantResult
 * also write.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

internal class TenantError(private val viewModel: ContentViewModel) : Function1<Throwable, Unit> {
  override fun invoke(it: Throwable) {
    handleError(it, viewModel.tenant)
  }
}
