/*
 * Covers initialize where its outcome differs from the SdkTest helper. The tests check five cases.
 * The tracker id answered by the API is stored with the email. A second call is ignored and leaves
 * the first key, email and push channel in place. An invalid email is logged and not stored. A
 * rejected api key leaves the SDK uninitialized when no tracker id is stored, but with one stored
 * it initializes and each event then fails with the api key message.
 */
package ai.connectif.sdk

import ai.connectif.sdk.manager.LogLevel
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class InitializeTest : SdkTest() {
    @Test
    fun initializeStoresTheTrackerIdTheApiAnswered() {
        TestApi.nextResponse = MockResponse().setBody("""{"trackerId":"tracker-from-api"}""")

        Connectif.initialize(context, TestApi.API_KEY, "shopper@example.com", ConnectifConfig())
        await { prefs.getString("tracker_id", null) != null }

        assertEquals("tracker-from-api", prefs.getString("tracker_id", null))
        assertEquals("shopper@example.com", prefs.getString("email", null))
    }

    @Test
    fun aSecondInitializeKeepsTheFirst() {
        initialize(ConnectifConfig(pushChannelId = "first", logLevel = LogLevel.INFO))
        Connectif.initialize(context, "other-key", "second@example.com", ConnectifConfig(pushChannelId = "second", logLevel = LogLevel.INFO))
        // The ignored second call leaves no state to wait on, so the test waits for its log line.
        await { logged("Connectif is already initialized") }

        assertEquals("shopper@example.com", prefs.getString("email", null))
        assertEquals("first", prefs.getString("push_channel_id", null))
        assertEquals(TestApi.API_KEY, prefs.getString("apiKey", null))
    }

    @Test
    fun anInvalidEmailIsLoggedAndNotStored() {
        initialize(email = "not-an-email")

        assertNull(prefs.getString("email", null))
        assertTrue(logged("Connectif initialized with invalid email not-an-email"))
    }

    @Test
    fun aRejectedApiKeyIsLoggedAndLeavesTheSdkUninitialized() {
        Connectif.initialize(context, "wrong-key", null, ConnectifConfig(logLevel = LogLevel.ERROR))
        await { logged("Invalid api key, please check it.") }

        assertFalse(Connectif.connectifInternal.isInitialized)
        assertEquals("Connectif is not initialized", send { Connectif.sendPageVisit("home", it) }.error)
    }

    @Test
    fun eventsWithARejectedApiKeyReachOnError() {
        prefs.edit().putString("tracker_id", "known-tracker").commit()
        Connectif.initialize(context, "wrong-key", null, ConnectifConfig(logLevel = LogLevel.ERROR))
        // Unlike the test above, isInitialized becomes true here despite the wrong key, because a
        // tracker id was already stored.
        await { Connectif.connectifInternal.isInitialized }

        assertEquals("Invalid api key, please check it.", send { Connectif.sendPageVisit("home", it) }.error)
    }
}
