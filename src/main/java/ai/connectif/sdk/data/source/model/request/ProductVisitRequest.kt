/*
 * Pairs the visited product with device info, tracker ID and email as an EventRequest.
 */
package ai.connectif.sdk.data.source.model.request

import ai.connectif.sdk.data.model.event.DeviceInfo

data class ProductVisitRequest(
    override var deviceInfo: DeviceInfo?,
    val product: ProductRequest,
    override val trackerId: String?,
    override val email: String?
) : EventRequest
