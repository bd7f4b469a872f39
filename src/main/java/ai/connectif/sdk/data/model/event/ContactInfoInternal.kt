package ai.connectif.sdk.data.model.event

import java.util.Date

/**
 * Tracking fields are mutable and default to null, so they can be set after construction.
 */
internal data class ContactInfoInternal(
    val name: String?,
    val surname: String?,
    val birthdate: Date?,
    val mobilePhone: String?,
    override var trackerId: String? = null,
    override var email: String? = null,
    override var deviceInfo: DeviceInfo? = null
) : Event
