/*
 * Login event carrying the user's email and an optional token, which mapToApiModel passes with the
 * tracking fields into a LoginRequest.
 */
package ai.connectif.sdk.data.model.event

import ai.connectif.sdk.data.source.model.request.LoginRequest

data class LoginInternal(
    override var email: String?,
    override var trackerId: String? = null,
    override var deviceInfo: DeviceInfo? = null,
    var token: String? = null
) : Event {

    fun mapToApiModel(): LoginRequest {
        return LoginRequest(deviceInfo, trackerId, email, token)
    }
}
