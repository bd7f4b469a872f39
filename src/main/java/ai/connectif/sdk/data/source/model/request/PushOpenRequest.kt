/*
 * Records a push open by workflow and content IDs, send UUID and tracker ID, with no link URLs.
 */
package ai.connectif.sdk.data.source.model.request

import ai.connectif.sdk.data.ObjectId
import ai.connectif.sdk.data.model.event.DeviceInfo

data class PushOpenRequest(
    var deviceInfo: DeviceInfo?,
    val workflowDefinitionId: ObjectId?,
    val contentId: ObjectId?,
    val sendUuid: String?,
    val trackerId: String?
)
