/*
 * Carries a product's catalog data and converts it into a ProductRequest for product-visit calls.
 * Four fields are required and all others default to null; the mapping copies every field as is,
 * except availability, which becomes its string code.
 */
package ai.connectif.sdk.model

import ai.connectif.sdk.data.source.model.request.ProductRequest
import java.math.BigDecimal
import java.util.Date

data class Product(
	val productDetailUrl: String,
	val productId: String,
	val name: String,
	val unitPrice: BigDecimal,
	val description: String? = null,
	val imageUrl: String? = null,
	val availability: Availability? = null,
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
) {
	/**
	 * Internal, so code outside the module only builds Product objects. A null availability maps
	 * to a null string rather than to a default value.
	 */
	internal fun mapToProductVisit() = ProductRequest(
		productDetailUrl = productDetailUrl,
		productId = productId,
		name = name,
		unitPrice = unitPrice,
		description = description,
		imageUrl = imageUrl,
		availability = availability?.value,
		categories = categories,
		tags = tags,
		brand = brand,
		reviewCount = reviewCount,
		rating = rating,
		ratingCount = ratingCount,
		thumbnailUrl = thumbnailUrl,
		relatedExternalProductIds = relatedExternalProductIds,
		priority = priority,
		unitPriceOriginal = unitPriceOriginal,
		unitPriceWithoutVAT = unitPriceWithoutVAT,
		discountedAmount = discountedAmount,
		discountedPercentage = discountedPercentage,
		publishedAt = publishedAt,
		customField1 = customField1,
		customField2 = customField2,
		customField3 = customField3
	)

	/**
	 * The value string is what goes into the request, so IN_STOCK is sent as "instock". Renaming a
	 * constant leaves the sent string unchanged.
	 */
	enum class Availability(val value: String) {
		IN_STOCK("instock"),
		OUT_OF_STOCK("outofstock")
	}
}
