/*
 * Short-lived activity that handles a tap on a push notification. It reads the TrackPushClickData
 * extra, reports the click through Connectif.trackPushClick and broadcasts the link within the
 * app's own package. It then opens the link, or relaunches the app when there is no link, and
 * finally cancels the notification described by the ExtraNotificationData extra. onCreate runs
 * these steps in that order, discards any Throwable and calls finish either way, so the activity
 * never stays on screen.
 */
package ai.connectif.sdk.manager.push

import ai.connectif.sdk.Connectif
import ai.connectif.sdk.Constants
import ai.connectif.sdk.data.model.push.ExtraNotificationData
import ai.connectif.sdk.data.model.push.TrackPushClickData
import ai.connectif.sdk.manager.Logger
import android.app.Activity
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle

class TrackPushClickActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            trackPushClick()
            // Runs after tracking, so a failure in tracking or launching skips dismissing the
            // notification. A link that no app can open is only logged by resolveUrl.
            handleClose()
        } catch (throwable: Throwable) {
        }
        finish()
    }

    fun handleClose() {
        // API 33 (TIRAMISU) added the typed getParcelableExtra overload; older releases fall back
        // to the deprecated untyped call.
        val extraNotificationData: ExtraNotificationData? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    Constants.PushNotification.EXTRA_NOTIFICATION_DATA,
                    ExtraNotificationData::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra(Constants.PushNotification.EXTRA_NOTIFICATION_DATA)
            }
        if(extraNotificationData != null){
            // A requestCode of -1 is treated as nothing to cancel; otherwise the tag and
            // requestCode together select the posted notification.
            if (extraNotificationData.requestCode != -1) {
                val notificationManager =
                    this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(
                    extraNotificationData.tag,
                    extraNotificationData.requestCode
                )
            }
        }
    }

    private fun trackPushClick(){
        // Uses the same API-level split as handleClose. If the extra is absent, data is null, yet
        // it is still reported and broadcast with a null URL.
        val data: TrackPushClickData? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(Constants.PushNotification.EXTRA_TRACK_DATA,TrackPushClickData::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra(Constants.PushNotification.EXTRA_TRACK_DATA)
            }
        Connectif.trackPushClick(data)
        sendActionBroadcast(data?.linkUrl)
        val linkUrl = data?.linkUrl
        if(linkUrl != null){
            resolveUrl(linkUrl)
        }else{
            launchApp(this)
        }


    }


    private fun resolveUrl(url: String){
        // If no activity can handle the URL, the error is logged and the notification is still
        // dismissed.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Logger.e("No app can open the push link $url")
        }
    }


    /**
     * setPackage limits delivery to receivers inside this app, so the link is not broadcast to
     * other apps.
     */
    internal fun sendActionBroadcast(url: String?) {
        val intent = Intent()
        intent.action = Constants.PushNotification.ACTION_PUSH_CLICK
        intent.putExtra(Constants.PushNotification.EXTRA_URL, url)
        intent.setPackage(this.packageName)
        this.sendBroadcast(intent)
    }

    private fun launchApp(context: Context) {
        val packageName = context.packageName
        val launchIntent: Intent? =
            context.packageManager.getLaunchIntentForPackage(packageName)
        if (launchIntent != null) {
            // These flags start the app the way a launcher tap does, bringing its task forward or
            // creating one.
            launchIntent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            )

            context.startActivity(launchIntent)
        } else {
            // getLaunchIntentForPackage returns null when the app declares no launcher activity,
            // so nothing is opened.
            Logger.e("Launch intent not available for push click")
        }
    }
}
