/*
 * Bundles a push notification's text, links, image, identifiers and action list as one parcelable
 * value.
 */
package ai.connectif.sdk.data.model.push

import ai.connectif.sdk.data.ObjectId
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Only the two ids, closeOnClick and sendUuid must be given; every other field, the actions list
 * included, defaults to null.
 */
@Parcelize
data class NotificationData(
    val title: String? = null,
    val body: String? = null,
    val linkUrl: String? = null,
    val imageUrl: String? = null,
    val workflowDefinitionId: ObjectId,
    val contentId: ObjectId,
    val closeOnClick: Boolean,
    val sendUuid: String,
    val originalLinkUrl: String? = null,
    val actions: List<Action>? = null
) : Parcelable
