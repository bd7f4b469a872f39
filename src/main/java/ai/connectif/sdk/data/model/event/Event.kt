package ai.connectif.sdk.data.model.event

/**
 * The tracking fields every request carries; push token events implement it from their own package.
 */
interface Event {
    var trackerId: String?
    var email: String?
    var deviceInfo: DeviceInfo?
}
