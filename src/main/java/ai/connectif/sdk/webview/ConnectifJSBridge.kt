/*
 * Lets page JavaScript set the tracker ID by forwarding it to Connectif.
 */
package ai.connectif.sdk.webview

import ai.connectif.sdk.Connectif
import android.webkit.JavascriptInterface

class ConnectifJSBridge {
    @JavascriptInterface
    fun setTrackerId(trackerId: String) = Connectif.setTrackerId(trackerId)
}
