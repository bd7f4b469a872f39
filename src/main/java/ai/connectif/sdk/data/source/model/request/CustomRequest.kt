/*
 * Describes a custom event with an arbitrary payload; because defaulted fields precede trackerId
 * and email, skipping those defaults requires named arguments.
 */
package ai.connectif.sdk.data.source.model.request

import ai.connectif.sdk.data.model.event.DeviceInfo

data class CustomRequest(
        override var deviceInfo: DeviceInfo?,
        val payload: Any? = null,
        val eventId: String? = null,
        val eventAlias: String? = null,
        override val trackerId: String?,
        override val email: String?
): EventRequest {

}
