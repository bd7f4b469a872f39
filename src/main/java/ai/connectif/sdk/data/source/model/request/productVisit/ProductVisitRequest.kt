/*
 * Pairs one ProductRequest with the EventRequest fields. deviceInfo is declared var, so it can be
 * reassigned after the request is built.
 */
package ai.connectif.sdk.data.source.model.request.productVisit

import ai.connectif.sdk.data.model.event.DeviceInfo
import ai.connectif.sdk.data.source.model.request.EventRequest

data class ProductVisitRequest(
    override var deviceInfo: DeviceInfo?,
    val product: ProductRequest,
    override val trackerId: String?,
    override val email: String?
) : EventRequest
