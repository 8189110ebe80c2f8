package com.zenbevex.validacion.util

import com.zenbevex.validacion.rules.Rule
import com.zenbevex.validacion.rules.TextRule

/** The text must not be empty. */
fun notEmptyRule(errorMessage: String): Rule = TextRule(errorMessage) { it.isNotEmpty() }

/** Same as [notEmptyRule]. */
fun notEmpty(errorMessage: String): Rule = notEmptyRule(errorMessage)

/** Same as [notEmptyRule]. */
fun requiredRule(errorMessage: String): Rule = notEmptyRule(errorMessage)

/** The text length must be at least min and at most max; a null bound is not checked. */
fun minMaxLengthRule(min: Int?, max: Int?, errorMessage: String): Rule =
    TextRule(errorMessage) { it.length >= (min ?: 0) && it.length <= (max ?: Int.MAX_VALUE) }

/** Same as [minMaxLengthRule]. */
fun minMaxLength(min: Int?, max: Int?, errorMessage: String): Rule =
    minMaxLengthRule(min, max, errorMessage)
