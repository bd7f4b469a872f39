package ai.connectif.sdk.data.source.model.response

/**
 * Represents the response received after sending an event to the Connectif API.
 *
 * @property trackerId An optional identifier for the tracker. Can be null if not provided.
 */
data class SendEventResponse(
    val trackerId: String? = null
)
