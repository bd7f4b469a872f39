/*
 * Pairs optional contact details with the EventRequest identity fields; as a plain class it
 * compares by reference, and deviceInfo cannot be reassigned.
 */
package ai.connectif.sdk.data.source.model.request

import ai.connectif.sdk.data.model.event.DeviceInfo

import java.util.Date

class ContactInfoRequest (
        override val trackerId: String?,
        override val email: String?,
        override val deviceInfo: DeviceInfo?,
        val name: String?,
        val surname: String?,
        val birthdate: Date?,
        val mobilePhone: String?
): EventRequest
