/*
 * Declares the Retrofit HTTP API used to report tracking activity: each suspending method POSTs
 * one request body as JSON to a path under track/. Every method sends the API key in the
 * Authorization header and the device identifier in a device-id header. Retrofit generates the
 * implementation from these annotations, and PushDataSourceImpl, for one, gets it through
 * RetrofitClient.instance.create and first formats the key with Utils.formatApiKeyToHeader. When a
 * suspend call gets a non-2xx status, Retrofit throws a retrofit2 HttpException, which callers
 * translate into SDK exceptions.
 */
package ai.connectif.sdk.data.source

import ai.connectif.sdk.data.source.model.request.AddPushTokenRequest
import ai.connectif.sdk.data.source.model.request.CartRequest
import ai.connectif.sdk.data.source.model.request.ContactInfoRequest
import ai.connectif.sdk.data.source.model.request.CustomRequest
import ai.connectif.sdk.data.source.model.request.GetNewTrackerRequest
import ai.connectif.sdk.data.source.model.request.LoginRequest
import ai.connectif.sdk.data.source.model.request.PageVisitRequest
import ai.connectif.sdk.data.source.model.request.ProductVisitRequest
import ai.connectif.sdk.data.source.model.request.PurchaseRequest
import ai.connectif.sdk.data.source.model.request.PushClickRequest
import ai.connectif.sdk.data.source.model.request.PushOpenRequest
import ai.connectif.sdk.data.source.model.request.RegisterRequest
import ai.connectif.sdk.data.source.model.request.SearchRequest
import ai.connectif.sdk.data.source.model.request.SubscribeNewsletterRequest
import ai.connectif.sdk.data.source.model.response.SendEventResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * All header parameters are non-null Strings sent exactly as given, so any formatting the
 * Authorization value needs must be done by the caller.
 */
internal interface ConnectifApiService {
    /**
     * These fixed Accept, Connection and Content-type headers are attached only to the page-visit
     * request; no other method here declares static headers.
     */
    @Headers("Accept: */*", "Connection: keep-alive", "Content-type: application/json")
    @POST("track/page-visit")
    suspend fun postPageVisit(@Header("Authorization") apiKey: String,
                                      @Header("device-id") deviceID: String,
                                      @Body body: PageVisitRequest,
    ): SendEventResponse

    @POST("track/search")
    suspend fun postSearch(@Header("Authorization") apiKey: String,
                              @Header("device-id") deviceID: String,
                              @Body body: SearchRequest
    ): SendEventResponse

    @POST("track/product-visit")
    suspend fun postProductVisit(@Header("Authorization") apiKey: String,
                                      @Header("device-id") deviceID: String,
                                      @Body body: ProductVisitRequest,
    ): SendEventResponse

    /**
     * Sends a ContactInfoRequest to track/contact-info and returns the server's SendEventResponse.
     */
    @POST("track/contact-info")
    suspend fun postContactInfo(@Header("Authorization") apiKey: String,
                                      @Header("device-id") deviceID: String,
                                      @Body body: ContactInfoRequest,
    ): SendEventResponse

    @POST("track/purchase")
    suspend fun postPurchase(@Header("Authorization") apiKey: String,
                                      @Header("device-id") deviceID: String,
                                      @Body body: PurchaseRequest,
    ): SendEventResponse

    @POST("track/custom")
    suspend fun postCustom(@Header("Authorization") apiKey: String,
                                      @Header("device-id") deviceID: String,
                                      @Body body: CustomRequest,
    ): SendEventResponse

    @POST("track/login")
    suspend fun postLogin(@Header("Authorization") apiKey: String,
                                   @Header("device-id") deviceID: String,
                                   @Body body: LoginRequest,
    ): SendEventResponse

    /**
     * Registers a push token with the server; PushDataSourceImpl saves the token locally before it
     * makes this call.
     */
    @POST("track/add-push-token")
    suspend fun postAddPushToken(@Header("Authorization") apiKey: String,
                          @Header("device-id") deviceID: String,
                          @Body body: AddPushTokenRequest,
    ): SendEventResponse

    /**
     * Push click and push open declare no return type, so no response body is parsed and the call
     * completes with Unit on success; an error status still throws.
     */
    @POST("track/push-click")
    suspend fun postPushClick(@Header("Authorization") apiKey: String,
                          @Header("device-id") deviceID: String,
                          @Body body: PushClickRequest,
    )

    @POST("track/push-open")
    suspend fun postPushOpen(@Header("Authorization") apiKey: String,
                          @Header("device-id") deviceID: String,
                          @Body body: PushOpenRequest,
    )

    /**
     * Asks for a new tracker by posting to track/new-tracker, and gets back the same
     * SendEventResponse shape as the event endpoints.
     */
    @POST("track/new-tracker")
    suspend fun postGetNewTracker(@Header("Authorization") apiKey: String,
                              @Header("device-id") deviceID: String,
                              @Body body: GetNewTrackerRequest,
    ): SendEventResponse

    @POST("track/register")
    suspend fun postRegister(@Header("Authorization") apiKey: String,
                          @Header("device-id") deviceID: String,
                          @Body body: RegisterRequest,
    ): SendEventResponse

    /**
     * Sends a CartRequest to the track/cart path and returns its SendEventResponse.
     */
    @POST("track/cart")
    suspend fun postCartProductAdded(@Header("Authorization") apiKey: String,
                              @Header("device-id") deviceID: String,
                              @Body body: CartRequest,
    ): SendEventResponse

    /**
     * Posts a newsletter subscription to track/subscribe-to-newsletter.
     */
    @POST("track/subscribe-to-newsletter")
    suspend fun postSubscribeToNewsletter(@Header("Authorization") apiKey: String,
                                          @Header("device-id") deviceID: String,
                                          @Body body: SubscribeNewsletterRequest,
    ): SendEventResponse
}
