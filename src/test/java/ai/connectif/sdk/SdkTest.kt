/*
 * Shared harness for the SDK tests. TestApi starts one MockWebServer per JVM, which answers with a
 * one-shot nextResponse when set and otherwise with the TrackingApiStub, and publishes its URL as
 * connectif.endpoint. Before each test, SdkTest clears the recorded requests and any pending
 * nextResponse and installs a new ConnectifInternal, so no initialization carries over. The
 * helpers wait by running Robolectric's main looper: initialize waits until isInitialized, and
 * send waits until the event's callback has run. That callback also records its error and whether
 * it ran on the main thread.
 */
package ai.connectif.sdk

import ai.connectif.sdk.manager.LogLevel
import ai.connectif.sdk.model.EventCallbacks
import ai.connectif.sdk.stub.TrackingApiStub
import android.content.Context
import android.os.Looper
import java.net.InetAddress
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** One stand-in API for the whole JVM, since RetrofitClient keeps the first base URL it sees. */
object TestApi {
    const val API_KEY = "test-api-key"
    val stub = TrackingApiStub(API_KEY)

    /** Answered once instead of the stand-in, for HTTP codes it never gives. */
    @Volatile
    var nextResponse: MockResponse? = null

    init {
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                nextResponse?.also { nextResponse = null } ?: stub.dispatch(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        // The init block runs on first use of TestApi, which the stub field of each SdkTest
        // instance triggers before any test calls initialize.
        System.setProperty("connectif.endpoint", server.url("/").toString())
    }
}

@RunWith(RobolectricTestRunner::class)
abstract class SdkTest {
    val context: Context = RuntimeEnvironment.getApplication()
    val stub = TestApi.stub
    val prefs get() = context.getSharedPreferences("connectif_settings", Context.MODE_PRIVATE)

    @Before
    fun freshSdk() {
        stub.recorded.clear()
        TestApi.nextResponse = null
        // A fresh instance drops the previous test's initialization, so every test can call
        // initialize again.
        Connectif.connectifInternal = ConnectifInternal()
    }

    fun initialize(config: ConnectifConfig = ConnectifConfig(logLevel = LogLevel.INFO), email: String? = "shopper@example.com") {
        Connectif.initialize(context, TestApi.API_KEY, email, config)
        await { Connectif.connectifInternal.isInitialized }
    }

    /** Idles the paused main looper until the condition holds, for at most ten seconds. */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep between idles gives the network and worker threads time to answer.
            Thread.sleep(5)
        }
        assertTrue("timed out waiting", condition())
    }

    /**
     * Matches the whole message exactly, and only under the ConnectifSDK tag.
     */
    fun logged(message: String) = ShadowLog.getLogsForTag("ConnectifSDK").any { it.msg == message }

    class Callbacks : EventCallbacks {
        @Volatile var done = false
        @Volatile var error: String? = null
        @Volatile var onMainThread = false

        override fun onSuccess() = finish()
        override fun onError(message: String?) { error = message; finish() }
        /**
         * onMainThread is written before done, so a waiter that sees done also sees the thread
         * result.
         */
        private fun finish() { onMainThread = Looper.myLooper() == Looper.getMainLooper(); done = true }
    }

    /** Runs one event call and waits for its callback. */
    fun send(call: (EventCallbacks) -> Unit): Callbacks = Callbacks().also { callbacks ->
        call(callbacks)
        await { callbacks.done }
    }
}
