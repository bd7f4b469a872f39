/*
 * Pairs a notification's data with tracker and device details and flattens them into the
 * PushOpenRequest for a push open.
 */
package ai.connectif.sdk.data.model.push

import ai.connectif.sdk.data.model.event.DeviceInfo
import ai.connectif.sdk.data.source.model.request.PushOpenRequest

data class TrackPushOpenData(
    var notificationData: NotificationData,
    var trackerId: String? = null,
    var deviceInfo: DeviceInfo? = null
){

    fun mapToApiModel(): PushOpenRequest {
        // Takes the workflow, content and send ids from notificationData, passed by position in
        // the order the request's constructor expects.
        return PushOpenRequest(
            this.deviceInfo,
            this.notificationData.workflowDefinitionId,
            this.notificationData.contentId,
            this.notificationData.sendUuid,
            this.trackerId
        )
    }

}
