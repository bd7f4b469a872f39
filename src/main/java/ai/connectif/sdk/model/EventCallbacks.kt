package ai.connectif.sdk.model

/**
 * Interface that represents a basic callback.
 */
interface EventCallbacks {
    /**
     * Function is raised when the event is sent successfully.
     */
    fun onSuccess()

    /**
     * Function is raised when the event is rejected.
     *
     * @param message Error message.
     */
    fun onError(message: String?)
}
