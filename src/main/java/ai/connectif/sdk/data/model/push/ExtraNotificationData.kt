/*
 * Pairs an integer request code with a string tag as one parcelable value.
 */
package ai.connectif.sdk.data.model.push

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ExtraNotificationData(
    val requestCode:Int,
    val tag: String
) : Parcelable
