/*
 * Maps each CustomEventValue subtype to the bare JSON value of its wrapped field, with no type
 * tag, so the receiver sees only the value. Dates go through Utils.formatToIso8601Utc, and
 * multiple choice becomes an array.
 */
package ai.connectif.sdk.data.source.typeadapter

import ai.connectif.sdk.Utils
import ai.connectif.sdk.model.customevent.CustomEventValue
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * A custom Gson serializer for [CustomEventValue].
 *
 * This adapter is responsible for converting a [CustomEventValue] to its JSON representation.
 * It serializes the wrapped value directly.
 */
class CustomEventValueTypeAdapter : JsonSerializer<CustomEventValue> {
    override fun serialize(
        src: CustomEventValue,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // The when is used as a value with no else branch, so every CustomEventValue subtype needs
        // its own case here.
        return when (src) {
            is CustomEventValue.Text -> JsonPrimitive(src.text)
            is CustomEventValue.Phone -> JsonPrimitive(src.number)
            is CustomEventValue.Email -> JsonPrimitive(src.email)
            is CustomEventValue.Integer -> JsonPrimitive(src.number)
            is CustomEventValue.Decimal -> JsonPrimitive(src.number)
            is CustomEventValue.DateTime -> JsonPrimitive(Utils.formatToIso8601Utc(src.date))
            is CustomEventValue.Boolean -> JsonPrimitive(src.boolean)
            is CustomEventValue.MultipleChoice -> {
                // Each choice becomes one array element in list order, so an empty choices list
                // serializes as [] rather than null.
                val jsonArray = JsonArray()
                src.choices.forEach { choice ->
                    jsonArray.add(JsonPrimitive(choice))
                }
                jsonArray
            }
            is CustomEventValue.SingleOption -> JsonPrimitive(src.option)
        }
    }
}
