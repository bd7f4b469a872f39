package ai.connectif.sdk.dependency

import android.content.Context

/**
 * Builds the real component graph, the default of ConnectifInternal.
 */
internal class ProductionComponentFactory : ConnectifComponentFactory {
    override fun create(context: Context, apiKey: String): ConnectifComponent =
        ConnectifComponent.create(context, apiKey)
}
