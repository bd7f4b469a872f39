/*
 * Attaches the bridge to a WebView only when JavaScript and DOM storage are both enabled, and runs
 * a bundled asset script in the page; failures while reading or evaluating that script are logged,
 * and the script's result is ignored.
 */
package ai.connectif.sdk.webview

import ai.connectif.sdk.manager.Logger
import android.content.Context
import android.webkit.WebView

object ConnectifJSHelper {
    fun addJSInterface(webView: WebView) {

        val webViewSettings = webView.settings

        // If either setting is off, an error is logged and no bridge is registered.
        if (!webViewSettings.javaScriptEnabled || !webViewSettings.domStorageEnabled)
            Logger.e("WebView settings are incorrect. JavaScript or DOM Storage is disabled.")
        else
            webView.addJavascriptInterface(ConnectifJSBridge(), "connectifJSBridge")
    }

    fun syncTrackerId(webView: WebView) {
        try {
            webView.evaluateJavascript(syncTrackerIdScript(webView.context)) {}
        } catch (exception: Exception) {
            Logger.e(exception.stackTraceToString())
        }
    }

    private fun syncTrackerIdScript(context: Context): String {
        return context.assets.open("webview-on-page-finish.js").bufferedReader().use { it.readText() }
    }
}
