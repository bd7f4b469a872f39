/*
 * Writes an ObjectId as the plain string of its value and reads such a string back, so ids travel
 * as JSON strings.
 */
package ai.connectif.sdk.data.source.typeadapter

import ai.connectif.sdk.data.ObjectId
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * A custom Gson serializer/deserializer for [ObjectId].
 */
class ObjectIdTypeAdapter : JsonSerializer<ObjectId>, JsonDeserializer<ObjectId> {
    override fun serialize(
        src: ObjectId?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // A null id is written as an empty string, not as JSON null.
        return src?.let { JsonPrimitive(it.value) } ?: JsonPrimitive("")
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ObjectId {
        // A null element gives an ObjectId with an empty value, and any other element must be
        // readable by asString.
        val idString = json?.asString ?: ""
        return ObjectId(idString)
    }
}
