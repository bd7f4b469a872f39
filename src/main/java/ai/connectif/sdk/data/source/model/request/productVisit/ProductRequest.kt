/*
 * Holds one product as plain immutable data. Only the detail page URL, id, name and unit price
 * must be given; every other field defaults to null, so callers set just the details they have.
 */
package ai.connectif.sdk.data.source.model.request.productVisit

import java.math.BigDecimal
import java.util.Date

data class ProductRequest(
    val productDetailUrl: String,
    val productId: String,
    val name: String,
    val unitPrice: BigDecimal,
    val description: String? = null,
    val imageUrl: String? = null,
    val availability: String? = null,
    val categories: List<String>? = null,
    val tags: List<String>? = null,
    val brand: String? = null,
    val reviewCount: Int? = null,
    val rating: Double? = null,
    val ratingCount: Int? = null,
    val thumbnailUrl: String? = null,
    val relatedExternalProductIds: List<String>? = null,
    val priority: Int? = null,
    val unitPriceOriginal: BigDecimal? = null,
    val unitPriceWithoutVAT: BigDecimal? = null,
    val discountedAmount: BigDecimal? = null,
    val discountedPercentage: Double? = null,
    val publishedAt: Date? = null,
    val customField1: String? = null,
    val customField2: String? = null,
    val customField3: String? = null
)
