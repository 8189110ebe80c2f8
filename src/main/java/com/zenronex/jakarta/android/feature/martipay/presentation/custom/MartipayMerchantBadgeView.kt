package com.zenronex.jakarta.android.feature.martipay.presentation.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.zenronex.jakarta.android.databinding.LayoutMartipayMerchantBadgeBinding

/**
 * The merchant of a scanned QRIS code: its name, and below it its city or its NMID.
 */
class MartipayMerchantBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val binding = LayoutMartipayMerchantBadgeBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The second line shows whatever text is passed, not only a city.
     */
    fun bind(name: String, city: String) {
        binding.tvMerchantName.text = name
        binding.tvMerchantInfo.text = city
    }

    /**
     * The NMID goes in the slot bind names city.
     */
    fun setData(merchantName: String, merchantNmid: String) = bind(merchantName, merchantNmid)
}
