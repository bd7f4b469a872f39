package ai.connectif.sdk.manager

import android.os.Build

/**
 * Helper class that provides the SDK and Android version information.
 */
class BuildConfigWrapper {
    fun getSDKVersionName(): String {
        return "1.0.2"
    }

    fun getAndroidVersion(): String {
        // Falls back to "Unknown" so the result is never null.
        return Build.VERSION.RELEASE ?: "Unknown"
    }
}
