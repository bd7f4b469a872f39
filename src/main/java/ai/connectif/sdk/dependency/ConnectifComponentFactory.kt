package ai.connectif.sdk.dependency

import android.content.Context

/**
 * An interface for a factory that creates instances of [ConnectifComponent].
 */
internal interface ConnectifComponentFactory {
    /**
     * Lets callers swap how the component graph is built, for example in tests.
     */
    fun create(context: Context, apiKey: String): ConnectifComponent
}
