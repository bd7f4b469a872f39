package ai.connectif.sdk.data.source.model.request

import ai.connectif.sdk.data.model.event.ProductBasketItemInternal
import java.math.BigDecimal
import java.util.Date

/**
 * Purchase API model
 * Represents a Purchase to be sent to the Connectif API
 */
data class PurchaseApiModel(
    val purchaseId: String,
    val products: List<ProductBasketItemInternal>,
    val totalQuantity: Int,
    val totalPrice: BigDecimal,
    val cartId: String? = null,
    val purchaseDate: Date? = null,
    val paymentMethod: String? = null,
)
