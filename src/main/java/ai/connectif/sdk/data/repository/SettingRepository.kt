/*
 * Describes the SDK's stored identity and push and display settings, readable and mostly writable.
 */
package ai.connectif.sdk.data.repository

import ai.connectif.sdk.ConnectifConfig

interface SettingRepository {
  val deviceId: String

  var apiKey: String
  var trackerId: String?
  var email: String?

  var config: ConnectifConfig
  var pushSmallIcon: Int
  var pushChannelId: String
  var pushChannelName: String
  var webViewMode: Boolean
}
