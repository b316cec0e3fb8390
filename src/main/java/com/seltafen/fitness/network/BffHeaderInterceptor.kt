/*
 * Adds client, device, locale and purchase headers to requests sent to a small set of base URLs,
 * passing every other request on unchanged. Values come from build constants, the OS, app
 * preferences and the current user.
 */
package com.seltafen.fitness.network

import android.os.Build
import com.seltafen.fitness.support.retrofit.NetworkBuilder
import com.seltafen.fitness.support.utils.Constants
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.prefs.AppPreference
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.Locale
import java.util.TimeZone

class BffHeaderInterceptor(val appPreference: AppPreference) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder: Request.Builder = chain.request().newBuilder()

        val requestString = chain.request().url.toString()
        // Matching is by substring of the full URL, so any URL that contains one of the three
        // bases gets the headers.
        if (requestString.contains(NetworkBuilder.FITBUD_BASE_URL) ||
            requestString.contains(NetworkBuilder.FITBUD_EXPLORE_BASE_URL) ||
            requestString.contains("https://bff-app.example/")
        ) {
            // header() replaces any existing value of the same name rather than adding a second
            // one.
            requestBuilder.header(HEADER_FB_PROJECT, "example-prod-v1")
                .header(HEADER_OS_NAME, Constants.OS_NAME)
                .header(HEADER_CLIENT_NAME, "com.example.app")
                .header(HEADER_CLIENT_VERSION, "3.4.56")
                .header(HEADER_CLIENT_VERSION_NUMBER, "3456")
                .header(HEADER_OS_VERSION, "${Build.VERSION.SDK_INT}")
                .header(HEADER_IS_COMMON_APP, if (appPreference.isCommonApp) "1" else "0")
                .apply {
                    // Uses the device's default zone id as reported at request time.
                    val timeZoneId = TimeZone.getDefault().id
                    header(HEADER_TIMEZONE, timeZoneId)
                }
                .header(
                    HEADER_LOCALE,
                    "${Locale.getDefault().language}_${Locale.getDefault().country}"
                )

                .apply {
                    // The purchases header is sent only when the current user has a non-empty
                    // purchases JWT.
                    if (!UserRepository.getCurrentUser()?.user?.purchasesJWT.isNullOrEmpty()) {
                        header(
                            HEADER_PURCHASES,
                            "${UserRepository.getCurrentUser()?.user?.purchasesJWT}"
                        )
                    }
                }
        }
        // The request is rebuilt either way, unchanged when the URL did not match.
        return chain.proceed(requestBuilder.build())
    }
}
