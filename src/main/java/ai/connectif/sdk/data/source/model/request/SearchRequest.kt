/*
 * Carries a search event: the shared EventRequest fields plus searchText, the only non-nullable
 * field.
 */
package ai.connectif.sdk.data.source.model.request

import ai.connectif.sdk.data.model.event.DeviceInfo

data class SearchRequest (
    override var deviceInfo: DeviceInfo?,
    val searchText: String,
    override val trackerId: String?,
    override val email: String?
) : EventRequest
