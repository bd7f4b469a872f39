/*
 * Stand-in for androidx.core's NotificationCompat, which no registry reachable here serves. It holds
 * only the members PushManagerImpl calls and hands each one on to android.app.Notification.Builder
 * and Notification.BigPictureStyle.
 */
package androidx.core.app

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap

/**
 * Forwards each call to the platform Notification.Builder, whose channel constructor needs API 26,
 * whereas androidx's Builder also runs on older Android versions.
 */
class NotificationCompat {
    class Builder(context: Context, channelId: String) {
        private val builder = Notification.Builder(context, channelId)

        fun setContentTitle(title: CharSequence?) = apply { builder.setContentTitle(title) }
        fun setContentText(text: CharSequence?) = apply { builder.setContentText(text) }
        fun setSmallIcon(icon: Int) = apply { builder.setSmallIcon(icon) }
        fun setGroup(groupKey: String?) = apply { builder.setGroup(groupKey) }
        fun setAutoCancel(autoCancel: Boolean) = apply { builder.setAutoCancel(autoCancel) }
        fun setStyle(style: BigPictureStyle) = apply { builder.setStyle(style.style) }
        fun setContentIntent(intent: PendingIntent?) = apply { builder.setContentIntent(intent) }

        @Suppress("DEPRECATION")
        fun addAction(icon: Int, title: CharSequence?, intent: PendingIntent?) =
            apply { builder.addAction(icon, title, intent) }

        fun build(): Notification = builder.build()
    }

    class BigPictureStyle {
        internal val style = Notification.BigPictureStyle()

        fun bigPicture(bitmap: Bitmap?) = apply { style.bigPicture(bitmap) }
    }
}
