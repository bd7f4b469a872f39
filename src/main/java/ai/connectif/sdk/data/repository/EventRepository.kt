/*
 * Defines the suspend contract for sending tracked events, with one method per event type, each
 * returning a nullable SendEventResponse, so every call must run inside a coroutine.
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
import ai.connectif.sdk.data.source.model.response.SendEventResponse

/**
 * Internal to the SDK module, and implemented by EventRepositoryImpl, which hands each event to an
 * EventDataSource.
 */
internal interface EventRepository {

  /**
   * Each method takes an already built internal event model, so any conversion from public types
   * happens before these calls.
   */
  suspend fun sendPageVisit(event: PageVisitInternal): SendEventResponse?

  suspend fun sendSearch(event: SearchInternal): SendEventResponse?

  suspend fun sendProductVisit(event: ProductVisitInternal): SendEventResponse?

  suspend fun sendLogin(event: LoginInternal): SendEventResponse?

  suspend fun sendRegister(event: RegisterInternal): SendEventResponse?

  suspend fun sendCart(event: CartInternal): SendEventResponse?

  suspend fun sendPurchase(event: PurchaseInternal): SendEventResponse?

  suspend fun sendContactInfo(event: ContactInfoInternal): SendEventResponse?

  suspend fun sendCustomEvent(event: CustomInternal): SendEventResponse?

  suspend fun subscribeToNewsletter(event: SubscribeNewsletterInternal): SendEventResponse?
}
