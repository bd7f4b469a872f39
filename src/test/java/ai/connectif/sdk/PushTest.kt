/*
 * Exercises push handling through the public Connectif calls and observes Robolectric's
 * NotificationManager shadow and the requests recorded by the TrackingApiStub. The payload has
 * cnSource "connectif" and a data string holding the notification JSON. That JSON has a tracking
 * link and an originalLinkUrl for the body and the first action, and no link on the second action.
 * handlePush waits for the push-open request that follows each notify, and flush queues an event
 * behind earlier calls to know they are done. Tests cover token storage and resend rules, payload
 * recognition and rejection, the posted notification's contents, and what TrackPushClickActivity
 * does on a click.
 */
package ai.connectif.sdk

import ai.connectif.sdk.data.model.push.TrackPushClickData
import ai.connectif.sdk.manager.push.TrackPushClickActivity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PushTest : SdkTest() {
    private val notificationJson = """{"title":"Sale","body":"50% off","linkUrl":"https://shop.example/r/offer",
        "originalLinkUrl":"https://shop.example/offer","workflowDefinitionId":"5f1d0c0a9b1e8a3b4c5d6e7f",
        "contentId":"5f1d0c0a9b1e8a3b4c5d6e80","sendUuid":"send-1","closeOnClick":true,
        "actions":[{"title":"See","redirectUrl":"https://shop.example/r/see","originalLinkUrl":"https://shop.example/see"},
        {"title":"Open app"}]}"""
    /**
     * cnSource is the key a push is recognised by; data carries the notification as a JSON string,
     * not as a nested map.
     */
    private val push = mapOf("cnSource" to "connectif", "data" to notificationJson)
    private val manager get() = context.getSystemService(NotificationManager::class.java)!!
    private val notifications get() = shadowOf(manager)

    /**
     * One entry per add-push-token request in send order, so a token that was sent again shows up
     * twice.
     */
    private fun tokensSent() = stub.recorded.filter { it.path == "track/add-push-token" }.map { it.body["token"].asString }

    /** Every call is queued in order, so an event's callback means the calls before it are done. */
    private fun flush() = send { Connectif.subscribeToNewsletter(it) }

    private fun opens() = stub.recorded.count { it.path == "track/push-open" }

    /** Hands the push to the SDK and waits for its open to be tracked, which follows the notify. */
    private fun handlePush() {
        // Counted first because earlier pushes in the same test have already recorded opens; the
        // wait needs exactly one more.
        val before = opens()
        assertTrue(Connectif.handlePushNotification(push, context))
        await { opens() == before + 1 }
    }

    private fun postedNotification(): Notification {
        handlePush()
        // single() fails if the push left no notification or more than one.
        return notifications.allNotifications.single()
    }

    @Test
    fun aTokenAddedBeforeInitializeIsKeptAndSentByInitialize() {
        // Before initialize, the token is only stored under keyToken and no request is made.
        Connectif.addPushToken("token-1", context)
        await { prefs.getString("keyToken", null) == "token-1" }
        assertTrue(stub.recorded.isEmpty())

        initialize()
        await { tokensSent().isNotEmpty() }

        val body = stub.last("track/add-push-token")!!.body
        assertEquals("token-1", body["token"].asString)
        assertEquals(prefs.getString("tracker_id", null), body["trackerId"].asString)
        assertEquals("android", body["deviceInfo"].asJsonObject["mobileOs"].asString)
    }

    @Test
    fun aTokenIsSentAgainOnlyWhenItChangesOrADayHasPassed() {
        initialize()
        // The same token given twice is sent once.
        Connectif.addPushToken("token-1", context)
        Connectif.addPushToken("token-1", context)
        flush()
        assertEquals(listOf("token-1"), tokensSent())

        Connectif.addPushToken("token-2", context)
        flush()
        // Backdating the last send by 23 hours (23 × 3_600_000 ms) keeps it within a day, so the
        // unchanged token is not sent again.
        prefs.edit().putLong("keyLastUpdateToken", System.currentTimeMillis() - 23 * 3_600_000L).commit()
        Connectif.addPushToken("token-2", context)
        flush()
        assertEquals(listOf("token-1", "token-2"), tokensSent())

        // Backdated by a full 24 hours, the unchanged token is sent a second time.
        prefs.edit().putLong("keyLastUpdateToken", System.currentTimeMillis() - 24 * 3_600_000L).commit()
        Connectif.addPushToken("token-2", context)
        flush()
        assertEquals(listOf("token-1", "token-2", "token-2"), tokensSent())
    }

    @Test
    fun aPushIsRecognisedByItsSourceKey() {
        assertTrue(Connectif.isConnectifPushNotification(mapOf("cnSource" to "connectif")))
        assertFalse(Connectif.isConnectifPushNotification(mapOf("data" to "{}")))
        // A null map is not a Connectif push and does not throw.
        assertFalse(Connectif.isConnectifPushNotification(null))
    }

    @Test
    fun handlePushNotificationPostsTheNotificationAndTracksTheOpen() {
        // The channel id and name from the config must produce an "offers" channel named "Offers".
        initialize(ConnectifConfig(pushChannelId = "offers", pushChannelName = "Offers"))
        val notification = postedNotification()

        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("50% off", notification.extras.getString(Notification.EXTRA_TEXT))
        // With no icon configured, the notification uses the SDK's ic_default_notification
        // drawable.
        assertEquals(R.drawable.ic_default_notification, notification.smallIcon.resId)
        assertNotNull(context.resources.getDrawable(R.drawable.ic_default_notification, null))
        // sendUuid serves both as the notification's group and as its tag.
        assertEquals("send-1", notification.group)
        assertEquals("send-1", notifications.activeNotifications.single().tag)
        assertEquals(listOf("See", "Open app"), notification.actions.map { it.title })
        assertEquals("Offers", manager.getNotificationChannel("offers").name)

        // The content intent targets TrackPushClickActivity and carries a TrackPushClickData under
        // TRACK_DATA with both the tracking link and the original link.
        val content = shadowOf(notification.contentIntent).savedIntent
        assertEquals(TrackPushClickActivity::class.java.name, content.component!!.className)
        val click = content.getParcelableExtra("TRACK_DATA", TrackPushClickData::class.java)!!
        assertEquals("https://shop.example/r/offer", click.linkUrl)
        assertEquals("https://shop.example/offer", click.originalLinkUrl)

        val open = stub.last("track/push-open")!!.body
        assertEquals("5f1d0c0a9b1e8a3b4c5d6e7f", open["workflowDefinitionId"].asString)
        assertEquals("5f1d0c0a9b1e8a3b4c5d6e80", open["contentId"].asString)
        assertEquals("send-1", open["sendUuid"].asString)
        assertEquals(prefs.getString("tracker_id", null), open["trackerId"].asString)

        // Handling the same push again posts a second notification instead of replacing the first,
        // but reuses the existing channel.
        handlePush()
        assertEquals(2, notifications.allNotifications.size)
        assertEquals(1, manager.notificationChannels.size)
    }

    @Test
    fun badPushPayloadsAreRejected() {
        // Before initialize, even a valid payload is refused.
        assertFalse(Connectif.handlePushNotification(push, context))

        initialize()
        // Missing data, unparsable data, an invalid workflow id and a missing cnSource each return
        // false, and none of them posts anything.
        assertFalse(Connectif.handlePushNotification(mapOf("cnSource" to "connectif"), context))
        assertFalse(Connectif.handlePushNotification(mapOf("cnSource" to "connectif", "data" to "{not json"), context))
        val badId = notificationJson.replace("5f1d0c0a9b1e8a3b4c5d6e7f", "not-an-object-id")
        assertFalse(Connectif.handlePushNotification(mapOf("cnSource" to "connectif", "data" to badId), context))
        assertFalse(Connectif.handlePushNotification(mapOf("data" to notificationJson), context))
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun clickingTheNotificationTracksItOpensTheLinkAndCancelsIt() {
        initialize()
        val intent = shadowOf(postedNotification().contentIntent).savedIntent
        // Creating the activity with the saved content intent runs its onCreate as a tap would.
        val activity = Robolectric.buildActivity(TrackPushClickActivity::class.java, intent).create().get()
        await { stub.last("track/push-click") != null }

        val click = stub.last("track/push-click")!!.body
        assertEquals("https://shop.example/r/offer", click["linkUrl"].asString)
        assertEquals("https://shop.example/offer", click["originalLinkUrl"].asString)
        assertEquals("send-1", click["sendUuid"].asString)
        assertEquals(prefs.getString("tracker_id", null), click["trackerId"].asString)

        // The broadcast is limited to the app's own package and carries the tracking link in
        // EXTRA_URL.
        val broadcast = shadowOf(context as Application).broadcastIntents.single()
        assertEquals(Constants.PushNotification.ACTION_PUSH_CLICK, broadcast.action)
        assertEquals(context.packageName, broadcast.`package`)
        assertEquals("https://shop.example/r/offer", broadcast.getStringExtra(Constants.PushNotification.EXTRA_URL))

        // The tracking link, not originalLinkUrl, is opened with ACTION_VIEW, and then the
        // notification is cancelled and the activity finishes.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://shop.example/r/offer", opened.dataString)
        assertTrue(notifications.allNotifications.isEmpty())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun clickingAnActionWithoutLinkLaunchesTheApp() {
        // Registers a MAIN/LAUNCHER activity for the package, the one a linkless action is
        // expected to start.
        val launcher = ComponentName(context, "ai.connectif.sdk.MainActivity")
        shadowOf(context.packageManager).addActivityIfNotPresent(launcher)
        shadowOf(context.packageManager).addIntentFilterForActivity(
            launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) }
        )
        initialize()
        // actions[1] is "Open app", the action without a redirectUrl.
        val intent = shadowOf(postedNotification().actions[1].actionIntent).savedIntent
        val activity = Robolectric.buildActivity(TrackPushClickActivity::class.java, intent).create().get()
        await { stub.last("track/push-click") != null }

        // With no link, the click body has no linkUrl field at all.
        assertNull(stub.last("track/push-click")!!.body["linkUrl"])
        assertEquals(launcher, shadowOf(activity).nextStartedActivity.component)
        assertTrue(activity.isFinishing)
    }
}
