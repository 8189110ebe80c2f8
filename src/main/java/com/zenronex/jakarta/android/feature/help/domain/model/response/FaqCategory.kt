/*
 * Describes one FAQ category by name and description, with string timestamps and a status.
 */
package com.zenronex.jakarta.android.feature.help.domain.model.response

import com.zenronex.jakarta.android.library.model.Status

data class FaqCategory(
  val xid: String,
  val name: String,
  val description: String,
  val createdAt: String,
  val updatedAt: String,
  val status: Status
)
