/*
 * Exposes the SDK's public entry points as one process-wide singleton that forwards every call,
 * unchanged, to a shared ConnectifInternal instance. Each forwarded call is wrapped in try/catch,
 * so an Exception thrown by the internal logic is logged through Logger.e and never reaches the
 * host app. The two Boolean methods return false when such an exception is caught. Default
 * argument values are inherited from ConnectifInterface, because Kotlin overrides cannot redeclare
 * them.
 */
package ai.connectif.sdk

import ai.connectif.sdk.data.model.push.TrackPushClickData
import ai.connectif.sdk.manager.Logger
import ai.connectif.sdk.model.Cart
import ai.connectif.sdk.model.ContactInfo
import ai.connectif.sdk.model.EventCallbacks
import ai.connectif.sdk.model.Product
import ai.connectif.sdk.model.Purchase
import ai.connectif.sdk.model.RegisterContactInfo
import ai.connectif.sdk.model.customevent.CustomEvent
import android.content.Context

/**
 * Connectif
 *
 * This object provides a unified interface for managing and tracking various interactions with the Connectif platform.
 * It allows for initialization, contact information management, push notifications, and event tracking.
 */
object Connectif : ConnectifInterface {

    /**
     * ConnectifInternal instance responsible for the internal logic of the SDK
     */
    internal var connectifInternal = ConnectifInternal()

    /**
     * Because exceptions are swallowed, a failed initialization returns normally, and the caller
     * cannot detect it from this call.
     */
    override fun initialize(context: Context, apiKey: String, email: String?, connectifConfig: ConnectifConfig) {
        // Only Exception subclasses are caught; an Error such as OutOfMemoryError still propagates
        // to the caller.
        try {
            connectifInternal.initialize(context, apiKey, email, connectifConfig)
        } catch (e: Exception) {
            // Logging is the only recovery step here: nothing is rethrown, retried or reported
            // through callbacks.
            handleInternalError(e)
        }
    }

    override fun addPushToken(token: String, context: Context) {
        try {
            connectifInternal.addPushToken(token, context)
        } catch (e: Exception) {
            handleInternalError(e)
        }
    }

    /**
     * The result is false both when the internal handler returns false and when it throws, so the
     * two cases look the same to the caller.
     */
    override fun handlePushNotification(data: Map<String, String>, context: Context): Boolean {
        try {
            return connectifInternal.handlePushNotification(data, context)
        } catch (e: Exception) {
            handleInternalError(e)
            return false
        }
    }

    /**
     * Null data is passed straight through; any check for null happens in the delegate.
     */
    override fun isConnectifPushNotification(data: Map<String, String>?): Boolean {
        try {
            return connectifInternal.isConnectifPushNotification(data)
        } catch (e: Exception) {
            handleInternalError(e)
            // Returning false on failure means a message that caused an exception is reported as
            // not belonging to this SDK.
            return false
        }
    }

    override fun sendPageVisit(name: String, callbacks: EventCallbacks?) {
        try {
            connectifInternal.sendPageVisit(name, callbacks)
        } catch (e: Exception) {
            handleInternalError(e)
        }
    }

    override fun sendSearch(searchText: String, callbacks: EventCallbacks?) {
        try {
            connectifInternal.sendSearch(searchText, callbacks)
        } catch (e: Exception) {
            handleInternalError(e)
        }
    }

    override fun sendProductVisit(product: Product, callbacks: EventCallbacks?) {
        try {
            connectifInternal.sendProductVisit(product, callbacks)
        } catch (e: Exception) {
            handleInternalError(e)
        }
    }

    override fun sendLogin(email: String, callbacks: EventCallbacks?) {
        try {
            connectifInternal.sendLogin(email, callbacks)
        } catch (e: Exception) {
            handleInternalError(e)
        }
    }

    override fun sendCart(cart: Cart, callbacks: EventCallbacks?) {
        try {
            connectifInternal.sendCart(cart, callbacks)
        } catch (e: Exception) {
            handleInternalError(e)
        }
    }

    override fun sendPurchase(purchase: Purchase, callbacks: EventCallbacks?) {
        try {
            connectifInternal.sendPurchase(purchase, callbacks)
        } catch (e: Exception) {
            handleInternalError(e)
        }
    }

    override fun sendRegister(email: String, contactInfo: RegisterContactInfo?, callbacks: EventCallbacks?) {
        try {
            connectifInternal.sendRegister(email, contactInfo, callbacks)
        } catch (e: Exception) {
            handleInternalError(e)
        }
    }

    override fun sendContactInfo(contactInfo: ContactInfo, callbacks: EventCallbacks?) {
        try {
            connectifInternal.sendContactInfo(contactInfo, callbacks)
        } catch (e: Exception) {
            handleInternalError(e)
        }
    }

    override fun subscribeToNewsletter(callbacks: EventCallbacks?) {
        try {
            connectifInternal.subscribeToNewsletter(callbacks)
        } catch (e: Exception) {
            handleInternalError(e)
        }
    }

    /**
     * Kotlin picks this overload when the second argument's static type is CustomEvent; a
     * CustomEvent held in a variable typed Any goes to the payload overload instead.
     */
    override fun sendCustomEventById(eventId: String, customEvent: CustomEvent, callbacks: EventCallbacks?) {
        try {
            connectifInternal.sendCustomEventById(eventId, customEvent, callbacks)
        } catch (e: Exception) {
            handleInternalError(e)
        }
    }

    /**
     * This overload also receives a null payload, since payload is Any?.
     */
    override fun sendCustomEventById(eventId: String, payload: Any?, callbacks: EventCallbacks?) {
        try {
            connectifInternal.sendCustomEventById(eventId, payload, callbacks)
        } catch (e: Exception) {
            handleInternalError(e)
        }
    }

    /**
     * Alias counterpart of sendCustomEventById, with the same overload rule: the CustomEvent form
     * wins only when the static type is CustomEvent.
     */
    override fun sendCustomEventByAlias(eventAlias: String, customEvent: CustomEvent, callbacks: EventCallbacks?) {
        try {
            connectifInternal.sendCustomEventByAlias(eventAlias, customEvent, callbacks)
        } catch (e: Exception) {
            handleInternalError(e)
        }
    }

    /**
     * As with the id-based form, both null and arbitrary objects land here.
     */
    override fun sendCustomEventByAlias(eventAlias: String, payload: Any?, callbacks: EventCallbacks?) {
        try {
            connectifInternal.sendCustomEventByAlias(eventAlias, payload, callbacks)
        } catch (e: Exception) {
            handleInternalError(e)
        }
    }

    // Internal use reserved for tracking push click
    internal fun trackPushClick(trackPushClickData: TrackPushClickData?) {
        // This method is not part of ConnectifInterface, so it can only be reached through
        // Connectif within the module; null tracking data is forwarded as is.
        try {
            connectifInternal.trackPushClick(trackPushClickData)
        } catch (e: Exception) {
            handleInternalError(e)
        }
    }

    // Internal use reserved for setting the tracker id
    internal fun setTrackerId(trackerId: String) {
        // Like trackPushClick, this is module-internal and not declared on ConnectifInterface.
        try {
            connectifInternal.setTrackerId(trackerId)
        } catch (e: Exception) {
            handleInternalError(e)
        }
    }

    /**
     * Only localizedMessage is logged, without the stack trace; when it is null, the template
     * prints "Error occurred: null".
     */
    private fun handleInternalError(e: Exception) {
        // Silent logging for internal errors using the Logger
        Logger.e("Error occurred: ${e.localizedMessage}")
    }
}
