/*
 * Holds one push action's title and links as a parcelable value, where only closeOnClick has a
 * non-null default, true.
 */
package ai.connectif.sdk.data.model.push

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Action(
    val title: String? = null,
    val originalLinkUrl: String? = null,
    val closeOnClick: Boolean = true,
    val redirectUrl: String? = null
) : Parcelable
