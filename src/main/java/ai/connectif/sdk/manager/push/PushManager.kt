package ai.connectif.sdk.manager.push

import ai.connectif.sdk.data.model.push.NotificationData
import ai.connectif.sdk.data.model.push.TrackPushClickData
import android.content.Context

/**
 * Manages push events.
 */
internal interface PushManager {
    /**
     * Tracks a push open so it is logged as a marketing event.
     * It will also reflect in your Push notifications data metrics.
     * Requires that you send the intent data that you receive on 'onNewIntent' on your onCreate/onResume
     * on the main activity of the app.
     *
     */
    suspend fun trackPushOpen(notificationData: NotificationData)

    /**
     * Tracks a push click (action button) either as an opt-in or opt-out into the push channel.
     * It will also reflect in your Push notifications data metrics.
     *
     */
    suspend fun trackPushClick(trackPushClickData: TrackPushClickData)

    /**
     * Add push token for push notifications.
     */
    suspend fun addPushToken(token : String)

    suspend fun pushStoredPushToken()


    fun parseToNotificationData(data: String): NotificationData

    fun handleConnectifPushNotification(notificationData: NotificationData, context: Context)
}
