/*
 * Holds one page-visit event: nullable device, tracker and email, plus a required page name.
 */
package ai.connectif.sdk.data.source.model.request

import ai.connectif.sdk.data.model.event.DeviceInfo

data class PageVisitRequest(
    override var deviceInfo: DeviceInfo?,
    override val trackerId: String?,
    override val email: String?,
    val pageName: String
) : EventRequest
