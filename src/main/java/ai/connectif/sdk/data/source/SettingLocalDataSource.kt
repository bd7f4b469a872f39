/*
 * Declares the stored SDK settings, each with a getter and a setter, plus a suspend call that asks
 * the server for a new tracker id.
 */
package ai.connectif.sdk.data.source

interface SettingLocalDataSource {
    fun getTrackerId(): String?
    fun setTrackerId(trackerId: String?)
    fun getApiKey(): String?
    fun setApiKey(apiKey: String?)
    fun getEmail(): String?
    fun setEmail(email: String?)
    fun getDeviceId(): String?
    fun setDeviceId(deviceId: String?)
    fun getPushToken(): String?
    fun setPushToken(pushToken: String?)
    fun getPushSmallIcon(): Int
    fun setPushSmallIcon(smallIcon: Int)
    fun getPushChannelId(): String?
    fun setPushChannelId(channelId: String?)
    fun getPushChannelName(): String?
    fun setPushChannelName(channelName: String?)
    fun getWebViewMode(): Boolean
    fun setWebViewMode(enabled: Boolean)
    /**
     * Unlike the accessors, this suspends, because the implementation requests the id over the
     * network.
     */
    suspend fun getNewTrackerId(apiKey: String, deviceId: String): String?
}
