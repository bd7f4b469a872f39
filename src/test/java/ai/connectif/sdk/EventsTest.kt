/*
 * Checks each public send method against the requests recorded by the TrackingApiStub. Every test
 * runs one call through send, and sent then asserts three things: the callback came without error,
 * it ran on the main thread, and the body carries the stored device id, tracker id and email plus
 * an android deviceInfo. Field checks on the event body follow. Setup stores a push token before
 * initialize and waits for its add-push-token request, so login and register bodies can be seen to
 * carry it. Other tests cover a trackerId in an answer replacing the stored one, and mapper,
 * validation and server failures reaching onError.
 */
package ai.connectif.sdk

import ai.connectif.sdk.model.Cart
import ai.connectif.sdk.model.ContactInfo
import ai.connectif.sdk.model.Product
import ai.connectif.sdk.model.ProductBasketItem
import ai.connectif.sdk.model.Purchase
import ai.connectif.sdk.model.RegisterContactInfo
import ai.connectif.sdk.model.SubscriptionStatus
import ai.connectif.sdk.model.customevent.CustomEvent
import ai.connectif.sdk.model.customevent.CustomEventValue
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.util.Date
import java.util.Locale
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class EventsTest : SdkTest() {
    /**
     * Shared basket line: quantity 2 at unit price 29.99 gives a line price of 59.98, the figures
     * reused as the cart and purchase totals.
     */
    private val item = ProductBasketItem(
        "https://shop.example/p/1", "p1", "Blue T-Shirt", BigDecimal("29.99"), quantity = 2, price = BigDecimal("59.98")
    )

    @Before
    fun start() {
        // Stored under keyToken before initialize, which sends it; the login and register tests
        // then expect it in their bodies as "token".
        prefs.edit().putString("keyToken", "stored-token").commit()
        initialize()
        await { stub.last("track/add-push-token") != null }
    }

    /** Asserts the event succeeded on the main thread and carried the stored ids, then gives its body. */
    private fun sent(path: String, callbacks: Callbacks): JsonObject {
        assertNull(callbacks.error)
        assertTrue(callbacks.onMainThread)
        // stub.last gives the latest request recorded for the path; the !! fails the test when
        // none was recorded.
        val request = stub.last(path)!!
        // The device id is read from the recorded request itself, not from its JSON body like the
        // fields below.
        assertEquals(prefs.getString("device_id", null), request.deviceId)
        assertEquals(prefs.getString("tracker_id", null), request.body["trackerId"].asString)
        assertEquals(prefs.getString("email", null), request.body["email"].asString)
        assertEquals("android", request.body["deviceInfo"].asJsonObject["mobileOs"].asString)
        return request.body
    }

    @Test
    fun pageVisit() {
        assertEquals("home", sent("track/page-visit", send { Connectif.sendPageVisit("home", it) })["pageName"].asString)
    }

    @Test
    fun search() {
        assertEquals("shoes", sent("track/search", send { Connectif.sendSearch("shoes", it) })["searchText"].asString)
    }

    @Test
    fun productVisitSendsOptionalFieldsAndAvailabilityValue() {
        val product = Product(
            "https://shop.example/p/1", "p1", "Shoe", BigDecimal("10.5"),
            availability = Product.Availability.OUT_OF_STOCK, brand = "Acme", categories = listOf("shoes")
        )
        val body = sent("track/product-visit", send { Connectif.sendProductVisit(product, it) })["product"].asJsonObject

        // OUT_OF_STOCK goes over the wire as the lowercase "outofstock".
        assertEquals("outofstock", body["availability"].asString)
        assertEquals("Acme", body["brand"].asString)
        assertEquals("shoes", body["categories"].asJsonArray[0].asString)
        // BigDecimal equality includes scale, so this holds only if the price is sent as 10.5, not
        // as 10.50.
        assertEquals(BigDecimal("10.5"), body["unitPrice"].asBigDecimal)
    }

    @Test
    fun loginStoresTheEmailAndAttachesThePushToken() {
        val body = sent("track/login", send { Connectif.sendLogin("other@example.com", it) })

        // sendLogin replaces the email stored at initialize with the one it sent.
        assertEquals("other@example.com", prefs.getString("email", null))
        assertEquals("stored-token", body["token"].asString)
    }

    @Test
    fun registerSendsContactInfoWithSubscriptionValues() {
        val info = RegisterContactInfo(
            name = "Ana", newsletterSubscriptionStatus = SubscriptionStatus.SUBSCRIBED,
            smsSubscriptionStatus = SubscriptionStatus.NONE
        )
        val body = sent("track/register", send { Connectif.sendRegister("new@example.com", info, it) })

        assertEquals("new@example.com", body["email"].asString)
        assertEquals("Ana", body["name"].asString)
        // SUBSCRIBED and NONE are sent as the lowercase strings "subscribed" and "none".
        assertEquals("subscribed", body["newsletterSubscriptionStatus"].asString)
        assertEquals("none", body["smsSubscriptionStatus"].asString)
        assertEquals("stored-token", body["token"].asString)
    }

    @Test
    fun cart() {
        val cart = Cart("cart-1", listOf(item), 2, BigDecimal("59.98"))
        val body = sent("track/cart", send { Connectif.sendCart(cart, it) })["cart"].asJsonObject

        assertEquals("cart-1", body["cartId"].asString)
        assertEquals(2, body["totalQuantity"].asInt)
        assertEquals("p1", body["products"].asJsonArray[0].asJsonObject["productId"].asString)
        assertEquals(2, body["products"].asJsonArray[0].asJsonObject["quantity"].asInt)
    }

    @Test
    fun purchase() {
        val purchase = Purchase("order-1", listOf(item), 2, BigDecimal("59.98"), "cart-1", "card", Date(0))
        val body = sent("track/purchase", send { Connectif.sendPurchase(purchase, it) })["purchase"].asJsonObject

        assertEquals("order-1", body["purchaseId"].asString)
        assertEquals("card", body["paymentMethod"].asString)
        assertEquals("cart-1", body["cartId"].asString)
        // Date(0) is the epoch, serialized as ISO 8601 in UTC with milliseconds.
        assertEquals("1970-01-01T00:00:00.000Z", body["purchaseDate"].asString)
    }

    @Test
    fun contactInfoSendsBirthdateInIsoUtc() {
        // 86_400_000 ms is one day after the epoch, so the birthdate must come out as 1970-01-02
        // at midnight UTC.
        val info = ContactInfo("Ana", "Diaz", Date(86_400_000L), "+34600000000")
        val body = sent("track/contact-info", send { Connectif.sendContactInfo(info, it) })

        assertEquals("1970-01-02T00:00:00.000Z", body["birthdate"].asString)
        assertEquals("+34600000000", body["mobilePhone"].asString)

        val locale = Locale.getDefault()
        // Sent again under an Arabic (Egypt) default locale; the date string must not depend on
        // the default locale.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"))
        try {
            val arabic = sent("track/contact-info", send { Connectif.sendContactInfo(info, it) })
            assertEquals("1970-01-02T00:00:00.000Z", arabic["birthdate"].asString)
        } finally {
            // Restored in finally, so a failure does not leave the changed locale for later tests
            // in the same JVM.
            Locale.setDefault(locale)
        }
    }

    @Test
    fun subscribeToNewsletter() {
        sent("track/subscribe-to-newsletter", send { Connectif.subscribeToNewsletter(it) })
    }

    @Test
    fun customEventByIdSerializesTypedValues() {
        val event = CustomEvent(
            mapOf(
                "color" to CustomEventValue.SingleOption("red"),
                "size" to CustomEventValue.Integer(3),
                "at" to CustomEventValue.DateTime(Date(0)),
                "tags" to CustomEventValue.MultipleChoice(listOf("a", "b")),
                "gift" to CustomEventValue.Boolean(true)
            )
        )
        // Each CustomEventValue keeps its JSON type in payload: option and DateTime as strings,
        // Integer as a number, MultipleChoice as an array and Boolean as a boolean.
        val body = sent("track/custom", send { Connectif.sendCustomEventById("event-1", event, it) })
        val payload = body["payload"].asJsonObject

        assertEquals("event-1", body["eventId"].asString)
        assertEquals("red", payload["color"].asString)
        assertEquals(3, payload["size"].asInt)
        assertEquals("1970-01-01T00:00:00.000Z", payload["at"].asString)
        assertEquals("b", payload["tags"].asJsonArray[1].asString)
        assertTrue(payload["gift"].asBoolean)
    }

    @Test
    fun customEventByAliasSendsAPlainPayload() {
        // By alias, the payload is a plain map whose values are serialized as given, and
        // eventAlias replaces eventId.
        val body = sent("track/custom", send { Connectif.sendCustomEventByAlias("wishlist", mapOf("items" to 4), it) })

        assertEquals("wishlist", body["eventAlias"].asString)
        assertEquals(4, body["payload"].asJsonObject["items"].asInt)
    }

    @Test
    fun aTrackerIdInTheAnswerReplacesTheStoredOne() {
        // nextResponse answers only the next request, here the page visit, with a new trackerId.
        TestApi.nextResponse = MockResponse().setBody("""{"trackerId":"tracker-2"}""")
        send { Connectif.sendPageVisit("home", it) }

        // send has already waited for the callback, so the stored tracker_id must be the answered
        // one by now.
        assertEquals("tracker-2", prefs.getString("tracker_id", null))
    }

    @Test
    fun errorsReachOnError() {
        // The mapper's IllegalArgumentException message reaches onError unchanged.
        assertEquals("pageName cannot be empty string", send { Connectif.sendPageVisit("", it) }.error)

        val noPurchaseId = Purchase("", listOf(item), 2, BigDecimal("59.98"), "cart-1", null, null)
        // An empty purchaseId is reported as a bracketed message naming the field path
        // purchase.purchaseId.
        assertEquals("[purchase.purchaseId is required]", send { Connectif.sendPurchase(noPurchaseId, it) }.error)

        // A 500 answer reaches onError as "Server Error", MockWebServer's reason phrase for that
        // code.
        TestApi.nextResponse = MockResponse().setResponseCode(500)
        assertEquals("Server Error", send { Connectif.sendSearch("shoes", it) }.error)
    }
}
