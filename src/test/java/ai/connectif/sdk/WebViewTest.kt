/*
 * Covers the WebView link. ConnectifJSHelper.syncTrackerId evaluates the webview-on-page-finish.js
 * asset unchanged. addJSInterface registers a ConnectifJSBridge as "connectifJSBridge" only when
 * both JavaScript and DOM storage are enabled. In webViewMode the SDK refuses events and holds the
 * push token until the bridge hands it a tracker id. The WebView shadow from Robolectric exposes
 * the last evaluated script and the registered interfaces.
 */
package ai.connectif.sdk

import ai.connectif.sdk.manager.LogLevel
import ai.connectif.sdk.webview.ConnectifJSBridge
import ai.connectif.sdk.webview.ConnectifJSHelper
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class WebViewTest : SdkTest() {
    private fun webView(javaScript: Boolean, domStorage: Boolean) = WebView(context).apply {
        settings.javaScriptEnabled = javaScript
        settings.domStorageEnabled = domStorage
    }

    @Test
    fun syncTrackerIdEvaluatesTheAssetScript() {
        val webView = webView(javaScript = true, domStorage = true)
        ConnectifJSHelper.syncTrackerId(webView)

        val asset = context.assets.open("webview-on-page-finish.js").bufferedReader().readText()
        assertEquals(asset, shadowOf(webView).lastEvaluatedJavascript)
        assertTrue(asset.contains("connectifJSBridge.setTrackerId("))
    }

    @Test
    fun theBridgeIsRegisteredOnlyWithJavaScriptAndDomStorage() {
        val ready = webView(javaScript = true, domStorage = true)
        ConnectifJSHelper.addJSInterface(ready)
        assertTrue(shadowOf(ready).getJavascriptInterface("connectifJSBridge") is ConnectifJSBridge)

        // Either setting alone is not enough; with only one of them on, no bridge is registered.
        for ((javaScript, domStorage) in listOf(true to false, false to true)) {
            val notReady = webView(javaScript, domStorage)
            ConnectifJSHelper.addJSInterface(notReady)
            assertNull(shadowOf(notReady).getJavascriptInterface("connectifJSBridge"))
        }
    }

    @Test
    fun webViewModeHoldsEventsAndTheTokenUntilTheBridgeSetsATrackerId() {
        initialize(ConnectifConfig(webViewMode = true, logLevel = LogLevel.INFO))
        Connectif.addPushToken("token-1", context)
        // With webViewMode on, events fail with this message, the token stays under keyToken, and
        // no request goes out.
        assertEquals(
            "Error when trying to send an event, not allowed with WebView mode enabled",
            send { Connectif.sendPageVisit("home", it) }.error
        )
        assertEquals("token-1", prefs.getString("keyToken", null))
        assertTrue(stub.recorded.isEmpty())

        val webView = webView(javaScript = true, domStorage = true)
        ConnectifJSHelper.addJSInterface(webView)
        val bridge = shadowOf(webView).getJavascriptInterface("connectifJSBridge") as ConnectifJSBridge
        // A tracker id from the bridge is stored and releases the held token, which is sent with
        // it.
        bridge.setTrackerId("web-tracker")
        await { stub.last("track/add-push-token") != null }

        assertEquals("web-tracker", prefs.getString("tracker_id", null))
        val body = stub.last("track/add-push-token")!!.body
        assertEquals("token-1", body["token"].asString)
        assertEquals("web-tracker", body["trackerId"].asString)

        // Setting the same tracker id again sends nothing, and the page visit is still not sent,
        // so the only recorded request is the token's.
        bridge.setTrackerId("web-tracker")
        send { Connectif.sendPageVisit("home", it) }
        assertEquals(1, stub.recorded.size)
    }
}
