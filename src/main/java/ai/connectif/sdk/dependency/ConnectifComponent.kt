package ai.connectif.sdk.dependency

import ai.connectif.sdk.Constants
import ai.connectif.sdk.data.repository.EventRepositoryImpl
import ai.connectif.sdk.data.repository.SettingRepository
import ai.connectif.sdk.data.repository.SettingRepositoryImpl
import ai.connectif.sdk.data.source.EventDataSourceImpl
import ai.connectif.sdk.data.source.LocalPushTokenDataSource
import ai.connectif.sdk.data.source.LocalPushTokenDataSourceImpl
import ai.connectif.sdk.data.source.PushDataSourceImpl
import ai.connectif.sdk.data.source.SettingLocalDataSourceImpl
import ai.connectif.sdk.manager.BuildConfigWrapper
import ai.connectif.sdk.manager.DeviceInfoManager
import ai.connectif.sdk.manager.event.EventManager
import ai.connectif.sdk.manager.event.EventManagerImpl
import ai.connectif.sdk.manager.push.PushManager
import ai.connectif.sdk.manager.push.PushManagerImpl
import android.content.Context

/**
 * Holds and initializes all core components for the Connectif SDK.
 * This component follows a simple service locator pattern.
 *
 * @property settingRepository The repository for managing user configurations.
 * @property eventManager The manager responsible for creating and sending events.
 */
internal class ConnectifComponent(
    val settingRepository: SettingRepository,
    val localPushTokenDataSource: LocalPushTokenDataSource,
    val eventManager: EventManager,
    val pushManager: PushManager,
) {
    companion object {
        /**
         * Factory function to create and wire up the SDK's dependencies.
         */
        fun create(context: Context, apiKey: String): ConnectifComponent {
            // Configuracion e infraestructura
            val buildConfigWrapper = BuildConfigWrapper()
            // The construction order follows constructor dependencies. Each object is built before
            // anything that takes it, so steps cannot be reordered freely. This one feeds
            // settings, events and push.
            val deviceInfoManager = DeviceInfoManager(context, buildConfigWrapper)

            // Capa de datos
            val prefs = context.getSharedPreferences(Constants.Global.PREFERENCE_NAME, Context.MODE_PRIVATE)

            // The token store and the settings source wrap the same "connectif_settings"
            // preferences file. This single instance goes to the settings repository, event
            // repository and push side.
            val localPushTokenDataSource = LocalPushTokenDataSourceImpl(prefs)
            // Fuentes de datos locales
            val localDataSource = SettingLocalDataSourceImpl(deviceInfoManager, prefs)
            // Repositorio de datos (Delegar apiKey a la implementacion)
            val settingRepository = SettingRepositoryImpl(localDataSource, localPushTokenDataSource,  apiKey)

            // Networking: Fuentes de datos remotas
            val eventDataSource = EventDataSourceImpl(settingRepository)
            // Push networking reads the same settings repository and token store instances as the
            // event path.
            val pushDataSource = PushDataSourceImpl(settingRepository, localPushTokenDataSource)

            // Capa de dominio
            val eventRepository = EventRepositoryImpl(eventDataSource, localPushTokenDataSource)

            // Manager de Eventos
            val eventManager = EventManagerImpl(
                eventRepository = eventRepository,
                settingRepository = settingRepository,
                deviceInfoManager = deviceInfoManager,
            )

            // The push manager shares the same repository, device info and token store instances
            // as the event manager.
            val pushManager = PushManagerImpl(
                pushDataSource = pushDataSource,
                settingRepository = settingRepository,
                deviceInfoManager = deviceInfoManager,
                localPushTokenDataSource = localPushTokenDataSource,
            )

            // Each call builds a new, unshared object graph over the same preferences file. Only
            // the repository, token store and managers are exposed.
            return ConnectifComponent(settingRepository, localPushTokenDataSource, eventManager, pushManager)
        }
    }
}
