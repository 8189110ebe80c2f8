/*
 * Report category with a name, description, version and audit fields; it is Parcelable, so it can
 * be passed in a Bundle or Intent.
 */
package com.zenronex.jakarta.android.feature.help.domain.model.response

import android.os.Parcelable

import com.zenronex.jakarta.android.library.model.ModifiedBy
import com.zenronex.jakarta.android.library.model.Status

import kotlinx.parcelize.Parcelize

/**
 * Unlike Icon and Name, it has no no-argument constructor, so every field must be given.
 */
@Parcelize
data class ItemCategoryReport(
  val description: String,
  val createdAt: String,
  val status: Status,
  val modifiedBy: ModifiedBy,
  val version: String,
  val name: String,
  val xid: String,
  val updatedAt: String
) : Parcelable
