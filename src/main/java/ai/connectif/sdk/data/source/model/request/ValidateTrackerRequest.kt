/*
 * Carries a single tracker ID string as an immutable request value.
 */
package ai.connectif.sdk.data.source.model.request

data class ValidateTrackerRequest(
    val trackerId: String
)
