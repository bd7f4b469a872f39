package ai.connectif.sdk.model

import ai.connectif.sdk.Utils
import ai.connectif.sdk.data.model.event.ProductBasketItemInternal
import java.math.BigDecimal
import java.util.Date

/**
 * Represents a product in a basket for tracking purchase intent.
 *
 * This class models a product that the user has added to their shopping basket
 * (cart). This event helps identify what products people consider purchasing
 * in each browsing and purchasing session.
 *
 * The product's values of categories and tags are limited to 50 characters per entry
 * and 20 entries.
 *
 * Example: 
 * ```
 * val product = ProductBasketItem(
 *     productDetailUrl = "https://example.com/products/123",
 *     productId = "PROD123",
 *     name = "Blue T-Shirt",
 *     unitPrice = BigDecimal("29.99"),
 *     quantity = 2,
 *     price = BigDecimal("59.98")
 * )
 * ```
 *
 * @property productDetailUrl Detail page URL.
 * @property quantity Quantity must be >= 1.
 * @property price Total price.
 * @property productId Required, max length 50 characters.
 * @property name Required, max length 50 characters.
 * @property unitPrice Price for a single unit.
 * @property description Max length 1000 characters.
 * @property imageUrl Product image URL. It must be a valid URL.
 * @property categories Max 50 characters per category. A maximum of 20 categories are considered.
 * This should be similar across products. Eg. product types should be in this field. If the value of a category has more than 50 characters
 * then it is truncated to fit.
 * @property tags Max 50 characters per tag. A maximum of 20 tags are considered.
 * This should be similar across products. Eg. product styles should be in this field. If the length of the tag is higher than 50 characters
 * then it gets truncated to fit.
 * @property brand Max 50 characters. It is truncated to fit if the input string exceeds the limit.
 * @property reviewCount Must be positive or null.
 * @property rating Must be positive or null.
 * @property ratingCount Must be positive or null.
 * @property thumbnailUrl Thumbnail image URL. It must be a valid URL.
 * @property unitPriceOriginal Original price before any discount.
 * @property unitPriceWithoutVAT Price without VAT.
 * @property discountedAmount Discounted/sales amount.
 * @property discountedPercentage Discounted percentage.
 * @property publishedAt Date when the product was published (used to check the product's age).
 * @property customField1 Custom field 1: up to 1000 characters, a field to store additional data for building rules, text insertions, badges, recommendations, etc.
 * @property customField2 Custom field 2: up to 1000 characters, a field to store additional data for building rules, text insertions, badges, recommendations, etc.
 * @property customField3 Custom field 3: up to 1000 characters, a field to store additional data for building rules, text insertions, badges, recommendations, etc.
 */
data class ProductBasketItem(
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
    val price: BigDecimal
) {

    /**
     * Validates every argument before building anything, so a bad value throws
     * IllegalArgumentException and no internal item is produced.
     */
    fun mapToProductBasketItemInternal(): ProductBasketItemInternal {
        // Zero or a negative quantity is rejected here rather than clamped.
        require(quantity >= 1) { "quantity should be greater than or equal to 1" }
        // Only the exact empty string fails; a name made of spaces passes.
        require(name != "") { "name cannot be empty" }
        require(productId != "") { "productId cannot be empty" }
        // Unlike name and brand, productId is rejected when too long instead of truncated. count()
        // counts UTF-16 chars, so 50 ids pass and 51 fail.
        require(productId.count() <= 50) { "productId cannot have a length greater than 50" }
        // The empty check runs first so an empty URL gets this message rather than the one from
        // requireValidUrl.
        require(productDetailUrl != "") { "productDetailUrl cannot be empty" }

        Utils.requireValidUrl(productDetailUrl, "productDetailUrl")
        // imageUrl and thumbnailUrl are nullable while productDetailUrl is not, and they are
        // checked with the same helper.
        Utils.requireValidUrl(imageUrl, "imageUrl")
        Utils.requireValidUrl(thumbnailUrl, "thumbnailUrl")

        // Lists are cut to 20 entries before each entry is cut to 50 chars, so 25 categories yield
        // 20. Prices, discounts and publishedAt are copied unchanged, and price is not compared
        // with unitPrice times quantity, for example 2 × 29.99 = 59.98.
        return ProductBasketItemInternal(
            productDetailUrl = productDetailUrl,
            productId = productId,
            name = Utils.truncate(name, 50).toString(),
            unitPrice = unitPrice,
            description = Utils.truncate(description, 1000),
            imageUrl = imageUrl,
            categories = Utils.truncate(categories, 20, "categories")?.map { Utils.truncate(it, 50).toString() }, // not null string can be truncated
            tags =  Utils.truncate(tags, 20, "tags")?.map { Utils.truncate(it, 50).toString() }, // not null string can be truncated
            brand = Utils.truncate(brand, 50),
            reviewCount = Utils.ensurePositive(reviewCount, "reviewCount"),
            rating = Utils.ensurePositive(rating, "rating"),
            ratingCount = Utils.ensurePositive(ratingCount, "ratingCount"),
            thumbnailUrl = thumbnailUrl,
            unitPriceOriginal = unitPriceOriginal,
            unitPriceWithoutVAT = unitPriceWithoutVAT,
            discountedAmount = discountedAmount,
            discountedPercentage = discountedPercentage,
            publishedAt = publishedAt,
            customField1 = Utils.truncate(customField1, 1000),
            customField2 = Utils.truncate(customField2, 1000),
            customField3 = Utils.truncate(customField3, 1000),
            quantity = quantity,
            price = price
        )
    }

}
