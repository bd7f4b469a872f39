/*
 * Sends push-token registrations and push click and open tracking to the backend through
 * ConnectifApiService, reading the API key and device id from SettingRepository on every call.
 * Each request runs inside safeApiCall, which turns HTTP error statuses into SDK exceptions.
 * Registering a token also records it in LocalPushTokenDataSource.
 */
package ai.connectif.sdk.data.source

import ai.connectif.sdk.Utils
import ai.connectif.sdk.data.error.ConnectifApiException
import ai.connectif.sdk.data.error.UnauthorizedApiException
import ai.connectif.sdk.data.error.ValidationException
import ai.connectif.sdk.data.model.push.AddPushTokenInternal
import ai.connectif.sdk.data.model.push.TrackPushClickData
import ai.connectif.sdk.data.model.push.TrackPushOpenData
import ai.connectif.sdk.data.repository.SettingRepository
import ai.connectif.sdk.data.source.model.response.SendEventResponse
import java.net.HttpURLConnection
import retrofit2.HttpException

internal class PushDataSourceImpl(
    private val settingRepository: SettingRepository,
    private val localPushTokenDataSource: LocalPushTokenDataSource
) : PushDataSource {

    override suspend fun addPushToken(addPushTokenInternal: AddPushTokenInternal): SendEventResponse = safeApiCall {
        // The token is stored before the request, so it stays saved even if the call then throws.
        localPushTokenDataSource.pushToken = addPushTokenInternal.token
        // A fresh service proxy is created from the shared Retrofit instance on each call.
        RetrofitClient.instance.create(ConnectifApiService::class.java)
            .postAddPushToken(Utils.formatApiKeyToHeader(settingRepository.apiKey), settingRepository.deviceId, addPushTokenInternal.mapToApiModel())
    }

    override suspend fun trackPushClick(trackPushClickData: TrackPushClickData) {
        // Nothing is returned, but errors raised by safeApiCall still reach the caller.
        safeApiCall {
            RetrofitClient.instance.create(ConnectifApiService::class.java)
                .postPushClick(Utils.formatApiKeyToHeader(settingRepository.apiKey), settingRepository.deviceId, trackPushClickData.mapToApiModel())
        }
    }

    override suspend fun trackPushOpen(trackPushOpenData: TrackPushOpenData) {
        safeApiCall {
            RetrofitClient.instance.create(ConnectifApiService::class.java)
                .postPushOpen(Utils.formatApiKeyToHeader(settingRepository.apiKey), settingRepository.deviceId, trackPushOpenData.mapToApiModel())
        }
    }

    /**
     * Helper to handle common API response codes and exceptions.
     */
    private suspend fun <T> safeApiCall(apiCall: suspend () -> T): T {
        // Only HttpException is translated; network or parsing failures propagate unchanged.
        return try {
            apiCall()
        } catch (e: HttpException) {
            when (e.code()) {
                HttpURLConnection.HTTP_UNAUTHORIZED ->
                    throw UnauthorizedApiException("Invalid api key, please check it.", e)

                // A 422 status is mapped to a ValidationException created from the HttpException.
                422 ->
                    throw ValidationException.fromHttpException(e)

                else ->
                    throw ConnectifApiException(e.message(), e)
            }
        }
    }

}
