/*
 * Turns each public event model into an internal event, stamps it with the email, tracker id and
 * device info, sends it through the matching repository function, and stores any tracker id the
 * response returns. Every public send method goes through sendEvent, so all event types are
 * stamped and handled the same way. The settings repository is shared state: login and register
 * events write the email that later events read, and a response can replace the tracker id used by
 * the next event.
 */
package ai.connectif.sdk.manager.event

import ai.connectif.sdk.data.model.event.CustomInternal
import ai.connectif.sdk.data.model.event.Event
import ai.connectif.sdk.data.model.event.LoginInternal
import ai.connectif.sdk.data.model.event.RegisterInternal
import ai.connectif.sdk.data.model.event.SubscribeNewsletterInternal
import ai.connectif.sdk.data.repository.EventRepository
import ai.connectif.sdk.data.repository.SettingRepository
import ai.connectif.sdk.data.source.model.response.SendEventResponse
import ai.connectif.sdk.manager.DeviceInfoManager
import ai.connectif.sdk.model.Cart
import ai.connectif.sdk.model.ContactInfo
import ai.connectif.sdk.model.Login
import ai.connectif.sdk.model.PageVisit
import ai.connectif.sdk.model.ProductVisit
import ai.connectif.sdk.model.Purchase
import ai.connectif.sdk.model.Register
import ai.connectif.sdk.model.Search
import ai.connectif.sdk.model.customevent.CustomEvent

internal class EventManagerImpl(
	private val eventRepository: EventRepository,
	private val settingRepository: SettingRepository,
	private val deviceInfoManager: DeviceInfoManager
) : EventManager {

	/**
	 * The type parameter ties the event to a send function that accepts that same type. The event
	 * is fully stamped before it is sent, and the result is handled only after the call returns.
	 */
	internal suspend fun <T : Event> sendEvent(
		event: T,
		sendFunction: suspend (T) -> SendEventResponse?
	) {
		// Login and register events carry the email to remember; all other events reuse the stored one
		if (event !is LoginInternal && event !is RegisterInternal) {
			event.email = settingRepository.email
		} else {
			// Overwrites the stored email, so every later non-login, non-register event carries
			// this address.
			settingRepository.email = event.email
		}
		// Read at send time, so the event uses the tracker id stored from the most recent response
		// that had one.
		event.trackerId = settingRepository.trackerId
		event.deviceInfo = deviceInfoManager.getDeviceInfo()

		val result = sendFunction(event)
		handleSendEventResult(result)
	}

	fun handleSendEventResult(result: SendEventResponse?) {
		// A null response or a null tracker id leaves the stored value as it is.
		result?.trackerId?.let { settingRepository.trackerId = it }
	}

	override suspend fun sendPageVisit(event: PageVisit) =
		sendEvent(event.mapToPageVisitEventInternal(), eventRepository::sendPageVisit)

	override suspend fun sendSearch(event: Search) =
		sendEvent(event.mapToSearchEventInternal(), eventRepository::sendSearch)

	override suspend fun sendProductVisit(event: ProductVisit) =
		sendEvent(event.mapToProductVisitEventInternal(), eventRepository::sendProductVisit)

	override suspend fun sendLogin(event: Login) =
		sendEvent(event.mapToLoginEventInternal(), eventRepository::sendLogin)

	override suspend fun sendRegister(event: Register) =
		sendEvent(event.mapToRegisterEventInternal(), eventRepository::sendRegister)

	override suspend fun sendCart(event: Cart) =
		sendEvent(event.mapToCartInternal(), eventRepository::sendCart)

	override suspend fun sendPurchase(event: Purchase) =
		sendEvent(event.mapToPurchaseInternal(), eventRepository::sendPurchase)

	/**
	 * Takes no argument, but the newsletter event is still stamped with the stored email, tracker
	 * id and device info.
	 */
	override suspend fun subscribeToNewsletter() =
		sendEvent(SubscribeNewsletterInternal(), eventRepository::subscribeToNewsletter)

	override suspend fun sendContactInfo(event: ContactInfo) =
		sendEvent(event.mapToContactInfoInternal(), eventRepository::sendContactInfo)

	override suspend fun sendCustomEventById(eventId: String, event: CustomEvent) =
		sendEvent(CustomInternal(event, eventId), eventRepository::sendCustomEvent)

	override suspend fun sendCustomEventById(eventId: String, payload: Any) =
		sendEvent(CustomInternal(payload, eventId), eventRepository::sendCustomEvent)

	/**
	 * The alias is passed as a named argument, so the id is left out of this call.
	 */
	override suspend fun sendCustomEventByAlias(eventAlias: String, event: CustomEvent) =
		sendEvent(CustomInternal(event, eventAlias = eventAlias), eventRepository::sendCustomEvent)

	override suspend fun sendCustomEventByAlias(eventAlias: String, payload: Any) =
		sendEvent(CustomInternal(payload, eventAlias = eventAlias), eventRepository::sendCustomEvent)

}
