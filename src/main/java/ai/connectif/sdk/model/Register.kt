/*
 * Holds a sign-up email and optional contact details and converts them into RegisterInternal. An
 * invalid email throws, while an invalid phone is only logged and blanked. The name and surname
 * pass through Utils.truncate with a limit of 150, and the other fields are copied.
 */
package ai.connectif.sdk.model

import ai.connectif.sdk.Utils
import ai.connectif.sdk.data.model.event.RegisterInternal
import ai.connectif.sdk.manager.Logger

data class Register(
    val email: String,
    val contactInfo: RegisterContactInfo? = null
) {
    internal fun mapToRegisterEventInternal() = if (!Utils.isValidEmail(email)) {
        throw IllegalArgumentException("Invalid email $email")
    } else {
        // A phone that fails validation becomes an empty string after logging, and a null phone
        // stays null; let discards the result of Logger.e.
        val phone =
            if (contactInfo?.mobilePhone != null && !Utils.isValidPhone(contactInfo.mobilePhone))
                Logger.e("Error occurred: '${contactInfo.mobilePhone}' is not a valid phone").let { "" }
            else contactInfo?.mobilePhone
        // A RegisterContactInfo is built even when contactInfo is null, in which case every input
        // to it is null.
        RegisterInternal(
            email,
            contactInfo = RegisterContactInfo(
                name = Utils.truncate(contactInfo?.name, 150),
                surname = Utils.truncate(contactInfo?.surname, 150),
                birthdate = contactInfo?.birthdate,
                mobilePhone = phone,
                newsletterSubscriptionStatus = contactInfo?.newsletterSubscriptionStatus,
                smsSubscriptionStatus = contactInfo?.smsSubscriptionStatus
            )
        )
    }
}
