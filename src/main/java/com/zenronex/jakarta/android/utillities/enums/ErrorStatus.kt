/*
 * Error states as plain constants without attached values or resources.
 */
package com.zenronex.jakarta.android.utillities.enums

enum class ErrorStatus { UNDER_MAINTENANCE, INTERNAL_ERROR, FORCE_UPDATE }
