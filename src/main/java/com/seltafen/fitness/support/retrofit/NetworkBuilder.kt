/*
 * Builds Retrofit service implementations over an OkHttp client whose interceptors run in the
 * order added: the caller's interceptor, a bearer-token step for the main backend only, a host
 * redirect driven by a system property, then body logging. Every create call builds a new Moshi,
 * OkHttpClient and Retrofit, so the services it returns share no connection pool.
 */
package com.seltafen.fitness.support.retrofit

import android.content.SharedPreferences
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object NetworkBuilder {

    const val FITBUD_BASE_URL = "https://bff.fitness-app.example/"
    const val TWILIO_URL = "https://chat-backend.example/"
    const val FDC_BASE_URL = "https://api.nal.usda.gov/"
    const val VIMEO_PLAYER_URL = "https://player.vimeo.com/"
    const val FITBIT_URL = "https://api.fitbit.com/"
    const val FITBUD_EXPLORE_BASE_URL = "https://bfe.fitness-app.example/"

    fun <T> create(
        baseUrl: String,
        apiType: Class<T>,
        sharedPreferences: SharedPreferences,
        interceptor: Interceptor
    ): T {
        // Adapters added with add take precedence over later ones, so DocReferenceAdapter is
        // consulted first and addLast keeps the reflective Kotlin factory as the fallback for
        // every other type.
        val moshi =
            Moshi.Builder()
                .add(DocReferenceAdapter())
                .addLast(KotlinJsonAdapterFactory())
                .build()

        // Retrofit rejects a base URL whose path does not end in a slash, and every constant above
        // ends in one.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(gmHttpClient(sharedPreferences, baseUrl, interceptor))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(
                MoshiConverterFactory.create(moshi)
            )
            .build()
            .create(apiType)
    }

    private fun gmHttpClient(
        preference: SharedPreferences,
        url: String,
        showNetworkLoggingInterceptor: Interceptor
    ): OkHttpClient {

        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY
        logging.redactHeader("Authorization")

        val builder = OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .addInterceptor(showNetworkLoggingInterceptor)
            .retryOnConnectionFailure(true)

        // Only the main backend gets the bearer token attached
        if (url == FITBUD_BASE_URL) {
            // The check is an exact string match, so the explore host, or the main URL written
            // without its trailing slash, gets no token.
            builder
                .addInterceptor(
                    object : Interceptor {
                        override fun intercept(chain: Interceptor.Chain): Response {
                            // The token is read on every request, so one saved after the client is
                            // built is used without rebuilding it; header() then replaces any
                            // Authorization header already present.
                            val accessToken = preference.getString("access_token", "")
                            val request = chain.request()

                            if (accessToken != null) {
                                return chain.proceed(
                                    request.newBuilder()
                                        .header("Authorization", String.format("%s %s", "Bearer", accessToken))
                                        .build()
                                )
                            }


                            return chain.proceed(request)
                        }
                    })
        }

        // While the system property "backend.url" is set, requests to the .example hosts go to the
        // backend it names instead (see README, stand-ins).
        builder.addInterceptor(Interceptor { chain ->
            val local = System.getProperty("backend.url")?.toHttpUrlOrNull()
            val request = chain.request()
            // The property is read per request. With it set to a local address on port 8080, a
            // request to an .example host keeps its path and query but uses that address's scheme,
            // host and port, and any path in the property is ignored. An unparsable value or any
            // other host passes the request through unchanged.
            if (local == null || !request.url.host.endsWith(".example")) return@Interceptor chain.proceed(request)
            chain.proceed(request.newBuilder().url(request.url.newBuilder().scheme(local.scheme).host(local.host).port(local.port).build()).build())
        })

        // The logger is added last, so it logs each request after the token and redirect steps
        // have changed it, with the Authorization value redacted.
        builder.addInterceptor(logging)

        return builder
            .build()
    }
}
