/*
 * Wraps search text and converts it to the internal search event.
 */
package ai.connectif.sdk.model

import ai.connectif.sdk.Utils
import ai.connectif.sdk.data.model.event.SearchInternal

data class Search(
    var searchText: String
) {
    internal fun mapToSearchEventInternal(): SearchInternal {
        // Empty text throws IllegalArgumentException; whitespace-only text still passes.
        require(searchText != "") { "searchText cannot be empty string" }
        return SearchInternal(Utils.truncate(searchText, 50).toString())
    }
}
