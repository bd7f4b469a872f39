package ai.connectif.sdk.data.source.typeadapter

import ai.connectif.sdk.Utils
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.Date

/**
 * A custom Gson serializer for [Date] objects.
 * This adapter ensures that `java.util.Date` objects are serialized into a JSON
 * string in the ISO 8601 UTC format. A null date is serialized as an empty string.
 */
class DateTypeAdapter: JsonSerializer<Date?> {
    override fun serialize(
        src: Date?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // A null date becomes an empty string, not JSON null. Non-null dates use the same ISO 8601
        // UTC format as CustomEventValue.DateTime.
        return src?.let { JsonPrimitive(Utils.formatToIso8601Utc(src)) } ?: JsonPrimitive("")
    }
}
