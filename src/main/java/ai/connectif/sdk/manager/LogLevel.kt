/*
 * Declaration order matters, because Logger compares levels with >=.
 */
package ai.connectif.sdk.manager

enum class LogLevel {
    NONE,
    ERROR,
    WARN,
    INFO
}
