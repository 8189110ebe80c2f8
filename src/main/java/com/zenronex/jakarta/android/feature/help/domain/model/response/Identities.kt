/*
 * Groups nik, mttCard, freezeDate and a ProfileImage; the no-argument constructor uses empty
 * strings and a new ProfileImage().
 */
package com.zenronex.jakarta.android.feature.help.domain.model.response

data class Identities(val nik: String, val mttCard: String, val profileImage: ProfileImage, val freezeDate: String) {
  constructor() : this("", "", ProfileImage(), "")
}
