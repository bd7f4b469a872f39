/*
 * Holds optional registration contact fields; each defaults to null, so callers pass only known
 * ones.
 */
package ai.connectif.sdk.model

import java.util.Date

data class RegisterContactInfo(
    val name: String? = null,
    val surname: String? = null,
    val birthdate: Date? = null,
    val mobilePhone: String? = null,
    val newsletterSubscriptionStatus: SubscriptionStatus? = null,
    val smsSubscriptionStatus: SubscriptionStatus? = null
)
