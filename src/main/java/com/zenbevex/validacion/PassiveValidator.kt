package com.zenbevex.validacion

/**
 * Checks its inputs only when asked: every input is checked, so each shows its own error, and
 * the form is valid when all pass.
 */
class PassiveValidator(val validations: List<Validation>) {

    /**
     * map runs every check before all reads the results, so one failing input cannot stop later
     * inputs from showing their errors.
     */
    fun isValid(): Boolean = validations.map { it.isValid() }.all { it }
}
