// Stands in for Fotoapparat's `io.fotoapparat.selector` functions (camera library, not served):
// each picks one of the camera's options, or null when none fits.
package io.fotoapparat.selector

import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.LensPosition
import io.fotoapparat.parameter.Resolution
import kotlin.math.abs

typealias LensPositionSelector = Iterable<LensPosition>.() -> LensPosition?
typealias FlashSelector = Iterable<Flash>.() -> Flash?
typealias ResolutionSelector = Iterable<Resolution>.() -> Resolution?

fun front(): LensPositionSelector = { firstOrNull { it == LensPosition.FRONT } }

fun back(): LensPositionSelector = { firstOrNull { it == LensPosition.BACK } }

fun off(): FlashSelector = { firstOrNull { it == Flash.OFF } }

fun on(): FlashSelector = { firstOrNull { it == Flash.ON } }

fun highestResolution(): ResolutionSelector = { maxByOrNull { it.area } }

/** Picks with selector among the resolutions within tolerance of the aspect ratio. */
fun aspectRatio(aspectRatio: Float, selector: ResolutionSelector, tolerance: Double): ResolutionSelector =
    { filter { abs(it.aspectRatio - aspectRatio) <= aspectRatio * tolerance + 1e-3 }.selector() }

/** The first selector's pick that is not null. */
fun <T> firstAvailable(vararg selectors: Iterable<T>.() -> T?): Iterable<T>.() -> T? =
    { selectors.asSequence().mapNotNull { it() }.firstOrNull() }
