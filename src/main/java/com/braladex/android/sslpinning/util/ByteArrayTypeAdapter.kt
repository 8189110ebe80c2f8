/*
 * Both directions use the NO_WRAP flag, so encoded JSON strings carry no line breaks and decode
 * back to the same bytes.
 */
package com.braladex.android.sslpinning.util

import android.util.Base64
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Custom TypeAdapter to convert Base64 encoded String to byte array and back.
 */
internal class ByteArrayTypeAdapter : JsonSerializer<ByteArray>, JsonDeserializer<ByteArray> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext?): ByteArray {
        // json.asString requires a JSON string primitive, and malformed Base64 makes Android's
        // decoder throw rather than return partial bytes.
        return Base64.decode(json.asString, Base64.NO_WRAP)
    }

    override fun serialize(src: ByteArray, typeOfSrc: Type, context: JsonSerializationContext?): JsonElement {
        return JsonPrimitive(Base64.encodeToString(src, Base64.NO_WRAP))
    }
}
