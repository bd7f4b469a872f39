/*
 * Holds a contact-info event whose profile fields are all optional, and maps it field for field
 * into a ContactInfoRequest.
 */
package ai.connectif.sdk.data.model.event

import ai.connectif.sdk.data.source.model.request.ContactInfoRequest
import java.util.Date

internal data class ContactInfoInternal(
    val name: String?,
    val surname: String?,
    val birthdate: Date?,
    val mobilePhone: String?,
    override var trackerId: String? = null,
    override var email: String? = null,
    override var deviceInfo: DeviceInfo? = null
) : Event

internal fun ContactInfoInternal.mapToApiModel(): ContactInfoRequest {
    // Arguments are positional: identity fields first, then name, surname, birthdate and phone.
    // This order must match ContactInfoRequest's constructor.
    return ContactInfoRequest(
        trackerId,
        email,
        deviceInfo,
        name,
        surname,
        birthdate,
        mobilePhone
    )
}
