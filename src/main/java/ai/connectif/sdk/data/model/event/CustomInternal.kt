/*
 * Holds a custom event with its tracking fields and maps it to a CustomRequest.
 */
package ai.connectif.sdk.data.model.event

import ai.connectif.sdk.data.source.model.request.CustomRequest

data class CustomInternal(
    val payload: Any,
    val eventId: String? = null,
    val eventAlias: String? = null,
    override var trackerId: String? = null,
    override var email: String? = null,
    override var deviceInfo: DeviceInfo? = null
) : Event {

    init {
        // Exactly one of eventId or eventAlias must be set; passing both or neither throws
        // IllegalArgumentException at construction.
        require((eventId != null) xor (eventAlias != null)) {
            "An eventId or eventAlias must be provided, but not both."
        }
    }
    fun mapToApiModel(): CustomRequest {
        return CustomRequest(deviceInfo, payload, eventId, eventAlias, trackerId, email)
    }
}
