/*
 * Declares the module-internal contract the SDK's implementation must fulfil: setup with a
 * context, API key, optional email and a configuration, push token and notification handling, and
 * a family of tracking calls. Most tracking methods take an optional EventCallbacks that defaults
 * to null, so callers may omit it.
 */
package ai.connectif.sdk

import ai.connectif.sdk.model.Cart
import ai.connectif.sdk.model.ContactInfo
import ai.connectif.sdk.model.EventCallbacks
import ai.connectif.sdk.model.PageVisit
import ai.connectif.sdk.model.Product
import ai.connectif.sdk.model.Purchase
import ai.connectif.sdk.model.RegisterContactInfo
import ai.connectif.sdk.model.customevent.CustomEvent

import android.content.Context

internal interface ConnectifInternalInterface {
    /**
     * Default arguments declared here apply to every implementation, and Kotlin forbids overriding
     * functions from redeclaring them, so changing a default here changes it for all callers.
     */
    fun initialize(
        context: Context,
        apiKey: String,
        email: String? = null,
        connectifConfig: ConnectifConfig = ConnectifConfig(),
    )

    fun addPushToken(
        token: String,
        context: Context,
    )

    fun updatePushPermissionStatus()

    fun handlePushNotification(
        data: Map<String, String>,
        context: Context,
    ): Boolean

    /**
     * Unlike handlePushNotification, this accepts a null map.
     */
    fun isConnectifPushNotification(data: Map<String, String>?): Boolean

    fun sendPageVisit(
        pageVisit: PageVisit,
        callbacks: EventCallbacks? = null,
    )

    fun sendSearch(
        searchText: String,
        callbacks: EventCallbacks? = null,
    )

    fun sendProductVisit(
        product: Product,
        callbacks: EventCallbacks? = null,
    )

    fun sendLogin(
        email: String,
        callbacks: EventCallbacks? = null,
    )

    fun sendCart(
        cart: Cart,
        callbacks: EventCallbacks? = null,
    )

    fun sendPurchase(
        purchase: Purchase,
        callbacks: EventCallbacks? = null,
    )

    fun sendRegister(
        email: String,
        contactInfo: RegisterContactInfo? = null,
        callbacks: EventCallbacks? = null,
    )

    fun sendContactInfo(
        contactInfo: ContactInfo,
        callbacks: EventCallbacks? = null,
    )

    fun subscribeToNewsletter(callbacks: EventCallbacks? = null)

    fun sendCustomEventById(
        eventId: String,
        customEvent: CustomEvent,
        callbacks: EventCallbacks? = null,
    )

    /**
     * A call with only an id, such as sendCustomEventById("id"), resolves to this overload because
     * customEvent has no default. Passing a CustomEvent selects the overload above, since
     * CustomEvent is more specific than Any?.
     */
    fun sendCustomEventById(
        eventId: String,
        payload: Any? = null,
        callbacks: EventCallbacks? = null,
    )

    fun sendCustomEventByAlias(
        eventAlias: String,
        customEvent: CustomEvent,
        callbacks: EventCallbacks? = null,
    )

    /**
     * The same overload resolution applies here as for the id-based pair.
     */
    fun sendCustomEventByAlias(
        eventAlias: String,
        payload: Any? = null,
        callbacks: EventCallbacks? = null,
    )

    fun setApiKey(apiKey: String)

    fun assignTrackerId(
        trackerId: String,
        callbacks: EventCallbacks? = null,
    )
}
