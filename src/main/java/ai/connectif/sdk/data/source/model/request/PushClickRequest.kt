/*
 * Records a push click with workflow and content IDs, send UUID, tracker ID and both clicked and
 * original link URLs.
 */
package ai.connectif.sdk.data.source.model.request

import ai.connectif.sdk.data.ObjectId
import ai.connectif.sdk.data.model.event.DeviceInfo

data class PushClickRequest(
    var deviceInfo: DeviceInfo?,
    val workflowDefinitionId: ObjectId?,
    val contentId: ObjectId?,
    val linkUrl: String?,
    val originalLinkUrl: String?,
    val sendUuid: String?,
    val trackerId: String?
)
