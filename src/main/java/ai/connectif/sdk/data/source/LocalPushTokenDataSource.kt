/*
 * Persists the push token and its last sync time, and decides when a resync is due.
 */
package ai.connectif.sdk.data.source

import java.util.Date

internal interface LocalPushTokenDataSource {
    fun needSyncToken(token: String): Boolean
    var pushToken: String?
    var lastUpdate: Date
}
