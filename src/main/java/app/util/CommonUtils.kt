/*
 * Groups stateless helpers that each do one small step: restore a canvas, add two surface
 * configurations, join strings and numbers, do fixed arithmetic, read an int from a buffer, index
 * a list from its end, and build an ASN.1 object identifier. The methods share no state and do not
 * call one another. Helpers returning String hand back finished text, while those returning
 * StringBuilder leave it open for more appends.
 */
package app.util

import android.graphics.Canvas
import androidx.camera.core.impl.SurfaceCombination
import androidx.camera.core.impl.SurfaceConfig
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import java.nio.ByteBuffer
import java.nio.ByteOrder

object CommonUtils {

    /**
     * Pops every save made after the one that returned saveCount, leaving the canvas as it was at
     * that save.
     */
    fun restoreCanvasState(flags: Int, canvas: Canvas, saveCount: Int, flags2: Int) {
        canvas.restoreToCount(saveCount)
    }

    fun addSurfaceConfigPair(
        format1: SurfaceConfig.ConfigType,
        size1: SurfaceConfig.ConfigSize,
        combination: SurfaceCombination,
        format2: SurfaceConfig.ConfigType,
        size2: SurfaceConfig.ConfigSize,
    ) {
        // The first pair is added before the second, so the combination receives them in argument
        // order.
        combination.addSurfaceConfig(SurfaceConfig.create(format1, size1))
        combination.addSurfaceConfig(SurfaceConfig.create(format2, size2))
    }

    /**
     * Kotlin's nullable string plus turns null into the text null, so concatStrings(null, "x")
     * gives "nullx".
     */
    fun concatStrings(a: String?, b: String?): String = a + b

    fun concatThreeStrings(a: String?, b: String?, c: String?): String = a + b + c

    /**
     * Shifts by origin, scales, then offsets: value 5, origin 2, scale 3, offset 1 gives (5 - 2) *
     * 3 + 1 = 10.
     */
    fun scaleAndOffset(value: Float, origin: Float, scale: Float, offset: Float): Float =
        (value - origin) * scale + offset

    /**
     * Overflow wraps without error: Int.MAX_VALUE, 1, 0, 0 gives Int.MIN_VALUE.
     */
    fun sumInts(a: Int, b: Int, c: Int, d: Int): Int = a + b + c + d

    fun readIntFromBuffer(buffer: ByteBuffer, byteOrder: ByteOrder): Int {
        // order changes the buffer's byte order for all later reads as well; the absolute getInt
        // leaves position unchanged and throws IndexOutOfBoundsException if fewer than four bytes
        // lie before the limit. Bytes 01 00 00 00 read as 1 little-endian and 16777216 big-endian.
        buffer.order(byteOrder)
        return buffer.getInt(buffer.position())
    }

    /**
     * Multiplication binds first: 2, 3, 4, 5 gives 6 + 4 + 5 = 15, and overflow wraps.
     */
    fun multiplyAddLongs(a: Long, b: Long, c: Long, d: Long): Long = a * b + c + d

    /**
     * index counts back from the end starting at 1: for a three-item list, 1 gives the last item
     * and 3 the first, while 0 or 4 throws IndexOutOfBoundsException.
     */
    fun getFromEnd(list: List<*>, index: Int): Any? = list[list.size - index]

    fun appendInt(prefix: String, value: Int): String =
        StringBuilder(prefix).append(value).toString()

    fun appendIntAndString(prefix: String, value: Int, suffix: String?): String =
        StringBuilder(prefix).append(value).append(suffix).toString()

    /**
     * A null string is appended as the text null, so ("w=", 3, ",h=", 4, null) yields
     * "w=3,h=4null".
     */
    fun appendIntStringIntString(
        prefix: String,
        value1: Int,
        middle: String?,
        value2: Int,
        suffix: String?,
    ): String =
        StringBuilder(prefix)
            .append(value1)
            .append(middle)
            .append(value2)
            .append(suffix)
            .toString()

    fun appendLong(prefix: String, value: Long): String =
        StringBuilder(prefix).append(value).toString()

    fun appendString(prefix: String, value: String?): String =
        StringBuilder(prefix).append(value).toString()

    fun appendTwoStrings(prefix: String, value1: String?, value2: String?): String =
        StringBuilder(prefix).append(value1).append(value2).toString()

    fun appendThreeStrings(prefix: String, value1: String?, value2: String?, value3: String?): String =
        StringBuilder(prefix).append(value1).append(value2).append(value3).toString()

    fun appendFourStrings(
        prefix: String,
        value1: String?,
        value2: String?,
        value3: String?,
        value4: String?,
    ): String =
        StringBuilder(prefix)
            .append(value1)
            .append(value2)
            .append(value3)
            .append(value4)
            .toString()

    /**
     * The ToBuilder helpers change the builder they are given and return its whole text, including
     * anything it held before the call.
     */
    fun appendIntCharToBuilder(builder: StringBuilder, value: Int, suffix: Char): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    fun appendIntStringToBuilder(builder: StringBuilder, value: Int, suffix: String?): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    fun appendLongStringToBuilder(builder: StringBuilder, value: Long, suffix: String?): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    fun appendStringCharToBuilder(builder: StringBuilder, value: String?, suffix: Char): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    fun appendTwoStringsToBuilder(builder: StringBuilder, value1: String?, value2: String?): String {
        builder.append(value1)
        builder.append(value2)
        return builder.toString()
    }

    /**
     * The newBuilder helpers return the builder itself rather than its text, so the caller can
     * keep appending.
     */
    fun newBuilderWith(value: String?): StringBuilder =
        StringBuilder().append(value)

    fun newBuilderIntString(prefix: String, value: Int, suffix: String?): StringBuilder =
        StringBuilder(prefix).append(value).append(suffix)

    fun newBuilderIntStringIntString(
        prefix: String,
        value1: Int,
        middle: String?,
        value2: Int,
        suffix: String?,
    ): StringBuilder =
        StringBuilder(prefix)
            .append(value1)
            .append(middle)
            .append(value2)
            .append(suffix)

    fun newBuilderLongString(prefix: String, value: Long, suffix: String?): StringBuilder =
        StringBuilder(prefix).append(value).append(suffix)

    fun newBuilderTwoStrings(value1: String?, value2: String?): StringBuilder =
        StringBuilder().append(value1).append(value2)

    fun newBuilderThreeStrings(
        prefix: String,
        value1: String?,
        value2: String?,
    ): StringBuilder =
        StringBuilder(prefix).append(value1).append(value2)

    fun newBuilderFourStrings(
        prefix: String,
        value1: String?,
        value2: String?,
        value3: String?,
        value4: String?,
    ): StringBuilder =
        StringBuilder(prefix)
            .append(value1)
            .append(value2)
            .append(value3)
            .append(value4)

    /**
     * The identifier is built from the dotted string and then interned (the shared instance of an
     * equal identifier) before being returned.
     */
    fun toObjectIdentifier(value: String): ASN1ObjectIdentifier =
        ASN1ObjectIdentifier(value).intern()

}
