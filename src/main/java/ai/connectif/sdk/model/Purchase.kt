/*
 * Holds a completed purchase and converts it into PurchaseInternal. The conversion checks ids,
 * quantity and the product list, and the first failure throws IllegalArgumentException. It then
 * maps each basket item through its own conversion and passes the payment method through
 * Utils.truncate before building the result.
 */
package ai.connectif.sdk.model

import ai.connectif.sdk.Utils
import ai.connectif.sdk.data.model.event.PurchaseInternal
import java.math.BigDecimal
import java.util.Date

data class Purchase(
    val purchaseId: String,
    val products: List<ProductBasketItem>,
    val totalQuantity: Int,
    val totalPrice: BigDecimal,
    val cartId: String,
    val paymentMethod: String?,
    val purchaseDate: Date?
) {
    internal fun mapToPurchaseInternal(): PurchaseInternal {
        if (purchaseId.length > 50) {
            throw IllegalArgumentException("purchaseId cannot have a length greater than 50")
        }
        if (cartId == "") {
            throw IllegalArgumentException("cartId cannot be empty")
        }
        if (cartId.length > 50) {
            throw IllegalArgumentException("cartId cannot have a length greater than 50")
        }
        // Zero or a negative totalQuantity fails, and the value is not compared with the products
        // list.
        if (totalQuantity < 1) {
            throw IllegalArgumentException("totalQuantity should be greater than or equal to 1")
        }
        if (products.isEmpty())
            throw IllegalArgumentException("products cannot be empty")

        // An exception thrown while mapping any item stops the whole conversion.
        val productsValidated = products.map { it.mapToProductBasketItemInternal() }

        // Payment method is limited to 50 characters
        val paymentMethodTrunc = Utils.truncate(paymentMethod, 50)

        // Arguments are positional, so this order must match PurchaseInternal's constructor, which
        // takes the payment method before cartId.
        return PurchaseInternal(
            purchaseId,
            productsValidated,
            totalQuantity,
            totalPrice,
            paymentMethodTrunc,
            cartId,
            purchaseDate
        )
    }
}
