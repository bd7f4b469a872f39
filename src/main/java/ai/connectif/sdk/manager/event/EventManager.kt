package ai.connectif.sdk.manager.event

import ai.connectif.sdk.model.Cart
import ai.connectif.sdk.model.ContactInfo
import ai.connectif.sdk.model.Login
import ai.connectif.sdk.model.PageVisit
import ai.connectif.sdk.model.ProductVisit
import ai.connectif.sdk.model.Purchase
import ai.connectif.sdk.model.Register
import ai.connectif.sdk.model.Search
import ai.connectif.sdk.model.customevent.CustomEvent

/**
 * Manages all events and user actions.
 */
internal interface EventManager {
    /**
     * Tracks a visited page so it is logged as a marketing event.
     *
     * @param event Contains the URL of the visited page, dynamic information with descriptive
     * parameters and annotations.
     */
    suspend fun sendPageVisit(event: PageVisit)

    /**
     * Tracks a search so it is logged as a marketing event.
     *
     * @param event Contains dynamic information with descriptive parameters and annotations.
     */
    suspend fun sendSearch(event: Search)

    /**
     * Tracks a visited product so it is logged as a marketing event.
     *
     * @param event Contains the productSku, URL of the visited page, dynamic information with descriptive
     * parameters and annotations.
     */
    suspend fun sendProductVisit(event: ProductVisit)

    /**
     * Tracks a login so it is logged as a marketing event.
     *
     * @param event Contains the contact information and dynamic information with descriptive
     * parameters and annotations.
     */
    suspend fun sendLogin(event: Login)

    /**
     * Tracks a register so it is logged as a marketing event.
     *
     * @param event Contains the contact information and dynamic information with descriptive
     * parameters and annotations.
     */
    suspend fun sendRegister(event: Register)

    /**
     * Tracks a cart so it is logged as a marketing event.
     *
     * @param event Contains a shopping cart items (optional), the URL of the opened/empty cart page and dynamic
     * information with descriptive parameters and annotations.
     */
    suspend fun sendCart(event: Cart)

    /**
     * Tracks a purchase so it is logged as a marketing event.
     *
     * @param event Contains the order and dynamic information with descriptive
     * parameters and annotations.
     */
    suspend fun sendPurchase(event: Purchase)

    /**
     * Subscribe to newsletter (opt in). It relies in the added contact info.
     */

    suspend fun subscribeToNewsletter()
    /**
     * Tracks a change on user's contact info so it is logged as a marketing event.
     *
     * @param event Contains the contact information.
     */
    suspend fun sendContactInfo(event: ContactInfo)
    /**
     * Tracks a custom event so it is logged as a marketing event.
     *
     * @param event custom event with eventId.
     */
    suspend fun sendCustomEventById(eventId: String, event: CustomEvent)
    /**
     * Tracks a custom event so it is logged as a marketing event.
     *
     * @param payload custom event payload sent with eventId.
     */
    suspend fun sendCustomEventById(eventId: String, payload: Any)

    /**
     * Tracks a custom event so it is logged as a marketing event.
     *
     * @param event custom event with eventAlias.
     */
    suspend fun sendCustomEventByAlias(eventAlias: String, event: CustomEvent)
    /**
     * Tracks a custom event so it is logged as a marketing event.
     *
     * @param payload custom event payload sent with eventAlias.
     */
    suspend fun sendCustomEventByAlias(eventAlias: String, payload: Any)
}
