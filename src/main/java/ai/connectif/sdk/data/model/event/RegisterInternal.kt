/*
 * Holds a registration event and flattens it, with its optional contact details, into a
 * RegisterRequest for the API.
 */
package ai.connectif.sdk.data.model.event

import ai.connectif.sdk.data.source.model.request.RegisterRequest
import ai.connectif.sdk.model.RegisterContactInfo

data class RegisterInternal(
    override var email: String?,
    override var trackerId: String? = null,
    override var deviceInfo: DeviceInfo? = null,
    var token: String? = null,
    var contactInfo: RegisterContactInfo?,
) : Event {

    /**
     * A null contactInfo sends all six contact fields as null; subscription statuses are sent by
     * their value.
     */
    fun mapToApiModel() = RegisterRequest(
        deviceInfo,
        trackerId,
        email,
        token,
        contactInfo?.name,
        contactInfo?.surname,
        contactInfo?.birthdate,
        contactInfo?.mobilePhone,
        contactInfo?.newsletterSubscriptionStatus?.value,
        contactInfo?.smsSubscriptionStatus?.value,
    )
}
