/*
 * Holds a search event with its required search text and converts it into a SearchRequest for the
 * API.
 */
package ai.connectif.sdk.data.model.event

import ai.connectif.sdk.data.source.model.request.SearchRequest

data class SearchInternal(
    var searchText: String,
    override var trackerId: String? = null,
    override var email: String? = null,
    override var deviceInfo: DeviceInfo? = null,
) : Event {

    fun mapToApiModel() = SearchRequest(deviceInfo, searchText, trackerId, email)
}
