package app.uri

import android.net.Uri

/**
 * When condition is false the builder is left untouched; a null value is still appended when
 * condition is true. The builder is returned so that calls chain.
 */
fun Uri.Builder.appendOptionalQueryParam(param: String, value: String?, condition: Boolean): Uri.Builder {
    if (condition) {
        appendQueryParameter(param, value)
    }
    return this
}
