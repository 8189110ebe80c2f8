/*
 * Plain success, warning and error states, with the same constant names as SnackBarStatus.
 */
package com.zenronex.jakarta.android.utillities.enums

enum class StatusType {
    SUCCESS, WARNING, ERROR
}
