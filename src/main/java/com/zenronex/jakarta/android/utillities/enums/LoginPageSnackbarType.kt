/*
 * Login page snackbar variants as plain constants, with NONE listed first.
 */
package com.zenronex.jakarta.android.utillities.enums

enum class LoginPageSnackbarType { NONE, DELETE_ACCOUNT, FORCE_LOGOUT, LOGOUT_ANOTHER_DEVICE }
