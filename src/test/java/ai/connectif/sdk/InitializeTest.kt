package ai.connectif.sdk

import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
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
}
