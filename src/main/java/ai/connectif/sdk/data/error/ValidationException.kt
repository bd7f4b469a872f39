/*
 * Turns a Retrofit HttpException into a ValidationException that carries the messages from the
 * JSON "errors" array in the error body. A missing body, a missing key or a read or parse failure
 * each still yields an exception, holding one fallback message.
 */
package ai.connectif.sdk.data.error

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.HttpException

class ValidationException(val messageErrors: List<String>) : Exception("HTTP Exception") {
    companion object {
        fun fromHttpException(httpException: HttpException): ValidationException {
            val errorBody = httpException.response()?.errorBody()

            return if (errorBody != null) {
                try {
                    // string() reads the body. A read or parse failure is caught below and gives
                    // the generic message.
                    val errorBodyString = errorBody.string()
                    val errorDetails = parseErrorBody(errorBodyString)
                    ValidationException(errorDetails["errors"] ?: listOf("An error occurred, but could not parse the error details."))
                } catch (e: Exception) {
                    ValidationException(listOf("An error occurred, but could not parse the error details."))
                }
            } else {
                ValidationException(listOf("Unknown error occurred, no details provided."))
            }
        }
        private fun parseErrorBody(errorBodyString: String): Map<String, List<String>> {
            val gson = Gson()
            // TypeToken keeps the full generic Map<String, List<String>> type, so Gson builds the
            // nested lists.
            val mapType = object : TypeToken<Map<String, List<String>>>() {}.type
            return gson.fromJson(errorBodyString, mapType)
        }
    }
}
