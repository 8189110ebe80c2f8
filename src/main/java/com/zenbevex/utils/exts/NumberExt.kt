package com.zenbevex.utils.exts

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

// region Null to zero

/** The value, or 0 when it is null. */
fun Int?.orZero(): Int = this ?: 0

/** The value, or 0 when it is null. */
fun Long?.orZero(): Long = this ?: 0L

/** The value, or 0 when it is null. */
fun Double?.orZero(): Double = this ?: 0.0

/** The value, or 0 when it is null. */
@JvmName("orZeroOf")
fun orZero(value: Int?): Int = value.orZero()

/** Same as [orZero]. */
fun Int?.orZeroInt(): Int = orZero()

/** Same as [orZero]. */
fun Int?.intOrZero(): Int = orZero()

/** Same as [orZero]. */
fun Long?.orZeroLong(): Long = orZero()

/** Same as [orZero]. */
fun Long?.longOrZero(): Long = orZero()

/** Same as [orZero]. */
fun Double?.orZeroDouble(): Double = orZero()

/** Same as [orZero]. */
fun Int?.toIntValue(): Int = orZero()

/** Same as [orZero]. */
fun Long?.toLongValue(): Long = orZero()

/** Same as [orZero]. */
fun Double?.toDoubleValue(): Double = orZero()

// endregion

// region Conversions

/** A number as Int, a String parsed as Int; 0 for null, other types and text that is no Int. */
fun Any?.toIntOrZero(): Int = when (this) {
    is Number -> toInt()
    is String -> toIntOrNull() ?: 0
    else -> 0
}

/** Same as [Any.toIntOrZero]. */
@JvmName("toIntOrZeroOf")
fun toIntOrZero(value: Any?): Int = value.toIntOrZero()

/** A number as Long, a String parsed as Long; 0 for null, other types and text that is no Long. */
fun Any?.toLongOrZero(): Long = when (this) {
    is Number -> toLong()
    is String -> toLongOrNull() ?: 0L
    else -> 0L
}

/** Same as [Any.toLongOrZero]. */
fun Any?.toLongOrDefault(): Long = toLongOrZero()

/** Same as [Any.toLongOrZero]. */
fun String.parseLongValue(): Long = toLongOrZero()

/**
 * A number as Double, a String parsed as Double; 0 for null, other types and text that is no
 * Double.
 */
fun Any?.toDoubleOrZero(): Double = when (this) {
    is Number -> toDouble()
    is String -> toDoubleOrNull() ?: 0.0
    else -> 0.0
}

/** Same as [Any.toDoubleOrZero]. */
@JvmName("toDoubleOrZeroOf")
fun toDoubleOrZero(value: Any?): Double = value.toDoubleOrZero()

/** The text parsed as Int; 0 when it is no Int (empty, too long for Int ...). */
fun String.toIntSafely(): Int = toIntOrNull() ?: 0

// endregion

// region Checks

/** True when the value is not null; the compiler then treats it as non-null. */
@OptIn(ExperimentalContracts::class)
fun Any?.isNotNull(): Boolean {
    // The contract lets a caller use the value as non-null after if (x.isNotNull()); the compiler
    // does not check it, so it must match the return below.
    contract { returns(true) implies (this@isNotNull != null) }
    return this != null
}

/**
 * True when the value is not null and, for text, collections and maps, not empty; the compiler
 * then treats it as non-null.
 */
@OptIn(ExperimentalContracts::class)
fun Any?.isNotNullOrEmpty(): Boolean {
    // returns(true) promises non-null only; the compiler learns nothing about emptiness.
    contract { returns(true) implies (this@isNotNullOrEmpty != null) }
    // Only text, collections and maps can be empty here; arrays and other types count as present,
    // so an empty ByteArray gives true.
    return when (this) {
        null -> false
        is CharSequence -> isNotEmpty()
        is Collection<*> -> isNotEmpty()
        is Map<*, *> -> isNotEmpty()
        else -> true
    }
}

/** True when the value is neither null nor 0; the compiler then treats it as non-null. */
@OptIn(ExperimentalContracts::class)
fun Int?.isNotNullOrZero(): Boolean {
    // After a true result the value smart-casts to Int; false says nothing, as it covers both null
    // and 0.
    contract { returns(true) implies (this@isNotNullOrZero != null) }
    // 0 fails just as null does, so a 0 from orZero reads as absent.
    return this != null && this != 0
}

/** True when the value is not null. */
fun Int?.isPresent(): Boolean = this != null

/** True when the value is above 0; false for null. */
fun Int?.isPositive(): Boolean = this != null && this > 0

/** Same as [isPositive]. */
fun Int?.isMoreThanZero(): Boolean = isPositive()

/** Same as [isPositive]: ids start at 1, so null and 0 are no valid id. */
fun Int?.isValid(): Boolean = isPositive()

// endregion

// region Dates

/** The text parsed with [pattern] (default hours and minutes); null when it does not match. */
fun String.toDate(pattern: String = "HH:mm"): Date? =
    runCatching { SimpleDateFormat(pattern, Locale.getDefault()).parse(this) }.getOrNull()

/**
 * A date shown as dd/MM/yyyy, re-written as the API's yyyy-MM-dd in this locale; null when the
 * text is no such date.
 */
fun Locale.toApiDate(date: String): String? = runCatching {
    // SimpleDateFormat is lenient by default: an out-of-range day or month rolls over into the
    // next month or year instead of giving null. Trailing text after a matching date is ignored.
    SimpleDateFormat("dd/MM/yyyy", this).parse(date)
        ?.let { SimpleDateFormat("yyyy-MM-dd", this).format(it) }
}.getOrNull()

/** The epoch value for a query parameter; 0 when there is none. */
fun Long?.toDateParam(): Long = orZero()

// endregion
