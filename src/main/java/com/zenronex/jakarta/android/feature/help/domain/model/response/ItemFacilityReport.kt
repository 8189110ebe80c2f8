/*
 * Report facility whose name is a Name object and whose image is an Icon, along with version and
 * audit fields.
 */
package com.zenronex.jakarta.android.feature.help.domain.model.response

import android.os.Parcelable

import com.zenronex.jakarta.android.library.model.ModifiedBy
import com.zenronex.jakarta.android.library.model.Status

import kotlinx.parcelize.Parcelize

/**
 * Name and Icon are Parcelable too, because Parcelize requires its nested fields to be parcelable.
 */
@Parcelize
data class ItemFacilityReport(
  val createdAt: String,
  val name: Name,
  val icon: Icon,
  val modifiedBy: ModifiedBy,
  val version: String,
  val xid: String,
  val status: Status,
  val updatedAt: String
) : Parcelable
