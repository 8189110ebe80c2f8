/*
 * Supplies an update-finished callback that ignores both its arguments.
 */
package com.zenbevex.nucleo.data.libs.ssl

internal val ResetSslDatabaseCallback = { _: String, _: String -> /* NO-OP */ }
