/*
 * Builds and caches one Retrofit client for the API. The first read of instance sets up Gson with
 * custom adapters for ids, custom events, their values and dates. It wraps that Gson in a
 * converter and pairs it with an OkHttp client. Later reads return the cached client unchanged.
 */
package ai.connectif.sdk.data.source

import ai.connectif.sdk.BuildConfig
import ai.connectif.sdk.data.ObjectId
import ai.connectif.sdk.data.source.typeadapter.CustomEventTypeAdapter
import ai.connectif.sdk.data.source.typeadapter.CustomEventValueTypeAdapter
import ai.connectif.sdk.data.source.typeadapter.DateTypeAdapter
import ai.connectif.sdk.data.source.typeadapter.ObjectIdTypeAdapter
import ai.connectif.sdk.model.customevent.CustomEvent
import ai.connectif.sdk.model.customevent.CustomEventValue
import com.google.gson.GsonBuilder
import java.util.Date
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    /**
     * Stays null until instance is first read, and nothing else assigns it.
     */
    private var retrofit: Retrofit? = null

    val instance: Retrofit get() {
        if (retrofit == null) {
            // registerTypeHierarchyAdapter also covers subclasses of CustomEventValue, while the
            // other adapters match only their exact class.
            val gson = GsonBuilder()
                .registerTypeAdapter(ObjectId::class.java, ObjectIdTypeAdapter())
                .registerTypeHierarchyAdapter(CustomEventValue::class.java, CustomEventValueTypeAdapter())
                .registerTypeAdapter(CustomEvent::class.java, CustomEventTypeAdapter())
                .registerTypeAdapter(Date::class.java, DateTypeAdapter())
                .create()

            val interceptor: HttpLoggingInterceptor = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.NONE
            }

            val client: OkHttpClient = OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build()

            retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("connectif.endpoint") ?: BuildConfig.CONNECTIF_ENDPOINT)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build()
        }
        // The branch above has assigned retrofit whenever it was null, so the non-null assertion
        // holds here.
        return retrofit!!
    }

}
