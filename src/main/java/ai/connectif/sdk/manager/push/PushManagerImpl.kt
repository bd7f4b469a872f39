/*
 * Builds and posts push notifications from payload data, and reports opens, clicks and the device
 * push token to the backend. A payload string is parsed into NotificationData, then
 * handleConnectifPushNotification, on an IO coroutine, makes sure the channel exists, shows the
 * notification (optionally with a downloaded picture) and reports the open. Tapping the
 * notification or one of its action buttons launches TrackPushClickActivity with click-tracking
 * data and an ExtraNotificationData in the extras. In web view mode, token registration waits
 * until a trackerId exists. Otherwise the token is sent only when the local token source says a
 * sync is needed, and it is then stored with the time.
 */
package ai.connectif.sdk.manager.push

import ai.connectif.sdk.Constants
import ai.connectif.sdk.data.ObjectId
import ai.connectif.sdk.data.model.push.Action
import ai.connectif.sdk.data.model.push.AddPushTokenInternal
import ai.connectif.sdk.data.model.push.ExtraNotificationData
import ai.connectif.sdk.data.model.push.NotificationData
import ai.connectif.sdk.data.model.push.TrackPushClickData
import ai.connectif.sdk.data.model.push.TrackPushOpenData
import ai.connectif.sdk.data.repository.SettingRepository
import ai.connectif.sdk.data.source.LocalPushTokenDataSource
import ai.connectif.sdk.data.source.PushDataSource
import ai.connectif.sdk.data.source.model.response.SendEventResponse
import ai.connectif.sdk.data.source.typeadapter.ObjectIdTypeAdapter
import ai.connectif.sdk.manager.DeviceInfoManager
import ai.connectif.sdk.manager.Logger
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.URL
import java.util.Date
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PushManagerImpl(
    private val pushDataSource: PushDataSource,
    private val settingRepository: SettingRepository,
    private val deviceInfoManager: DeviceInfoManager,
    private val localPushTokenDataSource: LocalPushTokenDataSource
) : PushManager {
    /**
     * Channels only exist from API 26, so older devices skip this. It is only called from
     * checkNotificationChannel, after no existing channel matched the configured id.
     */
    private fun createChannel(notificationManager: NotificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                settingRepository.pushChannelId,
                settingRepository.pushChannelName,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }
    }

    override fun handleConnectifPushNotification(
        notificationData: NotificationData,
        context: Context
    ) {
        // The scope is not tied to any lifecycle, so the work outlives the caller. The order
        // matters: on API 26+ the channel must exist before notify. The notification is also
        // posted before the open is tracked, and trackPushOpen swallows its own errors.
        CoroutineScope(Dispatchers.IO).launch {
            Logger.i(notificationData.toString())
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            checkNotificationChannel(notificationManager)
            showNotification(notificationData, notificationManager, context)
            trackPushOpen(notificationData)
        }
    }

    override fun parseToNotificationData(data: String): NotificationData {
        val gson = GsonBuilder()
            .registerTypeAdapter(ObjectId::class.java, ObjectIdTypeAdapter())
            .create()
        return try {
            // Gson returns null for empty input, so the !! turns that into an exception. The
            // catch-all then rethrows it, so callers see IllegalArgumentException for both empty
            // and malformed payloads.
            gson.fromJson<NotificationData>(data, object : TypeToken<NotificationData>() {}.type)!!
        } catch (e: Exception) {
            throw IllegalArgumentException("Malformed Json on notification data: ${e.message}")
        }
    }

    /**
     * Uses a plain Gson without the ObjectId adapter. Only JsonSyntaxException is mapped to
     * IllegalArgumentException, and an empty string yields null.
     */
    internal fun getActionData(actions: String): List<Action>? {
        val gson = Gson()
        return try {
            gson.fromJson(actions, object : TypeToken<List<Action>>() {}.type)
        } catch (e: JsonSyntaxException) {
            throw IllegalArgumentException("Malformed Json on push actions: ${e.message}")
        }
    }

    override suspend fun trackPushClick(trackPushClickData: TrackPushClickData) {
        try {
            // This fills trackerId and deviceInfo on the caller's own object. Any failure,
            // including from the data source, is only logged.
            with(trackPushClickData) {
                trackerId = settingRepository.trackerId
                deviceInfo = deviceInfoManager.getDeviceInfo()
            }
            pushDataSource.trackPushClick(trackPushClickData)
        } catch (e: Exception) {
            Logger.e("An error occurred while trying to add track push click")
        }
    }

    override suspend fun trackPushOpen(notificationData: NotificationData) {
        try {
            // As in trackPushClick, any exception is logged and swallowed, so display is never
            // affected by tracking.
            val trackPushOpenData = TrackPushOpenData(notificationData).apply {
                trackerId = settingRepository.trackerId
                deviceInfo = deviceInfoManager.getDeviceInfo()
            }
            pushDataSource.trackPushOpen(trackPushOpenData)
        } catch (e: Exception) {
            Logger.e("An error occurred while trying to add track push open")
        }
    }

    private fun handleResult(result: SendEventResponse?) {
        // The stored trackerId is only overwritten when the response carries one; a null response
        // leaves it unchanged.
        result?.trackerId?.let {
            settingRepository.trackerId = it
        }
    }
    internal suspend fun showNotification(
        notificationData: NotificationData,
        notificationManager: NotificationManager,
        context: Context
    ) {
        // One random value serves as the notification id (paired with sendUuid as tag) and as the
        // content PendingIntent request code. It also travels in the extras.
        val notificationRequestCode = Random().nextInt()
        val notificationBuilder =
            NotificationCompat.Builder(context, settingRepository.pushChannelId)
                .setContentTitle(notificationData.title).setContentText(notificationData.body)
                .setSmallIcon(getSmallIcon(context))
                .setGroup(notificationData.sendUuid).setAutoCancel(true)

        // If the download or decoding fails, getBitmapFromUrl gives null and the notification
        // keeps the default style.
        notificationData.imageUrl?.let { imageUrl ->
            getBitmapFromUrl(imageUrl)?.let { imageBitmap ->
                notificationBuilder.setStyle(
                    NotificationCompat.BigPictureStyle().bigPicture(imageBitmap)
                )
            }
        }

        // Icon 0 means no icon. Each button gets its own click data carrying that action's
        // redirectUrl instead of the notification's linkUrl.
        notificationData.actions?.forEach { pushAction ->
            notificationBuilder.addAction(
                0,
                pushAction.title,
                generateActionPendingIntent(
                    ExtraNotificationData(
                        notificationRequestCode,
                        notificationData.sendUuid
                    ),
                    TrackPushClickData(
                        workflowDefinitionId = notificationData.workflowDefinitionId,
                        contentId = notificationData.contentId,
                        sendUuid = notificationData.sendUuid,
                        linkUrl = pushAction.redirectUrl,
                        originalLinkUrl = pushAction.originalLinkUrl
                    ),
                    context
                )
            )
        }

        // A tap on the body reports the notification-level linkUrl and originalLinkUrl.
        notificationBuilder.setContentIntent(
            generatePendingIntent(
                ExtraNotificationData(
                    notificationRequestCode,
                    notificationData.sendUuid
                ),
                TrackPushClickData(
                    workflowDefinitionId = notificationData.workflowDefinitionId,
                    contentId = notificationData.contentId,
                    sendUuid = notificationData.sendUuid,
                    linkUrl = notificationData.linkUrl,
                    originalLinkUrl = notificationData.originalLinkUrl
                ),
                context
            )
        )
        notificationManager.notify(
            notificationData.sendUuid,
            notificationRequestCode,
            notificationBuilder.build()
        )
    }

    internal fun generatePendingIntent(
        extraNotificationData: ExtraNotificationData,
        trackPushClickData: TrackPushClickData,
        context: Context
    ): PendingIntent {
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, while
        // FLAG_IMMUTABLE sets the mutability that Android 12+ requires.
        return PendingIntent.getActivity(
            context,
            extraNotificationData.requestCode,
            getTrackPushClickActivityIntent(
                extraNotificationData,
                trackPushClickData,
                context
            ),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    internal fun generateActionPendingIntent(
        extraNotificationData: ExtraNotificationData,
        trackPushClickData: TrackPushClickData,
        context: Context
    ): PendingIntent {
        // Intent equality ignores extras. With a shared request code, two action buttons would
        // therefore map to one PendingIntent, and FLAG_UPDATE_CURRENT would leave both carrying
        // the last action's data. A fresh random code keeps each button separate.
        return PendingIntent.getActivity(
            context,
            Random().nextInt(),
            getTrackPushClickActivityIntent(extraNotificationData, trackPushClickData, context),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun getTrackPushClickActivityIntent(
        extraNotificationData: ExtraNotificationData,
        trackPushClickData: TrackPushClickData,
        context: Context
    ) = Intent(context, TrackPushClickActivity::class.java).apply {
        putExtra(Constants.PushNotification.EXTRA_TRACK_DATA, trackPushClickData)
        putExtra(Constants.PushNotification.EXTRA_NOTIFICATION_DATA, extraNotificationData)
        // NEW_TASK is needed because the context may not be an Activity; CLEAR_TOP reuses an
        // existing instance of the activity in the task.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    }

    suspend fun getBitmapFromUrl(url: String): Bitmap? {
        return withContext(Dispatchers.IO) {
            try {
                // The use block closes the stream even when decoding throws. decodeStream returns
                // null for data it cannot decode, and only IOException is caught.
                URL(url).openStream().use { inputStream ->
                    BitmapFactory.decodeStream(inputStream)
                }
            } catch (ex: IOException) {
                Logger.e("Error downloading the image for push")
                null
            }
        }
    }

    internal fun checkNotificationChannel(notificationManager: NotificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The return leaves the whole method, not just the lambda, so createChannel runs only
            // when no channel id matches.
            notificationManager.notificationChannels.forEach {
                if (it.id == settingRepository.pushChannelId) {
                    return
                }
            }
            createChannel(notificationManager)
        }
    }

    private fun getSmallIcon(context: Context): Int {
        try {
            // The drawable is loaded only to check that the resource exists and is then discarded.
            // The configured id is returned either way, so a missing icon is only logged.
            context.resources.getDrawable(settingRepository.pushSmallIcon, null)
        } catch (e: Resources.NotFoundException) {
            Logger.e(
                "Error when trying to find the small icon for resource ${settingRepository.pushSmallIcon}, check the settings"
            )
        }
        return settingRepository.pushSmallIcon
    }

    override suspend fun addPushToken(token: String) {
        // In webview mode the token is only stored until the webview provides a trackerId
        if (settingRepository.webViewMode) {
            // A null or empty trackerId stops here with no network call. The token is kept in
            // localPushTokenDataSource for pushStoredPushToken to resend later.
            val trackerId = settingRepository.trackerId
            if (trackerId.isNullOrEmpty()) {
                localPushTokenDataSource.pushToken = token
                Logger.w(
                    "to synchronize your push " +
                            "token, you will need to start the webview first to synchronize the trackerId."
                )
                return
            }
        }
        // needSyncToken decides whether the backend needs this token. When it returns false,
        // nothing is sent or stored.
        if (localPushTokenDataSource.needSyncToken(token)) {
            val result = pushDataSource.addPushToken(AddPushTokenInternal(token).apply {
                trackerId = settingRepository.trackerId
                deviceInfo = deviceInfoManager.getDeviceInfo()
            })
            // If the request throws, the next two lines never run, so the token is not marked as
            // synced and a later call will retry.
            handleResult(result)
            localPushTokenDataSource.pushToken = token
            localPushTokenDataSource.lastUpdate = Date()
        }
    }

    /**
     * Resends whatever token was stored earlier, such as one deferred in web view mode. It goes
     * through the same trackerId and sync checks, and nothing happens when no token is stored.
     */
    override suspend fun pushStoredPushToken() {
        val token = localPushTokenDataSource.pushToken
        if (token != null) {
            addPushToken(token)
        }
    }
}
