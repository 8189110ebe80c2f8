/*
 * Gson adapter that stores dates as whole UNIX seconds, scaling by 1000 in each direction.
 */
package com.braladex.android.sslpinning.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.Date

/**
 * Custom TypeAdapter to convert timestamp in UNIX seconds to [Date] and back.
 */
internal class DateTypeAdapter : JsonDeserializer<Date>, JsonSerializer<Date> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext?): Date {
        // The multiplication is done on a Long, so large second values do not overflow an Int.
        return Date(json.asLong * 1000)
    }

    override fun serialize(src: Date, typeOfSrc: Type, context: JsonSerializationContext?): JsonElement {
        // Integer division drops the milliseconds: a Date at 1500 ms serializes to 1 and reads
        // back as 1000 ms.
        return JsonPrimitive(src.time / 1000)
    }
}
