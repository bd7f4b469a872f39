/*
 * Carries one purchase for a request; cart id, purchase date and payment method default to null
 * when omitted.
 */
package ai.connectif.sdk.data.source.model.request.purchase

import java.math.BigDecimal
import java.util.Date

data class PurchaseApiModel(
    val purchaseId: String,
    val products: List<ProductPurchaseItem>,
    val totalQuantity: Int,
    val totalPrice: BigDecimal,
    val cartId: String? = null,
    val purchaseDate: Date? = null,
    val paymentMethod: String? = null
)
