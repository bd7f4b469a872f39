/*
 * String-keyed custom event values; defaults to an empty map but also accepts null.
 */
package ai.connectif.sdk.model.customevent

data class CustomEvent(
    val values: Map<String, CustomEventValue>? = emptyMap()
)
