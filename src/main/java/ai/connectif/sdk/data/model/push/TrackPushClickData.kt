/*
 * Holds the details of a tap on a push notification link and maps them to the PushClickRequest for
 * the API; being Parcelable, it can travel in an Intent or Bundle first.
 */
package ai.connectif.sdk.data.model.push

import ai.connectif.sdk.data.ObjectId
import ai.connectif.sdk.data.model.event.DeviceInfo
import ai.connectif.sdk.data.source.model.request.PushClickRequest
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TrackPushClickData(
    var workflowDefinitionId: ObjectId,
    var contentId: ObjectId,
    val sendUuid: String,
    val linkUrl: String? = null,
    val originalLinkUrl: String? = null,
    var trackerId: String? = null,
    var deviceInfo: DeviceInfo? = null
): Parcelable {

    fun mapToApiModel(): PushClickRequest {
        // Arguments are passed by position, so this order must match the request's constructor;
        // here sendUuid comes after the two link URLs.
        return PushClickRequest(
            this.deviceInfo,
            this.workflowDefinitionId,
            this.contentId,
            this.linkUrl,
            this.originalLinkUrl,
            this.sendUuid,
            this.trackerId
        )
    }

}
