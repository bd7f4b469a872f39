/*
 * Holds a newsletter subscription event, with email, tracker and device all optional, and converts
 * it into a SubscribeNewsletterRequest.
 */
package ai.connectif.sdk.data.model.event

import ai.connectif.sdk.data.source.model.request.SubscribeNewsletterRequest

data class SubscribeNewsletterInternal(
    override var email: String? = null,
    override var trackerId: String? = null,
    override var deviceInfo: DeviceInfo? = null,
) : Event {

    fun mapToApiModel() = SubscribeNewsletterRequest(deviceInfo, trackerId, email)
}
