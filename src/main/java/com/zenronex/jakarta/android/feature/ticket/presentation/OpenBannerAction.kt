/*
 * Opens a tapped banner's content by calling its openContent extension with the buy-ticket
 * activity.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenronex.jakarta.android.feature.content.domain.model.response.openContent

class OpenBannerAction(
  private val activity: BuyTicketActivity
) : Function1<Banner, Unit>{
  override fun invoke(banner: Banner) {
    banner.openContent(activity)
  }
}
