package ai.connectif.sdk

/**
 * A collection of constant values used throughout the Connectif SDK.
 * These constants include settings for global configurations, push notifications, and push token refresh intervals.
 */
object Constants {

    /**
     * Global constants used across the SDK.
     */
    object Global {
        /**
         * The date format used when sending or processing dates in the SDK.
         */
        const val DATE_FORMAT: String = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

        /**
         * The name of the shared preferences file used by the SDK.
         */
        const val PREFERENCE_NAME: String = "connectif_settings"
    }

    /**
     * Constants related to push notifications.
     */
    object PushNotification {
        /**
         * The key used to extract the source of push notifications.
         */
        const val CN_PUSH_IDENTIFY: String = "cnSource"

        /**
         * The extra key used to store additional tracking data related to push notifications.
         */
        const val EXTRA_TRACK_DATA: String = "TRACK_DATA"

        /**
         * The extra key used to store notification data.
         */
        const val EXTRA_NOTIFICATION_DATA: String = "EXTRA_NOTIFICATION_DATA"

        /**
         * The action identifier for when a push notification is clicked.
         */
        const val ACTION_PUSH_CLICK: String = "ai.connectif.sdk.ACTION_PUSH_CLICK"

        /**
         * The extra key used to pass the URL associated with the push notification.
         */
        const val EXTRA_URL: String = "EXTRA_URL"
    }

    /**
     * Token refresh timing is kept apart from the push payload keys. The interval is a whole
     * number of hours as an Int, so 24 means one day. Code that works in milliseconds must convert
     * it: 24 * 60 * 60 * 1000 = 86,400,000 ms. A fractional interval cannot be expressed.
     */
    object PushToken {

        /**
         * The number of hours to wait before trying to refresh the push token.
         */
        const val REFRESH_INTERVAL_HOURS: Int = 24
    }
}
