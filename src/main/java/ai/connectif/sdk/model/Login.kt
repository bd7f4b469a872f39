package ai.connectif.sdk.model

import ai.connectif.sdk.Utils
import ai.connectif.sdk.data.model.event.LoginInternal

/**
 * Class that represents the login event.
 *
 * @property email The email of the user. Mandatory.
 */
data class Login(val email: String) {
    internal fun mapToLoginEventInternal(): LoginInternal {
        // Unlike an invalid phone in ContactInfo, a bad email throws IllegalArgumentException.
        require(Utils.isValidEmail(email)) {
            "Invalid email $email"
        }

        return LoginInternal(email)
    }
}
