/*
 * Callback contract that receives the Lifestyle entry a user selected.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home.item

import com.zenronex.jakarta.android.feature.content.domain.model.response.Lifestyle

interface LifeStyleBannerListener {
    fun onLifeStyleSelected(lifestyle: Lifestyle)
}
