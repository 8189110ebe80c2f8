/*
 * Name and numeric id default to empty and 0, which NearbyCategoryItem's empty constructor relies
 * on.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class NearbyCategoryStatus(val name: String = "", val id: Int = 0)
