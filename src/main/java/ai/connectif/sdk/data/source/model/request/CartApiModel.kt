/*
 * Holds a cart's id, item list and totals; the totals are stored as passed, never recomputed from
 * products.
 */
package ai.connectif.sdk.data.source.model.request

import ai.connectif.sdk.data.model.event.ProductBasketItemInternal

import java.math.BigDecimal

data class CartApiModel (
        val cartId: String,
        val products: List<ProductBasketItemInternal>,
        val totalQuantity: Int,
        val totalPrice: BigDecimal
)
