/*
 * Wraps a Product for a product-visit event and converts it into ProductVisitInternal. The
 * conversion first rejects bad required fields by throwing IllegalArgumentException. It then
 * passes text, list and numeric fields through the Utils helpers. It returns a copy of the product
 * in which only those fields are replaced.
 */
package ai.connectif.sdk.model

import ai.connectif.sdk.Utils
import ai.connectif.sdk.data.model.event.ProductVisitInternal

data class ProductVisit(
    val product: Product
) {
    internal fun mapToProductVisitEventInternal(): ProductVisitInternal {
        if (product.name == "")
            throw IllegalArgumentException("name cannot be empty")
        if (product.productId == "")
            throw IllegalArgumentException("productId cannot be empty")
        // An overlong productId throws, while an overlong name is shortened further down. For
        // example, a 60-character productId fails here instead of being cut to 50.
        if (product.productId.length > 50) {
            throw IllegalArgumentException("productId cannot have a length greater than 50")
        }
        if (product.productDetailUrl == "")
            throw IllegalArgumentException("productDetailUrl cannot be empty")
        // productDetailUrl is checked for emptiness first and then for URL form, while imageUrl
        // and thumbnailUrl go straight to requireValidUrl.
        Utils.requireValidUrl(product.productDetailUrl, "productDetailUrl")
        Utils.requireValidUrl(product.imageUrl, "imageUrl")
        Utils.requireValidUrl(product.thumbnailUrl, "thumbnailUrl")

        // Truncate fields to their maximum lengths and ensure numeric fields are positive
        val name = Utils.truncate(product.name, 50).toString()
        val description = Utils.truncate(product.description, 1000)
        // Each list goes through the three-argument truncate with a limit of 20 and its field
        // name, and every entry of the result is then cut to 50. The safe call keeps a null list
        // null.
        val categories = Utils.truncate(product.categories, 20, "categories")?.map { Utils.truncate(it, 50).toString() }
        val tags = Utils.truncate(product.tags, 20, "tags")?.map { Utils.truncate(it, 50).toString() }
        val brand = Utils.truncate(product.brand, 50)
        val customField1 = Utils.truncate(product.customField1, 1000)
        val customField2 = Utils.truncate(product.customField2, 1000)
        val customField3 = Utils.truncate(product.customField3, 1000)
        val relatedExternalProductIds = Utils.truncate(product.relatedExternalProductIds, 20, "relatedExternalProductIds")
        val rating = Utils.ensurePositive(product.rating, "rating")
        val ratingCount = Utils.ensurePositive(product.ratingCount, "ratingCount")
        val reviewCount = Utils.ensurePositive(product.reviewCount, "reviewCount")
        val priority = Utils.ensurePositive(product.priority, "priority")

        // Fields not named in copy, such as productId and the URLs, reach the event unchanged.
        return ProductVisitInternal(
            product = product.copy(
                name = name,
                description = description,
                categories = categories,
                tags = tags,
                brand = brand,
                reviewCount = reviewCount,
                rating = rating,
                ratingCount = ratingCount,
                relatedExternalProductIds = relatedExternalProductIds,
                priority = priority,
                customField1 = customField1,
                customField2 = customField2,
                customField3 = customField3
            )
        )
    }
}
