/*
 * Sends each kind of tracked event to the Connectif API, with one suspend call per event type.
 * Every send method takes the same path inside safeApiCall: it builds a ConnectifApiService from
 * RetrofitClient.instance and reads the api key and device id from SettingRepository. It then
 * converts the internal event with mapToApiModel, posts it and returns the SendEventResponse. The
 * settings are read inside each call, so a change to the stored key or device id applies to the
 * next event sent. HTTP failures come out as SDK exceptions chosen by status code, while any other
 * exception passes through unchanged.
 */
package ai.connectif.sdk.data.source

import ai.connectif.sdk.Utils
import ai.connectif.sdk.data.error.ConnectifApiException
import ai.connectif.sdk.data.error.UnauthorizedApiException
import ai.connectif.sdk.data.error.ValidationException
import ai.connectif.sdk.data.model.event.CartInternal
import ai.connectif.sdk.data.model.event.ContactInfoInternal
import ai.connectif.sdk.data.model.event.CustomInternal
import ai.connectif.sdk.data.model.event.LoginInternal
import ai.connectif.sdk.data.model.event.PageVisitInternal
import ai.connectif.sdk.data.model.event.ProductVisitInternal
import ai.connectif.sdk.data.model.event.PurchaseInternal
import ai.connectif.sdk.data.model.event.RegisterInternal
import ai.connectif.sdk.data.model.event.SearchInternal
import ai.connectif.sdk.data.model.event.SubscribeNewsletterInternal
import ai.connectif.sdk.data.model.event.mapToApiModel
import ai.connectif.sdk.data.repository.SettingRepository
import ai.connectif.sdk.data.source.model.response.SendEventResponse
import java.net.HttpURLConnection
import retrofit2.HttpException

/**
 * Apart from the repository it keeps no state, so each request stands alone and the methods need
 * no particular call order.
 */
internal class EventDataSourceImpl(
    private val settingRepository: SettingRepository
) : EventDataSource {

    // Maps HTTP errors from the API into SDK-specific exceptions.
    private suspend fun <T> safeApiCall(
        apiCall: suspend () -> T
    ): T {
        // Only HttpException is caught here; any other exception thrown by the block, such as a
        // network or mapping failure, reaches the caller as it was thrown.
        return try {
            apiCall()
        } catch (e: HttpException) {
            // The status code picks the exception type. A 401 becomes UnauthorizedApiException
            // with a fixed message and the HttpException as cause, a 422 is handed to
            // ValidationException.fromHttpException, and any other code, such as 500, becomes
            // ConnectifApiException carrying the response's status message.
            throw when (e.code()) {
                HttpURLConnection.HTTP_UNAUTHORIZED -> UnauthorizedApiException("Invalid api key, please check it.", e)
                422 -> ValidationException.fromHttpException(e)
                else -> ConnectifApiException(e.message(), e)
            }
        }
    }

    override suspend fun sendPageVisit(event: PageVisitInternal): SendEventResponse {
        return safeApiCall {
            // A new service instance is created from the shared Retrofit client on every call;
            // each send method below repeats this sequence, and only the endpoint changes.
            val api = RetrofitClient.instance.create(ConnectifApiService::class.java)
            // The stored key is put into header form by Utils.formatApiKeyToHeader. Because it is
            // read here, inside safeApiCall, the value is the current one at send time.
            val apiKey = Utils.formatApiKeyToHeader(settingRepository.apiKey)
            val deviceId = settingRepository.deviceId
            // The internal event is converted to its API model just before posting, and the
            // server's response is returned unchanged.
            api.postPageVisit(apiKey, deviceId, event.mapToApiModel())
        }
    }

    override suspend fun sendSearch(event: SearchInternal): SendEventResponse {
        return safeApiCall {
            val api = RetrofitClient.instance.create(ConnectifApiService::class.java)
            val apiKey = Utils.formatApiKeyToHeader(settingRepository.apiKey)
            val deviceId = settingRepository.deviceId
            api.postSearch(apiKey, deviceId, event.mapToApiModel())
        }
    }

    override suspend fun sendProductVisit(event: ProductVisitInternal): SendEventResponse {
        return safeApiCall {
            val api = RetrofitClient.instance.create(ConnectifApiService::class.java)
            val apiKey = Utils.formatApiKeyToHeader(settingRepository.apiKey)
            val deviceId = settingRepository.deviceId
            api.postProductVisit(apiKey, deviceId, event.mapToApiModel())
        }
    }

    override suspend fun sendLogin(event: LoginInternal): SendEventResponse {
        return safeApiCall {
            val api = RetrofitClient.instance.create(ConnectifApiService::class.java)
            val apiKey = Utils.formatApiKeyToHeader(settingRepository.apiKey)
            val deviceId = settingRepository.deviceId
            api.postLogin(apiKey, deviceId, event.mapToApiModel())
        }
    }

    override suspend fun sendRegister(event: RegisterInternal): SendEventResponse {
        return safeApiCall {
            val api = RetrofitClient.instance.create(ConnectifApiService::class.java)
            val apiKey = Utils.formatApiKeyToHeader(settingRepository.apiKey)
            val deviceId = settingRepository.deviceId
            api.postRegister(apiKey, deviceId, event.mapToApiModel())
        }
    }

    override suspend fun sendCart(event: CartInternal): SendEventResponse {
        return safeApiCall {
            val api = RetrofitClient.instance.create(ConnectifApiService::class.java)
            val apiKey = Utils.formatApiKeyToHeader(settingRepository.apiKey)
            val deviceId = settingRepository.deviceId
            // Cart events are posted to the cart-product-added endpoint.
            api.postCartProductAdded(apiKey, deviceId, event.mapToApiModel())
        }
    }

    override suspend fun sendPurchase(event: PurchaseInternal): SendEventResponse {
        return safeApiCall {
            val api = RetrofitClient.instance.create(ConnectifApiService::class.java)
            val apiKey = Utils.formatApiKeyToHeader(settingRepository.apiKey)
            val deviceId = settingRepository.deviceId
            api.postPurchase(apiKey, deviceId, event.mapToApiModel())
        }
    }

    override suspend fun sendContactInfo(event: ContactInfoInternal): SendEventResponse {
        return safeApiCall {
            val api = RetrofitClient.instance.create(ConnectifApiService::class.java)
            val apiKey = Utils.formatApiKeyToHeader(settingRepository.apiKey)
            val deviceId = settingRepository.deviceId
            api.postContactInfo(apiKey, deviceId, event.mapToApiModel())
        }
    }

    override suspend fun sendCustomEvent(event: CustomInternal): SendEventResponse {
        return safeApiCall {
            val api = RetrofitClient.instance.create(ConnectifApiService::class.java)
            val apiKey = Utils.formatApiKeyToHeader(settingRepository.apiKey)
            val deviceId = settingRepository.deviceId
            // Custom events get the same api key header and device id as the built-in event types.
            api.postCustom(apiKey, deviceId, event.mapToApiModel())
        }
    }

    override suspend fun subscribeToNewsletter(event: SubscribeNewsletterInternal): SendEventResponse {
        return safeApiCall {
            val api = RetrofitClient.instance.create(ConnectifApiService::class.java)
            val apiKey = Utils.formatApiKeyToHeader(settingRepository.apiKey)
            val deviceId = settingRepository.deviceId
            // Newsletter subscriptions go through the same event path and also return a
            // SendEventResponse.
            api.postSubscribeToNewsletter(apiKey, deviceId, event.mapToApiModel())
        }
    }
}
