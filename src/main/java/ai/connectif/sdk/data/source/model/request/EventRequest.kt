/*
 * Declares the identity and device fields that each event request type must expose.
 */
package ai.connectif.sdk.data.source.model.request

import ai.connectif.sdk.data.model.event.DeviceInfo

interface EventRequest {
    val trackerId: String?
    val email: String?
    val deviceInfo: DeviceInfo?
}
