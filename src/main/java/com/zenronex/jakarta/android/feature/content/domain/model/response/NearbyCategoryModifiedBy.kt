/*
 * All fields default, which lets NearbyCategoryItem's empty constructor call this with no
 * arguments.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class NearbyCategoryModifiedBy(val role: String = "", val fullName: String = "", val id: String = "")
