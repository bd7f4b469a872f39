/*
 * One product line of a basket or purchase: the ID, name, detail URL, unit price, quantity and
 * line price are required, and every other attribute defaults to null.
 */
package ai.connectif.sdk.data.model.event

import java.math.BigDecimal
import java.util.Date

/**
 * Quantity and price come after parameters with defaults, so callers that skip optional ones must
 * pass them by name; as a plain class, instances compare by reference.
 */
class ProductBasketItemInternal(
    val productDetailUrl: String,
    val productId: String,
    val name: String,
    val unitPrice: BigDecimal,
    val description: String? = null,
    val imageUrl: String? = null,
    val categories: List<String>? = null,
    val tags: List<String>? = null,
    val brand: String? = null,
    val reviewCount: Int? = null,
    val rating: Double? = null,
    val ratingCount: Int? = null,
    val thumbnailUrl: String? = null,
    val unitPriceOriginal: BigDecimal? = null,
    val unitPriceWithoutVAT: BigDecimal? = null,
    val discountedAmount: BigDecimal? = null,
    val discountedPercentage: Double? = null,
    val publishedAt: Date? = null,
    val customField1: String? = null,
    val customField2: String? = null,
    val customField3: String? = null,
    val quantity: Int,
    val price: BigDecimal,
)
