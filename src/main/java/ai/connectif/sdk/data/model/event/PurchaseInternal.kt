/*
 * Event for a completed purchase; mapToApiModel turns it into the request payload.
 */
package ai.connectif.sdk.data.model.event

import ai.connectif.sdk.data.source.model.request.PurchaseApiModel
import ai.connectif.sdk.data.source.model.request.PurchaseRequest
import java.math.BigDecimal
import java.util.Date

internal data class PurchaseInternal(
    val purchaseId: String,
    val products: List<ProductBasketItemInternal>,
    val totalQuantity: Int,
    val totalPrice: BigDecimal,
    val paymentMethod: String?,
    val cartId: String?,
    val purchaseDate: Date?,
    override var trackerId: String? = null,
    override var email: String? = null,
    override var deviceInfo: DeviceInfo? = null
) : Event {

    /**
     * Purchase fields go into a nested PurchaseApiModel while device info, tracker and email sit
     * at the request's top level; products are passed without per-item mapping, and totals are
     * used as given rather than computed from the items.
     */
    fun mapToApiModel(): PurchaseRequest = PurchaseRequest(
        deviceInfo = deviceInfo,
        purchase = PurchaseApiModel(
            purchaseId = purchaseId,
            products = products,
            totalQuantity = totalQuantity,
            totalPrice = totalPrice,
            cartId = cartId,
            purchaseDate = purchaseDate,
            paymentMethod = paymentMethod
        ),
        trackerId = trackerId,
        email = email
    )
}
