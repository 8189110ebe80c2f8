/*
 * Holds a user's phone, full name, email and age as strings, each empty by default, and is nested
 * in RegisterParam.
 */
package com.zenronex.jakarta.android.feature.membership.domain.model.request

data class UserParam(
    val phone: String = "",
    val fullName: String = "",
    val email: String = "",
    val age: String = "",
) {
    override fun toString(): String = "UserParam(phone=$phone, fullName=$fullName, email=$email, age=$age)"
}
