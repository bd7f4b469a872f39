/*
 * Describes the push-notification calls: registering a device token, which yields a
 * SendEventResponse, and tracking clicks and opens, which return nothing.
 */
package ai.connectif.sdk.data.source

import ai.connectif.sdk.data.model.push.AddPushTokenInternal
import ai.connectif.sdk.data.model.push.TrackPushClickData
import ai.connectif.sdk.data.model.push.TrackPushOpenData
import ai.connectif.sdk.data.source.model.response.SendEventResponse

internal interface PushDataSource {
    suspend fun addPushToken(addPushTokenInternal: AddPushTokenInternal): SendEventResponse
    suspend fun trackPushClick(trackPushClickData: TrackPushClickData)
    suspend fun trackPushOpen(trackPushOpenData: TrackPushOpenData)
}
