/*
 * Stand-in for the tracking API, which can't be had here. It is an okhttp MockWebServer dispatcher
 * (start it on 127.0.0.1 and point the system property connectif.endpoint at it) serving only the
 * 14 POST endpoints that ConnectifApiService calls:
 * - Authorization must be "apiKey <key>" for the key it was made with, else 401;
 * - a body that lacks a field its request can't do without answers 422 {"errors": [...]};
 * - track/new-tracker makes a new tracker id; the other endpoints that return SendEventResponse
 *   answer the tracker id the request carried, or a new one; push-open and push-click answer 200.
 * Each request it takes is recorded and printed as one line.
 */
package ai.connectif.sdk.stub

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class TrackingApiStub(private val apiKey: String) : Dispatcher() {

    data class Recorded(val path: String, val deviceId: String?, val body: JsonObject)

    val recorded = CopyOnWriteArrayList<Recorded>()

    /** The fields each endpoint can't do without, dotted for nested objects. */
    private val requiredFields = mapOf(
        "track/new-tracker" to listOf("deviceInfo"),
        "track/page-visit" to listOf("pageName"),
        "track/search" to listOf("searchText"),
        "track/product-visit" to listOf("product.productId", "product.name", "product.productDetailUrl", "product.unitPrice"),
        "track/login" to listOf("email"),
        "track/register" to listOf("email"),
        "track/cart" to listOf("cart.cartId", "cart.products"),
        "track/purchase" to listOf("purchase.purchaseId", "purchase.products"),
        "track/contact-info" to listOf(),
        "track/subscribe-to-newsletter" to listOf(),
        "track/custom" to listOf(),
        "track/add-push-token" to listOf("token"),
        "track/push-open" to listOf("workflowDefinitionId", "contentId", "sendUuid"),
        "track/push-click" to listOf("workflowDefinitionId", "contentId", "sendUuid")
    )

    fun last(path: String): Recorded? = recorded.lastOrNull { it.path == path }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath?.removePrefix("/") ?: ""
        val required = requiredFields[path]
        if (required == null || request.method != "POST") return MockResponse().setResponseCode(404)

        val body = runCatching { JsonParser.parseString(request.body.readUtf8()).asJsonObject }
            .getOrDefault(JsonObject())
        val deviceId = request.getHeader("device-id")
        recorded += Recorded(path, deviceId, body)
        println("[tracking-api stub] POST /$path device-id=$deviceId $body")

        if (request.getHeader("Authorization") != "apiKey $apiKey") {
            return json(401, JsonObject().apply { addProperty("message", "Invalid api key") })
        }
        val missing = required.filter { isMissing(find(body, it)) }.toMutableList()
        if (path == "track/custom" && isMissing(body["eventId"]) && isMissing(body["eventAlias"])) {
            missing += "eventId or eventAlias"
        }
        if (missing.isNotEmpty()) {
            val errors = JsonArray().apply { missing.forEach { add("$it is required") } }
            return json(422, JsonObject().apply { add("errors", errors) })
        }

        return when (path) {
            "track/push-open", "track/push-click" -> MockResponse()
            else -> {
                val carried = body["trackerId"]?.takeUnless { path == "track/new-tracker" || isMissing(it) }
                val trackerId = carried?.asString ?: UUID.randomUUID().toString()
                json(200, JsonObject().apply { addProperty("trackerId", trackerId) })
            }
        }
    }

    private fun find(body: JsonObject, dotted: String): JsonElement? =
        dotted.split('.').fold(body as JsonElement?) { element, name ->
            (element as? JsonObject)?.get(name)
        }

    private fun isMissing(element: JsonElement?): Boolean =
        element == null || element.isJsonNull ||
            (element.isJsonPrimitive && element.asString.isEmpty()) ||
            (element.isJsonArray && element.asJsonArray.isEmpty)

    private fun json(code: Int, body: JsonObject) = MockResponse()
        .setResponseCode(code)
        .setHeader("Content-Type", "application/json")
        .setBody(body.toString())
}
