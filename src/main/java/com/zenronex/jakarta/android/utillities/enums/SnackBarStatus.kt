/*
 * Three snack bar states, success, warning and error, with no attached data.
 */
package com.zenronex.jakarta.android.utillities.enums

enum class SnackBarStatus {
    SUCCESS, WARNING, ERROR
}
