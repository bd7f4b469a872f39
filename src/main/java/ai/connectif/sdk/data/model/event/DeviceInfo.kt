/*
 * Parcelable, mutable description of the device attached to events; any of its fields may be null.
 */
package ai.connectif.sdk.data.model.event

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class DeviceInfo(
    var mobileOs: String? = null,
    var appVersion: String? = null,
    var mobileOsVersion: String? = null,
    var sdkVersion: String? = null
) : Parcelable
