package ai.connectif.sdk.data.error

/**
 * An error answered by the tracking API, with the HTTP failure as its cause.
 */
class ConnectifApiException(message: String?, cause: Throwable?) : Exception(message, cause)
