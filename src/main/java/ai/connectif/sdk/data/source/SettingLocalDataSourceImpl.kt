/*
 * Keeps SDK settings in SharedPreferences under fixed keys and fetches new tracker ids from the
 * API. Each setter writes through its own editor with apply(), so the new value can be read at
 * once while the disk write finishes later. getNewTrackerId builds the API service from
 * RetrofitClient and sends the device info and the stored email. It passes the call through
 * safeApiCall, which turns HTTP errors into SDK exceptions.
 */
package ai.connectif.sdk.data.source

import ai.connectif.sdk.Utils
import ai.connectif.sdk.data.error.ConnectifApiException
import ai.connectif.sdk.data.error.UnauthorizedApiException
import ai.connectif.sdk.data.source.model.request.GetNewTrackerRequest
import ai.connectif.sdk.data.source.model.response.SendEventResponse
import ai.connectif.sdk.manager.DeviceInfoManager
import android.content.SharedPreferences
import java.net.HttpURLConnection
import retrofit2.HttpException

internal class SettingLocalDataSourceImpl(
    private val deviceInfoManager: DeviceInfoManager,
    private val sharedPreferences: SharedPreferences
) : SettingLocalDataSource {

    /**
     * These key names are what is stored on disk, so renaming one leaves values saved under the
     * old name unreadable.
     */
    private val keyTrackerId = "tracker_id"
    private val keyApiKey = "apiKey"
    private val keyEmail = "email"
    private val keyPushSmallIcon = "push_small_icon"
    private val keyPushChannelId = "push_channel_id"
    private val keyPushChannelName = "push_channel_name"
    private val keyDeviceId = "device_id"
    private val keyPushToken = "push_token"
    private val keyWebViewMode = "web_view_mode"

    override fun getTrackerId(): String? {
        // Returns null until a tracker id has been stored.
        return sharedPreferences.getString(keyTrackerId, null)
    }

    override fun setTrackerId(trackerId: String?) {
        // Passing null removes the key, so the getter returns null again.
        sharedPreferences.edit().putString(keyTrackerId, trackerId).apply()
    }

    override fun getApiKey(): String? {
        return sharedPreferences.getString(keyApiKey, null)
    }

    override fun setApiKey(apiKey: String?) {
        sharedPreferences.edit().putString(keyApiKey, apiKey).apply()
    }

    override fun getDeviceId(): String? {
        return sharedPreferences.getString(keyDeviceId, null)
    }

    override fun setDeviceId(deviceId: String?) {
        sharedPreferences.edit().putString(keyDeviceId, deviceId).apply()
    }

    override fun getPushToken(): String? {
        return sharedPreferences.getString(keyPushToken, null)
    }

    override fun setPushToken(pushToken: String?) {
        sharedPreferences.edit().putString(keyPushToken, pushToken).apply()
    }

    override fun getEmail(): String? {
        return sharedPreferences.getString(keyEmail, null)
    }

    override fun setEmail(email: String?) {
        sharedPreferences.edit().putString(keyEmail, email).apply()
    }

    override fun getPushSmallIcon(): Int {
        // Defaults to 0 when no icon has been stored.
        return sharedPreferences.getInt(keyPushSmallIcon, 0)
    }

    override fun setPushSmallIcon(smallIcon: Int) {
        sharedPreferences.edit().putInt(keyPushSmallIcon, smallIcon).apply()
    }

    override fun getPushChannelId(): String? {
        return sharedPreferences.getString(keyPushChannelId, null)
    }

    override fun setPushChannelId(channelId: String?) {
        sharedPreferences.edit().putString(keyPushChannelId, channelId).apply()
    }

    override fun getPushChannelName(): String? {
        return sharedPreferences.getString(keyPushChannelName, null)
    }

    override fun setPushChannelName(channelName: String?) {
        sharedPreferences.edit().putString(keyPushChannelName, channelName).apply()
    }

    override fun getWebViewMode(): Boolean {
        // Defaults to false until setWebViewMode stores a value.
        return sharedPreferences.getBoolean(keyWebViewMode, false)
    }

    override fun setWebViewMode(enabled: Boolean) {
        sharedPreferences.edit().putBoolean(keyWebViewMode, enabled).apply()
    }

    /**
     * Wrapper to throw a custom exception if api fails, to be handled in a try-catch.
     *
     * @param apiCall The call to the api
     * @return The response
     */
    private suspend fun <T> safeApiCall(apiCall: suspend () -> T): T {
        // Only HttpException is translated, and any other exception thrown by apiCall propagates
        // unchanged.
        try {
            return apiCall()
        } catch (e: HttpException) {
            // A 401 means the API key was refused and becomes UnauthorizedApiException. Any other
            // HTTP status, for example 500, becomes ConnectifApiException carrying the response
            // message.
            if (e.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                throw UnauthorizedApiException("Invalid api key, please check it.", e)
            } else {
                throw ConnectifApiException(e.message(), e)
            }
        }
    }

    override suspend fun getNewTrackerId(apiKey: String, deviceId: String): String? {
        val response: SendEventResponse? = safeApiCall {
            // A new service proxy is created on every call, while the Retrofit instance behind it
            // is cached.
            val service = RetrofitClient.instance
                .create(ConnectifApiService::class.java)
            service.postGetNewTracker(
                Utils.formatApiKeyToHeader(apiKey),
                deviceId,
                GetNewTrackerRequest(deviceInfoManager.getDeviceInfo(), getEmail())
            )
        }
        // Yields null when either the response or its tracker id is null.
        return response?.trackerId
    }
}
