/*
 * Flattens a CustomEvent into one JSON object keyed by its values map, passing each value back to
 * Gson so that value type's own serializer applies.
 */
package ai.connectif.sdk.data.source.typeadapter

import ai.connectif.sdk.model.customevent.CustomEvent
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * A custom Gson serializer for the [CustomEvent] data class.
 */
class CustomEventTypeAdapter : JsonSerializer<CustomEvent> {
    override fun serialize(
        src: CustomEvent,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        val jsonObject = JsonObject()
        // A null values map gives an empty object, and a null context adds every key as JsonNull.
        src.values?.forEach { (key, value) ->
            jsonObject.add(key, context?.serialize(value))
        }
        return jsonObject
    }
}
