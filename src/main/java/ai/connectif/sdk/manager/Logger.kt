/*
 * Process-wide logger that writes to Android's Log under a single tag. A message is emitted only
 * when logLevel is at or above its severity; the default, NONE, suppresses everything.
 */
package ai.connectif.sdk.manager

import android.util.Log

object Logger {

    private const val TAG = "ConnectifSDK"

    internal var logLevel: LogLevel = LogLevel.NONE

    fun e(message: String) {
        if (logLevel >= LogLevel.ERROR) {
            Log.e(TAG, message)
        }
    }

    fun w(message: String) {
        if (logLevel >= LogLevel.WARN) {
            Log.w(TAG, message)
        }
    }

    fun i(message: String) {
        if (logLevel >= LogLevel.INFO) {
            Log.i(TAG, message)
        }
    }

    /**
     * Discards its message at every level.
     */
    fun d(message: String) {
    }


    fun setLogLevel(level: LogLevel) {
        logLevel = level
    }
}
