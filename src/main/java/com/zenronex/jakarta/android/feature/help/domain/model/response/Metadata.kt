/*
 * Holds count, skip, sortBy and limit as strings; the no-argument constructor sets each one to an
 * empty string.
 */
package com.zenronex.jakarta.android.feature.help.domain.model.response

data class Metadata(val count: String, val skip: String, val sortBy: String, val limit: String) {
  constructor() : this("", "", "", "")
}
