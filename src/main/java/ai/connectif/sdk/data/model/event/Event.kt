package ai.connectif.sdk.data.model.event

/**
 * Sealed, so implementers share this module and package and a when over Event can be exhaustive.
 */
sealed interface Event {
    var trackerId: String?
    var email: String?
    var deviceInfo: DeviceInfo?
}
