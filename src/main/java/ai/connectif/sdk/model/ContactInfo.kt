package ai.connectif.sdk.model

import ai.connectif.sdk.Utils
import ai.connectif.sdk.data.model.event.ContactInfoInternal
import ai.connectif.sdk.manager.Logger
import java.util.Date

/**
 * Class that represents additional information of contacts.
 *
 * @property name The name of the contact.
 * @property surname The surname of the contact.
 * @property birthdate The birthdate of the contact.
 * @property mobilePhone The mobile phone number of the contact.
 */
data class ContactInfo(
    val name: String? = null,
    val surname: String? = null,
    val birthdate: Date? = null,
    val mobilePhone: String? = null
) {
    internal fun mapToContactInfoInternal(): ContactInfoInternal {
        var validMobilePhone: String? = mobilePhone
        // A null or empty phone passes through unchanged. An invalid one becomes an empty string
        // and is logged rather than thrown, so the rest of the contact still maps.
        if (!mobilePhone.isNullOrEmpty() && !Utils.isValidPhone(mobilePhone)) {
            validMobilePhone = ""
            Logger.e("Error occurred: '$mobilePhone' is not a valid phone")
        }
        return ContactInfoInternal(
            Utils.truncate(name, 150),
            Utils.truncate(surname, 150),
            birthdate,
            validMobilePhone
        )
    }
}
