/*
 * Carries a push token together with the Event fields, all of them mutable, and turns them into
 * the request model that goes to the API.
 */
package ai.connectif.sdk.data.model.push

import ai.connectif.sdk.data.model.event.DeviceInfo
import ai.connectif.sdk.data.model.event.Event
import ai.connectif.sdk.data.source.model.request.AddPushTokenRequest

internal data class AddPushTokenInternal(
    var token: String,
    override var trackerId: String? = null,
    override var email: String? = null,
    override var deviceInfo: DeviceInfo? = null
): Event {
    /**
     * Passes the fields by position in the order deviceInfo, token, trackerId, email, and unset
     * fields stay null.
     */
    fun mapToApiModel() = AddPushTokenRequest(deviceInfo, token, trackerId, email)
}
