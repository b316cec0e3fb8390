// Stand-in for the 100ms SDK's OkHttpFactory, which no registry serves. The setting "hms.api.url"
// (a system property) points the SDK's API requests at another server, such as one on this machine.
package live.hms.video.factories

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient

object OkHttpFactory {
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            val base = System.getProperty("hms.api.url")?.toHttpUrlOrNull()
            if (base == null) {
                chain.proceed(request)
            } else {
                val url = request.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
                chain.proceed(request.newBuilder().url(url).build())
            }
        }.build()
    }
}
