/*
 * Holds mutable device info and an optional email for a new-tracker request, outside the
 * EventRequest interface.
 */
package ai.connectif.sdk.data.source.model.request

import ai.connectif.sdk.data.model.event.DeviceInfo

data class GetNewTrackerRequest (
        var deviceInfo: DeviceInfo?,
        var email: String?
)
