/*
 * Holds one FAQ entry: a question, its answer, timestamps stored as strings, and a status.
 */
package com.zenronex.jakarta.android.feature.help.domain.model.response

import com.zenronex.jakarta.android.library.model.Status

data class Faq(
  val xid: String,
  val question: String,
  val answer: String,
  val createdAt: String,
  val updatedAt: String,
  val status: Status
)
