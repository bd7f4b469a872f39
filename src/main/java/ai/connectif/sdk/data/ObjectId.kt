/*
 * Wraps a string that must be exactly 24 hexadecimal characters in either case. Construction
 * throws IllegalArgumentException otherwise, and Parcelize lets it be passed between Android
 * components.
 */
package ai.connectif.sdk.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class ObjectId(val value: String): Parcelable {
    init {
        if (!isValidObjectId()) {
            throw IllegalArgumentException("Invalid ObjectID for $value")
        }
    }

    private fun isValidObjectId(): Boolean {
        val objectIdPattern = "^[0-9a-fA-F]{24}$"
        return value.matches(objectIdPattern.toRegex())
    }
}
