package app.uri

import android.net.Uri

/**
 * When condition is false the builder is left untouched; a null value is still appended when
 * condition is true.
 */
fun Uri.Builder.appendOptionalQueryParam(param: String, value: String?, condition: Boolean) {
    if (condition) {
        appendQueryParameter(param, value)
    }
}
