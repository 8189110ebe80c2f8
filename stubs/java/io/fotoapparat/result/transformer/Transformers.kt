// Stands in for Fotoapparat's `io.fotoapparat.result.transformer` (camera library, not served).
package io.fotoapparat.result.transformer

import io.fotoapparat.parameter.Resolution

/** Keeps the picture at the size the camera took it. */
fun originalResolution(): (Resolution) -> Resolution = { it }
