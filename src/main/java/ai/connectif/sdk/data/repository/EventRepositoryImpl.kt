/*
 * Passes each tracked event straight to EventDataSource and returns its response unchanged. Login
 * and register events differ from the rest: before sending, they are stamped with the push token
 * held by LocalPushTokenDataSource. The result is that only those two requests carry the device's
 * current token, and the repository adds no caching, retry or error handling of its own.
 */
package ai.connectif.sdk.data.repository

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
import ai.connectif.sdk.data.source.EventDataSource
import ai.connectif.sdk.data.source.LocalPushTokenDataSource
import ai.connectif.sdk.data.source.model.response.SendEventResponse

/**
 * Both sources are injected, so the class holds no state of its own beyond these references.
 */
internal class EventRepositoryImpl(
  private val eventDataSource: EventDataSource,
  private val localPushTokenDataSource: LocalPushTokenDataSource
) : EventRepository {

  override suspend fun sendPageVisit(event: PageVisitInternal): SendEventResponse? {
    return eventDataSource.sendPageVisit(event)
  }

  override suspend fun sendSearch(event: SearchInternal): SendEventResponse? {
    return eventDataSource.sendSearch(event)
  }

  override suspend fun sendProductVisit(event: ProductVisitInternal): SendEventResponse? {
    return eventDataSource.sendProductVisit(event)
  }

  override suspend fun sendLogin(event: LoginInternal): SendEventResponse? {
    // The token is written into the caller's event object, mutating it, right before sending;
    // whatever the token source holds at that moment is sent, even if it is null.
    event.token = localPushTokenDataSource.pushToken
    return eventDataSource.sendLogin(event)
  }

  override suspend fun sendRegister(event: RegisterInternal): SendEventResponse? {
    // Same as login: the event is mutated with the current push token so the backend can link the
    // newly registered user to this device.
    event.token = localPushTokenDataSource.pushToken
    return eventDataSource.sendRegister(event)
  }

  override suspend fun sendCart(event: CartInternal): SendEventResponse? {
    return eventDataSource.sendCart(event)
  }

  override suspend fun sendPurchase(event: PurchaseInternal): SendEventResponse? {
    return eventDataSource.sendPurchase(event)
  }

  override suspend fun sendContactInfo(event: ContactInfoInternal): SendEventResponse? {
    return eventDataSource.sendContactInfo(event)
  }

  override suspend fun sendCustomEvent(event: CustomInternal): SendEventResponse? {
    return eventDataSource.sendCustomEvent(event)
  }

  override suspend fun subscribeToNewsletter(event: SubscribeNewsletterInternal): SendEventResponse? {
    return eventDataSource.subscribeToNewsletter(event)
  }
}
