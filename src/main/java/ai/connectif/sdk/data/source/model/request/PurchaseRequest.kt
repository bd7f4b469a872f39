package ai.connectif.sdk.data.source.model.request

import ai.connectif.sdk.data.model.event.DeviceInfo

/**
 * Purchase request
 * Represents a purchase to be sent to the Connectif API
 */
data class PurchaseRequest(
    override var deviceInfo: DeviceInfo?,
    val purchase: PurchaseApiModel,
    override val trackerId: String?,
    override val email: String?
) : EventRequest
