/*
 * Builds a DeviceInfo record for the running app. It combines the platform label "android", the
 * host app's version name read from the package manager, and the Android release and SDK version
 * name supplied by the injected BuildConfigWrapper. The private getters only feed the four
 * arguments of getDeviceInfo.
 */
package ai.connectif.sdk.manager

import ai.connectif.sdk.data.model.event.DeviceInfo
import android.content.Context
import android.content.pm.PackageManager

internal class DeviceInfoManager (
    private val context: Context,
    private val buildConfigWrapper: BuildConfigWrapper
){

    private fun getAppVersion(): String {
        // Returns "Unknown" both when the package lookup throws NameNotFoundException and when
        // versionName is null.
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            packageInfo.versionName ?: "Unknown"
        } catch (e: PackageManager.NameNotFoundException) {
            "Unknown"
        }
    }

    private fun getAndroidVersion(): String {
        return buildConfigWrapper.getAndroidVersion()
    }

    private fun getSDKVersionName(): String {
        return buildConfigWrapper.getSDKVersionName()
    }

    fun getDeviceInfo(): DeviceInfo {
        return DeviceInfo(
            "android",
            getAppVersion(),
            getAndroidVersion(),
            getSDKVersionName()
        )
    }

}
