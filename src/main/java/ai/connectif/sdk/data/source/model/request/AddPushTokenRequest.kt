/*
 * Carries a push token alongside the tracker, email and device fields every EventRequest shares.
 */
package ai.connectif.sdk.data.source.model.request

import ai.connectif.sdk.data.model.event.DeviceInfo

data class AddPushTokenRequest (
        override var deviceInfo: DeviceInfo?,
        val token: String,
        override val trackerId: String?,
        override val email: String?
): EventRequest
