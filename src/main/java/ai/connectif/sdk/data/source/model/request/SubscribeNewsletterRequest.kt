/*
 * Carries a newsletter subscription event with only the shared EventRequest fields, all nullable.
 */
package ai.connectif.sdk.data.source.model.request

import ai.connectif.sdk.data.model.event.DeviceInfo

data class SubscribeNewsletterRequest (
    override var deviceInfo: DeviceInfo?,
    override val trackerId: String?,
    override val email: String?
) : EventRequest
