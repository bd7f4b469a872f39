/*
 * Keeps the push token and its last update time in SharedPreferences and reports whether the token
 * must be sent again.
 */
package ai.connectif.sdk.data.source

import ai.connectif.sdk.Constants
import android.content.SharedPreferences
import java.util.Date

internal class LocalPushTokenDataSourceImpl(private val sharedPreferences: SharedPreferences) : LocalPushTokenDataSource {
    private val keyToken = "keyToken"
    private val keyLastUpdateToken = "keyLastUpdateToken"

    override fun needSyncToken(token: String): Boolean {
        val difference = System.currentTimeMillis() - lastUpdate.time
        // Integer division truncates to whole hours, so 119 minutes counts as 1. If lastUpdate was
        // never saved it reads as epoch 0, which makes hours huge and forces a sync.
        val hours = difference / (1000 * 60 * 60)

        // A sync is needed when the token changed or the refresh interval has elapsed. This check
        // never updates lastUpdate, so callers must set it after syncing.
        return token != pushToken || hours >= Constants.PushToken.REFRESH_INTERVAL_HOURS
    }

    override var pushToken: String?
        get() = sharedPreferences.getString(keyToken, null)
        set(token) {
            sharedPreferences.edit().putString(keyToken, token).apply()
        }

    override var lastUpdate: Date
        get() {
            val time = sharedPreferences.getLong(keyLastUpdateToken, 0)
            return Date(time)
        }
        set(date) {
            sharedPreferences.edit().putLong(keyLastUpdateToken, date.time).apply()
        }
}
