package com.zenronex.jakarta.android.feature.martipay.domain.model.response

import com.zenronex.jakarta.R

/**
 * Model for a label-value pair.
 *
 * The [label] and [value] properties are strings, while the [icon], [valueTextColor],
 * and [valueTextStyle] are integers that can be used to customize the UI representation of the item.
 *
 * @property label The label for the value.
 * @property value The value of the entity.
 * @property icon An optional icon resource id representing the entity.
 * @property valueTextColor An optional text color resource id for the value text.
 * @property valueTextStyle An optional text style resource id for the value text.
 */
data class LabelValue(
    val label: String,
    val value: String,
    val icon: Int = 0,
    val valueTextColor: Int = R.color.colorMainBlack,
    val valueTextStyle: Int = R.style.MrtJText_Medium,
)
