/*
 * Checks three strings in order and throws on the first null, naming it with the matching name
 * argument.
 */
package validation

import kotlin.jvm.internal.Intrinsics

object ParamChecks {
    fun requireNonNulls(value1: String?, name1: String, value2: String?, name2: String, value3: String?, name3: String) {
        Intrinsics.checkNotNullParameter(value1, name1)
        Intrinsics.checkNotNullParameter(value2, name2)
        Intrinsics.checkNotNullParameter(value3, name3)
    }
}
