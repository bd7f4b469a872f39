/*
 * Calls the model mappers directly, with no SDK or server, to pin down their rules. The
 * map…Internal methods throw IllegalArgumentException with a fixed message for input they refuse.
 * They cut text to a length limit and lists to twenty entries, turn negative ratings and
 * priorities into null, and send rejected phone numbers as empty strings. A last test feeds
 * ValidationException.fromHttpException 422 answers to show when the body's errors list is used
 * and when a fallback message replaces it.
 */
package ai.connectif.sdk

import ai.connectif.sdk.data.error.ValidationException
import ai.connectif.sdk.model.Cart
import ai.connectif.sdk.model.ContactInfo
import ai.connectif.sdk.model.Login
import ai.connectif.sdk.model.PageVisit
import ai.connectif.sdk.model.Product
import ai.connectif.sdk.model.ProductBasketItem
import ai.connectif.sdk.model.ProductVisit
import ai.connectif.sdk.model.Purchase
import ai.connectif.sdk.model.Register
import ai.connectif.sdk.model.RegisterContactInfo
import ai.connectif.sdk.model.Search
import java.math.BigDecimal
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class ModelRulesTest {
    private val url = "https://shop.example/p/1"
    private val item = ProductBasketItem(url, "p1", "Shirt", BigDecimal.ONE, quantity = 1, price = BigDecimal.ONE)
    private val product = Product(url, "p1", "Shirt", BigDecimal.ONE)
    /**
     * Sixty characters, ten past the fifty-character limit of most fields here; for example, a
     * sixty-x pageName comes back as fifty x.
     */
    private val long = "x".repeat(60)

    /**
     * Passes only if map throws IllegalArgumentException with exactly this message. A normal
     * return hits fail, whose AssertionError is not caught here, and any other exception type
     * propagates too.
     */
    private fun rejects(message: String, map: () -> Any) {
        try {
            map()
            fail("accepted, expected: $message")
        } catch (e: IllegalArgumentException) {
            assertEquals(message, e.message)
        }
    }

    @Test
    fun mappersRejectInvalidInput() {
        rejects("pageName cannot be empty string") { PageVisit("").mapToPageVisitEventInternal() }
        rejects("searchText cannot be empty string") { Search("").mapToSearchEventInternal() }
        // Login and Register use the same message form: "Invalid email " followed by the address.
        rejects("Invalid email bad@") { Login("bad@").mapToLoginEventInternal() }
        rejects("Invalid email bad@") { Register("bad@").mapToRegisterEventInternal() }
        rejects("cartId cannot be empty") { Cart("", listOf(item), 1, BigDecimal.ONE).mapToCartInternal() }
        rejects("cartId cannot have a length greater than 50") { Cart(long, listOf(item), 1, BigDecimal.ONE).mapToCartInternal() }
        // A basket item needs a quantity of at least 1, so 0 is refused.
        rejects("quantity should be greater than or equal to 1") { item.copy(quantity = 0).mapToProductBasketItemInternal() }
        // When imageUrl is given, it must parse as an absolute URL.
        rejects("imageUrl should be a valid absolute URL") { item.copy(imageUrl = "not a url").mapToProductBasketItemInternal() }
        rejects("productId cannot have a length greater than 50") { ProductVisit(product.copy(productId = long)).mapToProductVisitEventInternal() }
        rejects("productDetailUrl cannot be empty") { ProductVisit(product.copy(productDetailUrl = "")).mapToProductVisitEventInternal() }
        rejects("products cannot be empty") { Purchase("o1", listOf(), 1, BigDecimal.ONE, "c1", null, null).mapToPurchaseInternal() }
        rejects("totalQuantity should be greater than or equal to 1") { Purchase("o1", listOf(item), 0, BigDecimal.ONE, "c1", null, null).mapToPurchaseInternal() }
    }

    @Test
    fun mappersTruncateLongTextAndDropNegativeNumbers() {
        assertEquals("x".repeat(50), PageVisit(long).mapToPageVisitEventInternal().pageName)
        assertEquals("x".repeat(50), Search(long).mapToSearchEventInternal().searchText)

        // Twenty-five 60-character categories become twenty 50-character ones, so both the list
        // and each entry are cut; a rating of -1.0 becomes null rather than an error.
        val basketItem = item.copy(categories = List(25) { long }, brand = long, rating = -1.0).mapToProductBasketItemInternal()
        assertEquals(List(20) { "x".repeat(50) }, basketItem.categories)
        assertEquals("x".repeat(50), basketItem.brand)
        assertNull(basketItem.rating)

        // Product visits follow the same rules: the name is cut to 50, 25 related ids drop to 20,
        // and priority -1 becomes null.
        val visited = ProductVisit(product.copy(name = long, relatedExternalProductIds = List(25) { "id" }, priority = -1))
            .mapToProductVisitEventInternal().product
        assertEquals("x".repeat(50), visited.name)
        assertEquals(20, visited.relatedExternalProductIds!!.size)
        assertNull(visited.priority)

        assertEquals("x".repeat(50), Purchase("o1", listOf(item), 1, BigDecimal.ONE, "c1", long, null).mapToPurchaseInternal().paymentMethod)
        // A contact name allows 150 characters, so 160 are cut to 150.
        assertEquals("x".repeat(150), ContactInfo(name = "x".repeat(160)).mapToContactInfoInternal().name)
    }

    @Test
    fun invalidPhonesAreSentEmpty() {
        // A rejected number is replaced by an empty string instead of failing the mapping; "600"
        // and "+0123" are rejected, while "+34600000000" is kept.
        assertEquals("", ContactInfo(mobilePhone = "600").mapToContactInfoInternal().mobilePhone)
        val register = Register("a@example.com", RegisterContactInfo(mobilePhone = "+0123")).mapToRegisterEventInternal()
        assertEquals("", register.contactInfo!!.mobilePhone)
        assertEquals("+34600000000", ContactInfo(mobilePhone = "+34600000000").mapToContactInfoInternal().mobilePhone)
    }

    @Test
    fun validationErrorsFallBackWhenTheBodyHasNoErrorsList() {
        // Builds a Retrofit 422 error response around the raw body and returns the messages
        // ValidationException extracts from it.
        fun errors(body: String) =
            ValidationException.fromHttpException(HttpException(Response.error<Any>(422, body.toResponseBody()))).messageErrors

        assertEquals(listOf("a is required"), errors("""{"errors":["a is required"]}"""))
        // A JSON object without errors and a non-JSON body both give the single fallback message
        // instead of throwing.
        assertEquals(listOf("An error occurred, but could not parse the error details."), errors("""{"message":"x"}"""))
        assertEquals(listOf("An error occurred, but could not parse the error details."), errors("<html>"))
    }
}
