/*
 * Holds a cart event with its products and totals, plus Event's tracker, email and device fields,
 * which are var so they can be set after construction.
 */
package ai.connectif.sdk.data.model.event

import ai.connectif.sdk.data.source.model.request.CartApiModel
import ai.connectif.sdk.data.source.model.request.CartRequest
import java.math.BigDecimal

internal data class CartInternal(
    val cartId: String,
    val products: List<ProductBasketItemInternal>,
    val totalPrice: BigDecimal,
    val totalQuantity: Int,
    override var trackerId: String? = null,
    override var email: String? = null,
    override var deviceInfo: DeviceInfo? = null
): Event {
    fun mapToApiModel(): CartRequest {
        // The arguments go in the order id, products, quantity, price, which differs from this
        // class's order. The identity fields sit beside the model in CartRequest.
        val cartApiModel = CartApiModel(
            cartId, products, totalQuantity, totalPrice
        )
        return CartRequest(
            deviceInfo,
            cartApiModel,
            trackerId,
            email
        )
    }
}
