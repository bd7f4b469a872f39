/*
 * Carries a register event: the shared EventRequest fields plus a token and profile and
 * subscription-status fields, every one nullable.
 */
package ai.connectif.sdk.data.source.model.request

import ai.connectif.sdk.data.model.event.DeviceInfo
import java.util.Date

/**
 * Only deviceInfo is a var, so it can be set after construction.
 */
data class RegisterRequest (
    override var deviceInfo: DeviceInfo?,
    override val trackerId: String?,
    override val email: String?,
    val token: String?,
    val name: String?,
    val surname: String?,
    val birthdate: Date?,
    val mobilePhone: String?,
    val newsletterSubscriptionStatus : String?,
    val smsSubscriptionStatus : String?
) : EventRequest
