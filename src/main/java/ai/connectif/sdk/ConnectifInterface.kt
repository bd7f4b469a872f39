package ai.connectif.sdk

import ai.connectif.sdk.model.Cart
import ai.connectif.sdk.model.ContactInfo
import ai.connectif.sdk.model.EventCallbacks
import ai.connectif.sdk.model.Product
import ai.connectif.sdk.model.Purchase
import ai.connectif.sdk.model.RegisterContactInfo
import ai.connectif.sdk.model.customevent.CustomEvent
import android.content.Context

/**
 * Interface that defines the core functionality of the Connectif SDK.
 * This interface includes methods for sending various events, managing push tokens,
 * and initializing the SDK with configuration settings.
 */
interface ConnectifInterface {

    /**
     * Initializes the Connectif SDK with the provided configuration and credentials.
     *
     * @param context The application context.
     * @param apiKey The API key for your Connectif account.
     * @param email Optional email address for the user.
     * @param connectifConfig Optional configuration object for SDK settings.
     */
    fun initialize(context: Context, apiKey: String, email: String?, connectifConfig: ConnectifConfig = ConnectifConfig())

    /**
     * Adds a push token.
     *
     * @param token The token to be added.
     * @param context The application context.
     */
    fun addPushToken(token: String, context: Context)

    /**
     * Handles a push notification.
     *
     * @param data A map containing the notification data.
     * @param context The application context.
     * @return True if the notification was handled successfully, false otherwise.
     */
    fun handlePushNotification(data: Map<String, String>, context: Context): Boolean

    /**
     * Checks if the given data is a Connectif push notification.
     *
     * @param data A map containing the notification data.
     * @return True if the data corresponds to a Connectif push notification, false otherwise.
     */
    fun isConnectifPushNotification(data: Map<String, String>?): Boolean

    /**
     * Sends a page visit event to Connectif.
     *
     * @param name The name of the page visited.
     * @param callbacks An optional object with callbacks.
     */
    fun sendPageVisit(name: String, callbacks: EventCallbacks? = null)

    /**
     * Sends a search event to Connectif.
     *
     * @param searchText The text used in the search.
     * @param callbacks An optional object with callbacks.
     */
    fun sendSearch(searchText: String, callbacks: EventCallbacks? = null)

    /**
     * Sends a product visit event to Connectif.
     *
     * @param product The product visited.
     * @param callbacks An optional object with callbacks.
     */
    fun sendProductVisit(product: Product, callbacks: EventCallbacks? = null)

    /**
     * Sends a login event to Connectif.
     *
     * @param email The email address of the user.
     * @param callbacks An optional object with callbacks.
     */
    fun sendLogin(email: String, callbacks: EventCallbacks? = null)

    /**
     * Sends a cart event to Connectif.
     *
     * @param cart The cart details.
     * @param callbacks An optional object with callbacks.
     */
    fun sendCart(cart: Cart, callbacks: EventCallbacks? = null)

    /**
     * Sends a purchase event to Connectif.
     *
     * @param purchase The purchase details.
     * @param callbacks An optional object with callbacks.
     */
    fun sendPurchase(purchase: Purchase, callbacks: EventCallbacks? = null)

    /**
     * Sends a registration event to Connectif.
     *
     * @param email The email address of the new user.
     * @param contactInfo Optional additional information for the contact.
     * @param callbacks An optional object with callbacks.
     */
    fun sendRegister(email: String, contactInfo: RegisterContactInfo? = null, callbacks: EventCallbacks? = null)

    /**
     * Sends contact information to Connectif.
     *
     * @param contactInfo The contact information for the user.
     * @param callbacks An optional object with callbacks.
     */
    fun sendContactInfo(contactInfo: ContactInfo, callbacks: EventCallbacks? = null)

    /**
     * Subscribes the user to the Connectif newsletter.
     *
     * @param callbacks An optional object with callbacks.
     */
    fun subscribeToNewsletter(callbacks: EventCallbacks? = null)

    /**
     * Sends a custom event to Connectif using an event ID and custom event object.
     *
     * @param eventId The ID of the custom event.
     * @param customEvent The custom event object.
     * @param callbacks An optional object with callbacks.
     */
    fun sendCustomEventById(eventId: String, customEvent: CustomEvent, callbacks: EventCallbacks? = null)

    /**
     * Sends a custom event to Connectif using an event ID and payload.
     *
     * @param eventId The ID of the custom event.
     * @param payload The payload for the custom event.
     * @param callbacks An optional object with callbacks.
     */
    fun sendCustomEventById(eventId: String, payload: Any? = null, callbacks: EventCallbacks? = null)

    /**
     * Sends a custom event to Connectif using an event alias and custom event object.
     *
     * @param eventAlias The alias of the custom event.
     * @param customEvent The custom event object.
     * @param callbacks An optional object with callbacks.
     */
    fun sendCustomEventByAlias(eventAlias: String, customEvent: CustomEvent, callbacks: EventCallbacks? = null)

    /**
     * Sends a custom event to Connectif using an event alias and payload.
     *
     * @param eventAlias The alias of the custom event.
     * @param payload The payload for the custom event.
     * @param callbacks An optional object with callbacks.
     */
    fun sendCustomEventByAlias(eventAlias: String, payload: Any? = null, callbacks: EventCallbacks? = null)
}
