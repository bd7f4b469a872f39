/*
 * Wraps one PurchaseApiModel as an EventRequest with tracker id and email; only deviceInfo is var,
 * so it can be reassigned after construction.
 */
package ai.connectif.sdk.data.source.model.request.purchase

import ai.connectif.sdk.data.model.event.DeviceInfo
import ai.connectif.sdk.data.source.model.request.EventRequest

data class PurchaseRequest(
    override var deviceInfo: DeviceInfo?,
    val purchase: PurchaseApiModel,
    override val trackerId: String?,
    override val email: String?
) : EventRequest
