package ai.connectif.sdk.data.error

/**
 * The tracking API rejected the api key (HTTP 401).
 */
class UnauthorizedApiException(message: String?, cause: Throwable?) : Exception(message, cause)
