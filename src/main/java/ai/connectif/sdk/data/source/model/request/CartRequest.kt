/*
 * Wraps a CartApiModel with the tracker, email and device fields required by EventRequest.
 */
package ai.connectif.sdk.data.source.model.request

import ai.connectif.sdk.data.model.event.DeviceInfo

data class CartRequest (
        override var deviceInfo: DeviceInfo?,
        val cart: CartApiModel,
        override val trackerId: String?,
        override val email: String?
): EventRequest
