package ai.connectif.sdk.model

import ai.connectif.sdk.data.model.event.CartInternal
import java.math.BigDecimal

/**
 * Class that represents the shopping cart.
 *
 * @property cartId The ID of the cart. Mandatory.
 * @property products A list of [ProductBasketItem] objects. Mandatory.
 * @property totalQuantity The total quantity of [products]. Mandatory.
 * @property totalPrice The total price of [products]. Mandatory.
 */
data class Cart(
    val cartId: String,
    val products: List<ProductBasketItem>,
    val totalQuantity: Int,
    val totalPrice: BigDecimal
) {
    /**
     * Validates cartId, then maps each product. require throws IllegalArgumentException on
     * failure. totalQuantity and totalPrice pass through as given and are not recomputed from
     * products.
     */
    internal fun mapToCartInternal(): CartInternal {
        require(cartId != "") {
            "cartId cannot be empty"
        }

        // A 50-character id is accepted; 51 throws.
        require(cartId.length <= 50) {
            "cartId cannot have a length greater than 50"
        }

        return CartInternal(
            cartId = cartId,
            products = products.map { it.mapToProductBasketItemInternal() },
            totalPrice = totalPrice,
            totalQuantity = totalQuantity
        )
    }
}
