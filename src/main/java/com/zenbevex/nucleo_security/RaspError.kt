package com.zenbevex.nucleo_security

/**
 * One failed RASP check.
 */
data class RaspError(val type: RaspErrorType)
