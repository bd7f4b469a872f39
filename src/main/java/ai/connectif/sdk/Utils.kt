/*
 * Shared helpers that format dates and the API key header and that check input: email and phone
 * patterns, length caps on strings and lists, negative numbers and URLs. The truncate and
 * ensurePositive helpers log through Logger and return a corrected value rather than fail, while
 * requireValidUrl throws IllegalArgumentException. A null argument to any nullable parameter
 * passes through unchanged.
 */
package ai.connectif.sdk

import ai.connectif.sdk.manager.Logger
import android.webkit.URLUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object Utils {
    fun formatToIso8601Utc(date: Date?): String? {
        // A new formatter per call keeps SimpleDateFormat from being shared between threads. 'Z'
        // is literal text, so the zone must be UTC for it to be true. Locale.US keeps ASCII digits.
        val timeStampFormat = SimpleDateFormat(Constants.Global.DATE_FORMAT, Locale.US)
        timeStampFormat.timeZone = TimeZone.getTimeZone("UTC")
        // A null date gives null rather than a formatted string.
        return date?.let { timeStampFormat.format(it) }
    }
    fun formatApiKeyToHeader(apiKey: String): String = "apiKey $apiKey"

    fun isValidEmail(email: String): Boolean {
        val emailPattern = "^[a-zA-Z0-9.!#\$%&’*+/=?^_`{|}~-]+@[a-zA-Z0-9-]+(?:\\.[a-zA-Z0-9-]+)+$"
        val emailRegex = emailPattern.toRegex()
        return email.length <= 200 && email.matches(emailRegex)
    }

    fun isValidPhone(phone: String): Boolean {
        // A plus sign, a non-zero first digit, then 6 to 14 more digits, so 7 to 15 digits in all:
        // +34600111222 passes, while 0034600111222 fails for lacking the plus.
        val phonePattern = "^\\+[1-9]\\d{6,14}$"
        val phoneRegex = phonePattern.toRegex()
        return phone.matches(phoneRegex)
    }

    fun truncate(value: String?, maxLength: Int): String? {
        var result = value
        if (result != null && result.length > maxLength) {
            Logger.e("'$result' exceeds the maximum length $maxLength and has been truncated")
            // Keeps the first maxLength characters, so "abcdef" with maxLength 4 becomes "abcd".
            result = result.substring(0, maxLength)
        }
        return result
    }

    fun truncate(value: List<String>?, maxLength: Int, name: String): List<String>? {
        var result = value
        if (result != null && result.size > maxLength) {
            Logger.e("$name exceeds the maximum length $maxLength and has been truncated")
            // subList returns a view backed by the given list, not a separate copy.
            result = result.subList(0, maxLength)
        }
        return result
    }

    fun ensurePositive(value: Double?, name: String): Double? {
        var result = value
        // Zero passes. Only a negative value is logged and replaced with null.
        if (result != null && result < 0) {
            Logger.e("$name cannot be a negative number")
            result = null
        }
        return result
    }

    fun ensurePositive(value: Int?, name: String): Int? {
        var result = value
        if (result != null && result < 0) {
            Logger.e("$name cannot be a negative number")
            result = null
        }
        return result
    }

    fun requireValidUrl(url: String?, name: String) {
        if (url != null) {
            // Length is checked first, then URLUtil.isValidUrl. Either failure throws
            // IllegalArgumentException naming the field.
            require(url.length <= 1000) { "$name cannot have a length greater than 1000" }
            require(URLUtil.isValidUrl(url)) { "$name should be a valid absolute URL" }
        }
    }
}
