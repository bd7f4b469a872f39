/*
 * Implements the SDK's public calls by queuing their work as coroutines on one dispatcher, where a
 * mutex lets only one action run at a time. initialize builds the ConnectifComponent from the
 * factory and sets isInitialized. Later operations check that flag and then use the component's
 * repositories and managers. Events go through executeEvent, which rejects them before
 * initialization or in WebView mode and reports the outcome to EventCallbacks on the main
 * dispatcher. Push tokens that cannot be sent yet are kept in shared preferences for
 * pushStoredPushToken to send after initialization, while handlePushNotification and
 * isConnectifPushNotification run directly on the caller's thread.
 */
package ai.connectif.sdk

import ai.connectif.sdk.data.error.ConnectifApiException
import ai.connectif.sdk.data.error.UnauthorizedApiException
import ai.connectif.sdk.data.error.ValidationException
import ai.connectif.sdk.data.model.push.TrackPushClickData
import ai.connectif.sdk.data.source.LocalPushTokenDataSourceImpl
import ai.connectif.sdk.dependency.ConnectifComponent
import ai.connectif.sdk.dependency.ConnectifComponentFactory
import ai.connectif.sdk.dependency.ProductionComponentFactory
import ai.connectif.sdk.manager.Logger
import ai.connectif.sdk.model.Cart
import ai.connectif.sdk.model.ContactInfo
import ai.connectif.sdk.model.EventCallbacks
import ai.connectif.sdk.model.Login
import ai.connectif.sdk.model.PageVisit
import ai.connectif.sdk.model.Product
import ai.connectif.sdk.model.ProductVisit
import ai.connectif.sdk.model.Purchase
import ai.connectif.sdk.model.Register
import ai.connectif.sdk.model.RegisterContactInfo
import ai.connectif.sdk.model.Search
import ai.connectif.sdk.model.customevent.CustomEvent

import android.content.Context

import java.util.Date
import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The default dispatcher wraps a single-thread executor, so every queued action runs on that one
 * thread.
 */
class ConnectifInternal(
    private val dispatcher: CoroutineDispatcher = Executors.newSingleThreadExecutor()
        .asCoroutineDispatcher()
) : ConnectifInterface {
    /**
     * The factory can be replaced before initialize runs. The queued initialize action uses
     * whichever factory is set when it executes.
     */
    internal var componentFactory: ConnectifComponentFactory = ProductionComponentFactory()

    /**
     * Reading this before initialize has assigned it throws UninitializedPropertyAccessException,
     * so most callers check isInitialized first.
     */
    internal lateinit var connectifComponent: ConnectifComponent

    /**
     * Volatile because handlePushNotification reads the flag on the caller's thread, while
     * initialize writes it on the dispatcher thread.
     */
    @Volatile
    internal var isInitialized = false

    /**
     * The single thread alone does not serialize the actions. An action suspends in
     * withContext(Dispatchers.Main) when it reports a callback, and that frees the thread for
     * another coroutine, so this mutex holds the next action back.
     */
    private val mutex = Mutex()

    // Runs each action on the dispatcher, one at a time under the mutex
    private fun runSequentially(action: suspend () -> Unit) {
        // A new scope is created for each call and launch returns immediately, so the public
        // methods return before their work has run.
        CoroutineScope(dispatcher).launch {
            mutex.withLock {
                action()
            }
        }
    }

    override fun initialize(
        context: Context,
        apiKey: String,
        email: String?,
        connectifConfig: ConnectifConfig
    ) {
        runSequentially {
            try {
                // The log level is applied before the already-initialized check, so a repeated
                // initialize call still changes logging.
                Logger.setLogLevel(connectifConfig.logLevel)
                if (isInitialized) {
                    Logger.w("Connectif is already initialized")
                    return@runSequentially
                }

                // If create throws, the flag stays false. Later events are then rejected, and push
                // tokens keep being stored locally.
                connectifComponent = componentFactory.create(context, apiKey)

                connectifComponent.settingRepository.config = connectifConfig

                // A null email leaves the stored email untouched. An invalid one is logged and
                // ignored, and initialization continues.
                email?.let {
                    if (Utils.isValidEmail(it)) {
                        connectifComponent.settingRepository.email = it
                    } else {
                        Logger.w("Connectif initialized with invalid email $it")
                    }
                }
                val trackerId = connectifComponent.settingRepository.trackerId
                // The flag is set before the stored token is pushed, so a failure in
                // pushStoredPushToken is logged but the SDK still counts as initialized.
                isInitialized = true
                connectifComponent.pushManager.pushStoredPushToken()
                // For example, a trackerId of null or "" produces "Connectif initialized and no
                // trackerId yet".
                val trackerIdText =
                    if (trackerId.isNullOrEmpty()) " and no trackerId yet" else " and trackerId $trackerId"
                Logger.i("Connectif initialized$trackerIdText")
            } catch (e: UnauthorizedApiException) {
                // The message is logged only when the exception carries one.
                e.message?.let { Logger.e(it) }
            } catch (e: Exception) {
                Logger.e("Unable to initialize Connectif SDK: ${e.message}")
            }
        }
    }

    override fun addPushToken(token: String, context: Context) {
        runSequentially {
            try {
                // A token that arrives before initialization is persisted, and the
                // pushStoredPushToken call in initialize sends it later.
                if (!isInitialized) {
                    saveToLocalPushToken(token, context)
                    Logger.i("Push token saved locally, we will send it when Connectif SDK starts up")
                    return@runSequentially
                }

                // In WebView mode a token is held back until a tracker id exists. setTrackerId
                // re-sends a stored token when the id changes.
                if (connectifComponent.settingRepository.webViewMode) {
                    val trackerId = connectifComponent.settingRepository.trackerId
                    if (trackerId.isNullOrEmpty()) {
                        saveToLocalPushToken(token, context)
                        Logger.i("Push token saved locally, we will send it when Connectif SDK starts up")
                        return@runSequentially
                    }
                }

                connectifComponent.pushManager.addPushToken(token)
            } catch (e: UnauthorizedApiException) {
                e.message?.let { Logger.e(it) }
            } catch (e: Exception) {
                Logger.e("An error occurred while trying to add the token")
            }
        }
    }

    /**
     * Runs synchronously and logs any failure instead of throwing. It builds its own
     * LocalPushTokenDataSourceImpl from the context, so it works before the component exists.
     */
    internal fun saveToLocalPushToken(token: String, context: Context) {
        try {
            val sharedPreferences =
                context.getSharedPreferences(Constants.Global.PREFERENCE_NAME, Context.MODE_PRIVATE)
            val localPushTokenDataSource = LocalPushTokenDataSourceImpl(sharedPreferences)
            localPushTokenDataSource.pushToken = token
        } catch (exception: Exception) {
            Logger.e("An error occurred while trying to save the token locally")
        }
    }

    /**
     * Returns true only when the marker key is present and parsing and handling finish without an
     * exception. It returns false when not initialized, for non-Connectif data, or on any error.
     */
    override fun handlePushNotification(data: Map<String, String>, context: Context): Boolean {
        if (!isInitialized) {
            Logger.e("Connectif is not initialized")
            return false
        }

        try {
            if (isConnectifPushNotification(data)) {
                // The notification payload must be a string under the "data" key. If it is
                // missing, the IllegalArgumentException is caught just below.
                val notificationData = data["data"]
                    ?: throw IllegalArgumentException("Missing 'data' key in the push notification data")

                connectifComponent.pushManager.handleConnectifPushNotification(
                    connectifComponent.pushManager.parseToNotificationData(
                        notificationData
                    ), context
                )
                return true
            }
        } catch (e: IllegalArgumentException) {
            // Also reached when parsing or handling throws IllegalArgumentException.
            Logger.e("Arguments error: ${e.message}")
        } catch (e: Exception) {
            Logger.e("Error handling push notification: ${e.message}")
        }

        return false
    }

    /**
     * Returns false for a null map and checks only that the key is present, not its value. The
     * whole map is written to the debug log.
     */
    override fun isConnectifPushNotification(data: Map<String, String>?): Boolean {
        Logger.d(data.toString())
        return data?.containsKey(Constants.PushNotification.CN_PUSH_IDENTIFY) ?: false
    }

    /**
     * The event action runs inside the locked section, and success is reported only if it returns
     * without throwing. Every outcome reaches the callbacks, if any, exactly once.
     */
    private fun executeEvent(eventAction: suspend () -> Unit, callbacks: EventCallbacks?) {
        runSequentially {
            try {
                if (!isInitialized) {
                    logAndReportError("Connectif is not initialized", callbacks)
                    return@runSequentially
                }
                // In WebView mode every event sent through executeEvent is rejected.
                if (connectifComponent.settingRepository.webViewMode) {
                    logAndReportError(
                        "Error when trying to send an event, not allowed with WebView mode enabled",
                        callbacks
                    )
                    return@runSequentially
                }

                eventAction()
                reportSuccess(callbacks)
            } catch (e: ValidationException) {
                // Validation failures report their list of message errors as a single string.
                logAndReportError(e.messageErrors.toString(), callbacks)
            } catch (e: UnauthorizedApiException) {
                logAndReportError(e.message, callbacks)
            } catch (e: ConnectifApiException) {
                logAndReportError(e.message, callbacks)
            } catch (e: IllegalArgumentException) {
                logAndReportError(e.message, callbacks)
            } catch (e: Exception) {
                // Only unexpected exceptions also get a printed stack trace.
                e.printStackTrace()
                logAndReportError(e.message, callbacks)
            }

        }

    }

    override fun sendPageVisit(name: String, callbacks: EventCallbacks?) {
        executeEvent({
            connectifComponent.eventManager.sendPageVisit(PageVisit(name))
        }, callbacks)
    }

    override fun sendSearch(searchText: String, callbacks: EventCallbacks?) {
        executeEvent({
            connectifComponent.eventManager.sendSearch(Search(searchText))
        }, callbacks)
    }

    override fun sendProductVisit(product: Product, callbacks: EventCallbacks?) {
        executeEvent({
            connectifComponent.eventManager.sendProductVisit(
                ProductVisit(product)
            )
        }, callbacks)
    }

    override fun sendLogin(email: String, callbacks: EventCallbacks?) {
        executeEvent({ connectifComponent.eventManager.sendLogin(Login(email)) }, callbacks)
    }

    override fun sendRegister(
        email: String,
        contactInfo: RegisterContactInfo?,
        callbacks: EventCallbacks?
    ) {
        executeEvent(
            { connectifComponent.eventManager.sendRegister(Register(email, contactInfo)) },
            callbacks
        )
    }

    override fun sendContactInfo(contactInfo: ContactInfo, callbacks: EventCallbacks?) {
        executeEvent({ connectifComponent.eventManager.sendContactInfo(contactInfo) }, callbacks)
    }

    override fun subscribeToNewsletter(callbacks: EventCallbacks?) {
        executeEvent({ connectifComponent.eventManager.subscribeToNewsletter() }, callbacks)
    }

    override fun sendCustomEventById(
        eventId: String,
        customEvent: CustomEvent,
        callbacks: EventCallbacks?
    ) {
        executeEvent(
            { connectifComponent.eventManager.sendCustomEventById(eventId, customEvent) },
            callbacks
        )
    }

    override fun sendCustomEventById(eventId: String, payload: Any?, callbacks: EventCallbacks?) {
        executeEvent({
            // A null payload is replaced by an empty CustomEvent, so the event manager always
            // receives a non-null object.
            val newData: Any = payload ?: CustomEvent()
            connectifComponent.eventManager.sendCustomEventById(eventId, newData)
        }, callbacks)
    }

    override fun sendCustomEventByAlias(
        eventAlias: String,
        customEvent: CustomEvent,
        callbacks: EventCallbacks?
    ) {
        executeEvent(
            { connectifComponent.eventManager.sendCustomEventByAlias(eventAlias, customEvent) },
            callbacks
        )
    }

    override fun sendCustomEventByAlias(
        eventAlias: String,
        payload: Any?,
        callbacks: EventCallbacks?
    ) {
        executeEvent({
            // Same null-payload fallback as the by-id variant.
            val newData: Any = payload ?: CustomEvent()
            connectifComponent.eventManager.sendCustomEventByAlias(eventAlias, newData)
        }, callbacks)
    }


    override fun sendCart(cart: Cart, callbacks: EventCallbacks?) {
        executeEvent({ connectifComponent.eventManager.sendCart(cart) }, callbacks)
    }

    override fun sendPurchase(purchase: Purchase, callbacks: EventCallbacks?) {
        executeEvent({ connectifComponent.eventManager.sendPurchase(purchase) }, callbacks)
    }

    internal fun trackPushClick(trackPushClickData: TrackPushClickData?) {
        runSequentially {
            // A click that arrives before initialization is logged and dropped, not queued.
            if (!isInitialized) {
                Logger.e("Connectif is not initialized")
                return@runSequentially
            }
            if (trackPushClickData != null) {
                connectifComponent.pushManager.trackPushClick(trackPushClickData)
            } else {
                Logger.e("TrackPushClickData cant be null for track click")
            }
        }
    }

    /**
     * Does not check isInitialized. If the component has not been created yet, the lateinit access
     * throws and the catch below logs it.
     */
    internal fun setTrackerId(trackerId: String) {
        runSequentially {
            try {
                val component = connectifComponent

                val oldTrackerId = component.settingRepository.trackerId
                // The new id is written before the comparison, so an unchanged id is stored again
                // and nothing else happens. For example, "abc" replacing "abc" returns here
                // without a push call.
                component.settingRepository.trackerId = trackerId

                if (oldTrackerId == trackerId) {
                    return@runSequentially
                }

                // Without a locally stored token there is nothing to re-send.
                val pushToken = component.localPushTokenDataSource.pushToken
                    ?: return@runSequentially
                // The token's last-update time is reset to the epoch, Date(0), before the token is
                // re-added under the new tracker id.
                component.localPushTokenDataSource.lastUpdate = Date(0)

                component.pushManager.addPushToken(pushToken)
            } catch (e: Exception) {
                Logger.e("Error setting trackerId: ${e.message}")
            }
        }
    }

    private suspend fun logAndReportError(message: String?, callbacks: EventCallbacks?) {
        // Callbacks always run on the main thread. A null message is still passed to onError but
        // is not logged.
        withContext(Dispatchers.Main) { callbacks?.onError(message) }
        if (message != null) Logger.e(message)
    }

    private suspend fun reportSuccess(callbacks: EventCallbacks?) {
        // Runs on the main thread like the error path, and does nothing when callbacks is null.
        withContext(Dispatchers.Main) { callbacks?.onSuccess() }
    }
}
