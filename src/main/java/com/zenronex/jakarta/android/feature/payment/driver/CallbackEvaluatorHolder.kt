/*
 * Holds one process-wide, mutable, nullable CallbackEvaluator for callers to share.
 */
package com.zenronex.jakarta.android.feature.payment.driver

object CallbackEvaluatorHolder {
    var evaluator: CallbackEvaluator? = null
}
