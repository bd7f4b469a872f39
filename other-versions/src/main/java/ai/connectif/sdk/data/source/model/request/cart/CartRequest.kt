/*
 * Bundles a cart snapshot with nullable device info, tracker id and email as an EventRequest.
 */
package ai.connectif.sdk.data.source.model.request.cart

import ai.connectif.sdk.data.model.event.DeviceInfo
import ai.connectif.sdk.data.source.model.request.EventRequest

/**
 * Only deviceInfo is a var, so it can be reassigned after construction.
 */
data class CartRequest(
    override var deviceInfo: DeviceInfo?,
    val cart: CartApiModel,
    override val trackerId: String?,
    override val email: String?,
) : EventRequest
