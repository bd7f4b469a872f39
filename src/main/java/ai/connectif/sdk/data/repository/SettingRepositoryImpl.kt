/*
 * Keeps the SDK's settings in SettingLocalDataSource and reads them back from there on every
 * access, so nothing is cached in memory. The config property is a view built from four separate
 * stored values. The constructor writes the given apiKey through its setter, so a changed key also
 * resets the push token's last update time. deviceId is made once and then persisted. trackerId,
 * when missing and not in web view mode, is fetched synchronously from the source and stored.
 */
package ai.connectif.sdk.data.repository

import ai.connectif.sdk.ConnectifConfig
import ai.connectif.sdk.data.source.LocalPushTokenDataSource
import ai.connectif.sdk.data.source.SettingLocalDataSource
import ai.connectif.sdk.manager.Logger
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking

internal class SettingRepositoryImpl(
  private val settingLocalDataSource: SettingLocalDataSource,
  private val localPushTokenDataSource: LocalPushTokenDataSource,
  apiKey: String
) : SettingRepository {

  private val defaultConfig: ConnectifConfig = ConnectifConfig()

  /**
   * A new ConnectifConfig is built on each read, so changing the returned object does not persist
   * anything; assign config again to save it.
   */
  override var config: ConnectifConfig
    get() = ConnectifConfig(
      pushSmallIcon = pushSmallIcon,
      pushChannelId = pushChannelId,
      pushChannelName = pushChannelName,
      webViewMode = webViewMode
    )
    set(value) {
      pushSmallIcon = value.pushSmallIcon
      pushChannelId = value.pushChannelId
      pushChannelName = value.pushChannelName
      webViewMode = value.webViewMode
    }

  override var email: String?
    get() = settingLocalDataSource.getEmail()
    set(value) {
      settingLocalDataSource.setEmail(value)
    }

  override var pushSmallIcon: Int
    get() = settingLocalDataSource.getPushSmallIcon()
    set(value) {
      settingLocalDataSource.setPushSmallIcon(value)
    }

  override var webViewMode: Boolean
    get() = settingLocalDataSource.getWebViewMode()
    set(value) {
      settingLocalDataSource.setWebViewMode(value)
    }

  /**
   * Throws if no key has been stored, though the init block makes sure one is written at
   * construction.
   */
  override var apiKey: String
    get() = settingLocalDataSource.getApiKey() ?: throw Exception("apiKey not found")
    set(value) {
      // The stored key is compared before overwriting it; saving the same key again leaves the
      // token timestamp alone.
      if (value != settingLocalDataSource.getApiKey()) {
        localPushTokenDataSource.lastUpdate = Date(0) // reset the token's last update when apiKey changes
      }
      settingLocalDataSource.setApiKey(value)
    }

  init {
    // Runs the setter rather than storing directly, so a key that differs from the persisted one
    // triggers the token reset.
    this.apiKey = apiKey
  }

  override val deviceId: String
    get() = settingLocalDataSource.getDeviceId() ?: UUID.randomUUID().toString().also { deviceId ->
      settingLocalDataSource.setDeviceId(deviceId)
    }

  override var trackerId: String?
    get() = settingLocalDataSource.getTrackerId() ?: run {
      if (!webViewMode) {
        // runBlocking suspends nothing here and blocks the calling thread until the fetch
        // finishes, so reading this on the main thread stalls it.
        runBlocking {
          settingLocalDataSource.getNewTrackerId(apiKey, deviceId).run {
            // Assigning through the setter persists the fetched ID and logs it as new, because
            // nothing was stored yet.
            trackerId = this
            this
          }
        }
      } else {
        // In web view mode no ID is fetched, so a missing trackerId stays null.
        null
      }
    }
    set(value) {
      val storedTrackerId = settingLocalDataSource.getTrackerId()

      // Logs only on a first set or a real change; writing the same value again is silent but
      // still saved.
      when {
        storedTrackerId == null -> Logger.i("A new trackerId is set: $value")
        storedTrackerId != value -> Logger.i("trackerId has been changed to : $value")
      }

      settingLocalDataSource.setTrackerId(value)
    }

  override var pushChannelId: String
    get() = settingLocalDataSource.getPushChannelId() ?: defaultConfig.pushChannelId
    set(value) {
      settingLocalDataSource.setPushChannelId(value)
    }

  override var pushChannelName: String
    get() = settingLocalDataSource.getPushChannelName() ?: defaultConfig.pushChannelName
    set(value) {
      settingLocalDataSource.setPushChannelName(value)
    }
}
