/*
 * Drives the public Connectif API the way a host app would. It serves a TrackingApiStub on a local
 * MockWebServer and points the SDK at it through the connectif.endpoint system property. It then
 * initializes, registers a push token, sends four events and hands over one push payload. Each
 * event answer, success or error, bumps a shared counter, and waitFor runs the main looper until
 * all four have answered and then until the push open is recorded. The posted notifications are
 * read back from Robolectric's NotificationManager shadow and printed before the server is shut
 * down.
 */
package ai.connectif.sdk.example

import ai.connectif.sdk.Connectif
import ai.connectif.sdk.ConnectifConfig
import ai.connectif.sdk.manager.LogLevel
import ai.connectif.sdk.model.Cart
import ai.connectif.sdk.model.EventCallbacks
import ai.connectif.sdk.model.Product
import ai.connectif.sdk.model.ProductBasketItem
import ai.connectif.sdk.model.customevent.CustomEvent
import ai.connectif.sdk.model.customevent.CustomEventValue
import ai.connectif.sdk.stub.TrackingApiStub
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import java.math.BigDecimal
import java.net.InetAddress
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.mockwebserver.MockWebServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * The start: a host app's part, run under Robolectric against the stand-in tracking API.
 * Run it with `mvn -q test -Dtest=ExampleApp`; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleApp {
    /**
     * Counts answered callbacks, whether onSuccess or onError; the wait after the four sends
     * compares it with 4.
     */
    private val answered = AtomicInteger()

    private fun callbacks(name: String) = object : EventCallbacks {
        override fun onSuccess() = println("$name: onSuccess").also { answered.incrementAndGet() }
        override fun onError(message: String?) = println("$name: onError $message").also { answered.incrementAndGet() }
    }

    @Test
    fun run() {
        ShadowLog.stream = System.out
        val api = TrackingApiStub("example-api-key")
        // Port 0 lets the system pick a free port, and server.url("/") then reports the address
        // actually bound.
        val server = MockWebServer().apply { dispatcher = api; start(InetAddress.getByName("127.0.0.1"), 0) }
        // Set before Connectif.initialize below, so the SDK's requests go to the local server.
        System.setProperty("connectif.endpoint", server.url("/").toString())
        val context = RuntimeEnvironment.getApplication()

        Connectif.initialize(context, "example-api-key", "shopper@example.com", ConnectifConfig(logLevel = LogLevel.INFO))
        Connectif.addPushToken("example-push-token", context)

        val url = "https://shop.example/products/1"
        Connectif.sendPageVisit("home", callbacks("page visit"))
        Connectif.sendProductVisit(Product(url, "p1", "Blue T-Shirt", BigDecimal("29.99")), callbacks("product visit"))
        val item = ProductBasketItem(url, "p1", "Blue T-Shirt", BigDecimal("29.99"), quantity = 2, price = BigDecimal("59.98"))
        Connectif.sendCart(Cart("cart-1", listOf(item), 2, BigDecimal("59.98")), callbacks("cart"))
        val event = CustomEvent(mapOf("color" to CustomEventValue.Text("blue")))
        Connectif.sendCustomEventById("wishlist-added", event, callbacks("custom event"))
        // Four events were sent above, so a count of 4 means every one has called back, whichever
        // way it ended.
        waitFor { answered.get() == 4 }

        // The notification travels as a JSON string under the "data" key, next to cnSource
        // "connectif", which marks the map as the SDK's push.
        val data = """{"title":"Summer sale","body":"50% off today","linkUrl":"$url",
            "workflowDefinitionId":"5f1d0c0a9b1e8a3b4c5d6e7f","contentId":"5f1d0c0a9b1e8a3b4c5d6e80",
            "sendUuid":"send-1","closeOnClick":true,"actions":[{"title":"See offer","redirectUrl":"$url"}]}"""
        println("handlePushNotification: " + Connectif.handlePushNotification(mapOf("cnSource" to "connectif", "data" to data), context))
        // The open is tracked after handlePushNotification returns, so this waits for the
        // track/push-open request before the server is shut down.
        waitFor { api.last("track/push-open") != null }

        val manager = context.getSystemService(NotificationManager::class.java)!!
        shadowOf(manager).allNotifications.forEach {
            println("Posted notification: ${it.extras.getString(Notification.EXTRA_TITLE)} / ${it.extras.getString(Notification.EXTRA_TEXT)}")
        }
        server.shutdown()
    }

    /** Lets the paused main looper run the SDK's callbacks until the condition holds. */
    private fun waitFor(condition: () -> Boolean) {
        // Gives up after ten seconds, and the check below then throws IllegalStateException("timed
        // out").
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        check(condition()) { "timed out" }
    }
}
