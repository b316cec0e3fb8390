// Stand-in for the app's REST backend (the Retrofit services on the .example hosts of NetworkBuilder,
// which cannot be reached): a small HTTP server on the loopback address of this machine, on a free
// port, that answers each endpoint the app calls from the data of the Firestore stand-in (the
// trainer's content and the user's documents) and writes there what a call changes. start() runs it
// once per process and sets the system property "backend.url" to its address; NetworkBuilder sends
// every .example base URL there while that property is set. The caller is the user whose uid is in
// the "fb-token" header (the Auth stand-in's token "local:<uid>").
package localbackend

import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

object LocalApiServer {
    class Call(
        val uid: String?,
        val path: Map<String, String>,
        val query: Map<String, String>,
        val body: Map<String, Any?>,
    )

    class Reply(val status: Int, val body: Any?, val location: String? = null)

    private class Route(val method: String, pattern: String, val handler: (Call) -> Reply) {
        val names = Regex("\\{(\\w+)}").findAll(pattern).map { it.groupValues[1] }.toList()
        val regex = Regex(pattern.replace(Regex("\\{\\w+}"), "([^/]+)"))
    }

    private val gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
    private var server: HttpServer? = null

    private val routes = listOf(
        Route("POST", "/live/getAvailability", Booking::availability),
        Route("POST", "/live/bookCall", Booking::bookCall),
        Route("POST", "/live/cancelBooking", Booking::cancel),
        Route("POST", "/live/rescheduleBooking", Booking::reschedule),
        Route("POST", "/live/getRoomToken", Booking::roomToken),
        Route("GET", "/explore/{cid}/program/{id}", Explore::program),
        Route("GET", "/explore/{cid}/challenge/{id}", Explore::challenge),
        Route("GET", "/explore/{cid}/programs", Explore::programs),
        Route("GET", "/explore/{cid}/page/{type}", Explore::page),
        Route("GET", "/explore/{cid}/{key}/collection/{id}", Explore::collection),
        Route("GET", "/explore/{cid}/meal-program/{id}", Explore::mealProgram),
        Route("GET", "/explore/{cid}/mealplan/{id}", Explore::mealPlan),
        Route("POST", "/rpc/getCatalogByIds", Explore::catalogByIds),
        Route("POST", "/rpc/scheduleProgram") { Explore.schedule(it, meal = false) },
        Route("POST", "/rpc/scheduleMeal") { Explore.schedule(it, meal = true) },
        Route("POST", "/rpc/exitProgram", Explore::exit),
        Route("POST", "/api/prePayCheck", Payment::packCheck),
        Route("POST", "/api/instancePrePayCheck", Payment::instanceCheck),
        Route("POST", "/api/serviceDropInPrePayCheck", Payment::serviceCheck),
        Route("GET", "/checkout/{cid}/{packId}/{pricingId}", Payment::checkout),
        Route("POST", "/checkout/{cid}/{packId}/{pricingId}/pay", Payment::pay),
        Route("POST", "/api/userProfiles", Account::profiles),
        Route("POST", "/api/restorePurchases", Account::restorePurchases),
        Route("POST", "/api/reminderTimestamp", Account::reminderTimestamp),
        Route("POST", "/api/companies/{cid}/downloadUrls", Media::downloadUrls),
        Route("GET", "/api/videos/{id}/playable", Media::playable),
        Route("GET", "/api/playableUrl", Media::playableUrl),
        Route("POST", "/api/foodSearch", Search::foods),
        Route("POST", "/api/trainerFoodSearch", Search::trainerFoods),
        Route("POST", "/api/foodDetail", Search::detail),
        Route("POST", "/api/fetchCatalog", Search::catalog),
        Route("POST", "/mindbody/getInstances", MindBody::instances),
        Route("POST", "/mindbody/bookClass", MindBody.run("groupClassRegisterUser")),
        Route("POST", "/mindbody/cancelBooking", MindBody.run("groupClassRemoveUser")),
        Route("POST", "/mindbody/markAttendance", MindBody.run("groupClassMarkAttendance")),
    )

    @JvmStatic
    @Synchronized
    fun start(): String {
        val running = server ?: HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { handle(it) }
            executor = Executors.newCachedThreadPool { r -> Thread(r, "local-api").apply { isDaemon = true } }
            start()
        }
        server = running
        val url = "http://${running.address.address.hostAddress}:${running.address.port}/"
        System.setProperty("backend.url", url)
        return url
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val path = exchange.requestURI.path
            val route = routes.firstOrNull { it.method == exchange.requestMethod && it.regex.matches(path) }
            if (route == null) {
                Reply(404, mapOf("success" to false, "message" to "No endpoint $path"))
            } else {
                val values = route.regex.matchEntire(path)!!.groupValues.drop(1).map { URLDecoder.decode(it, "UTF-8") }
                val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                @Suppress("UNCHECKED_CAST")
                val body = if (text.isBlank()) emptyMap() else gson.fromJson(text, Map::class.java) as Map<String, Any?>
                val token = exchange.requestHeaders.getFirst("fb-token")
                    ?: exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
                route.handler(Call(token?.takeIf { it.startsWith("local:") }?.removePrefix("local:"),
                    route.names.zip(values).toMap(), query(exchange.requestURI.rawQuery), body))
            }
        } catch (e: Exception) {
            Reply(500, mapOf("success" to false, "message" to (e.message ?: e.toString())))
        }
        val page = reply.body as? String
        val bytes = page?.toByteArray() ?: gson.toJson(Store.toJson(reply.body)).toByteArray()
        exchange.responseHeaders.add("Content-Type", if (page != null) "text/html" else "application/json")
        reply.location?.let { exchange.responseHeaders.add("Location", it) }
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun query(raw: String?): Map<String, String> =
        raw?.split("&")?.filter { it.contains("=") }?.associate {
            val (k, v) = it.split("=", limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        } ?: emptyMap()
}
