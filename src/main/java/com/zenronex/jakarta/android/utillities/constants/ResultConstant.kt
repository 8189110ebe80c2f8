/*
 * Declares an empty singleton object without any constants or functions.
 */
package com.zenronex.jakarta.android.utillities.constants

object ResultConstant
