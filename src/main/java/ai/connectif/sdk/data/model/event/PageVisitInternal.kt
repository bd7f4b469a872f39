/*
 * Page visit event with a required, non-null page name; mapToApiModel copies it with the tracking
 * fields into a PageVisitRequest.
 */
package ai.connectif.sdk.data.model.event

import ai.connectif.sdk.data.source.model.request.PageVisitRequest

data class PageVisitInternal(
    var pageName: String,
    override var trackerId: String? = null,
    override var email: String? = null,
    override var deviceInfo: DeviceInfo? = null
) : Event {
    fun mapToApiModel(): PageVisitRequest {
        return PageVisitRequest(deviceInfo, trackerId, email, pageName)
    }
}
