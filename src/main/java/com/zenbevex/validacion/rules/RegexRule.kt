package com.zenbevex.validacion.rules

/**
 * The whole text must match the pattern.
 */
class RegexRule(regex: String, errorMessage: String) :
    TextRule(errorMessage, { Regex(regex).matches(it) })
