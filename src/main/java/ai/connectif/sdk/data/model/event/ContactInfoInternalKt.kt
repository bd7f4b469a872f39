@file:JvmName("ContactInfoInternalKt")

package ai.connectif.sdk.data.model.event

import ai.connectif.sdk.data.source.model.request.ContactInfoRequest

/**
 * Arguments are positional. Tracking fields come before the contact fields.
 */
internal fun ContactInfoInternal.mapToApiModel(): ContactInfoRequest {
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
