package ai.connectif.sdk

import ai.connectif.sdk.manager.LogLevel

/**
 * Configuration class for the Connectif SDK.
 *
 * This class holds all the configurable settings for the Connectif SDK, including options
 * for push notifications and logging levels.
 *
 * @property pushSmallIcon The resource ID for the small icon used in push notifications.
 * @property pushChannelId The ID of the push notification channel. Defaults to "connectif_channel".
 * @property pushChannelName The name of the push notification channel. Defaults to "Default Channel".
 * @property logLevel The logging level for the SDK. Defaults to `LogLevel.NONE`.
 */
data class ConnectifConfig(
    var pushSmallIcon: Int = R.drawable.ic_default_notification,
    var pushChannelId: String = "connectif_channel",
    var pushChannelName: String = "Default Channel",
    var logLevel: LogLevel = LogLevel.NONE,
    var webViewMode: Boolean = false
)
