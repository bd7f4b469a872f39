/*
 * Two subscription states, each paired with a lowercase string value.
 */
package ai.connectif.sdk.model

enum class SubscriptionStatus(val value: String) {
    SUBSCRIBED("subscribed"), NONE("none")
}
