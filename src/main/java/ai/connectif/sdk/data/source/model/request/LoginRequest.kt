/*
 * Pairs an optional token with the EventRequest identity fields for a login event.
 */
package ai.connectif.sdk.data.source.model.request

import ai.connectif.sdk.data.model.event.DeviceInfo

data class LoginRequest (
        override var deviceInfo: DeviceInfo?,
        override val trackerId: String?,
        override val email: String?,
        val token: String?
): EventRequest
