/*
 * Holds one cart snapshot: id, product items, total quantity and total price.
 */
package ai.connectif.sdk.data.source.model.request.cart

import java.math.BigDecimal

data class CartApiModel(val cartId: String, val products: List<ProductCartItem>, val totalQuantity: Int, val totalPrice:BigDecimal )
