// Part of the local REST backend stand-in (see LocalApiServer): the checks made before a purchase.
// The answer says whether the purchase may go on ("ok"), is blocked by the user's running
// subscription ("subscription"), would extend the plan the user already has from the same pack
// ("extend"), or cannot be made ("abort"). No payment service is rebuilt: the link of a purchase that
// may go on is a plain checkout page of this server, whose payment always declines by redirecting to
// the app's error address.
package localbackend

import localbackend.LocalApiServer.Call
import localbackend.LocalApiServer.Reply
import localbackend.Store.at
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal object Payment {
    private fun abort(message: String) = Reply(200, mapOf("code" to "abort", "message" to message))

    private val ok = Reply(200, mapOf("code" to "ok"))

    @Suppress("UNCHECKED_CAST")
    fun packCheck(call: Call): Reply {
        val cid = (call.body["cid"] ?: call.body["trainerId"]) as? String ?: return abort("No trainer given")
        val packId = (call.body["packId"] ?: call.body["pack_id"]) as? String ?: return abort("No plan given")
        Store.doc("companies/$cid/packs/$packId")?.takeIf { it["active"] != false } ?: return abort("This plan is not on sale")
        val user = call.uid?.let { Store.doc("user_profiles/$it") } ?: return abort("Not signed in")
        val active = (user["activePurchases"] as? List<Map<String, Any?>>).orEmpty().filter { it["status"] == "active" }
        val link = "${System.getProperty("backend.url")}checkout/$cid/$packId/${call.body["pricingId"]}"
        return when {
            active.any { it.at("pack", "pack_id") == packId } -> Reply(200, mapOf("code" to "extend", "link" to link))
            active.isNotEmpty() && user.at("subscription", "status") == "active" -> Reply(200, mapOf("code" to "subscription"))
            else -> Reply(200, mapOf("code" to "ok", "link" to link))
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun checkout(call: Call): Reply {
        val (cid, packId, pricingId) = listOf("cid", "packId", "pricingId").map { call.path.getValue(it) }
        val pack = Store.doc("companies/$cid/packs/$packId")
        val option = (pack?.get("price_opts") as? List<Map<String, Any?>>)?.firstOrNull { it["id"] == pricingId }
            ?: return Reply(404, "<html><body><p>This plan is not on sale.</p></body></html>")
        return Reply(200, "<html><body><h1>${pack["title"]}</h1><p>${option["title"]}: ${option["currency"]} ${option["price"]}</p>" +
            "<form method=\"post\" action=\"/checkout/$cid/$packId/$pricingId/pay\"><button>Pay</button></form></body></html>")
    }

    fun pay(call: Call) = Reply(302, "", "https://shop.example/packs?error=The%20payment%20was%20declined.")

    fun instanceCheck(call: Call): Reply {
        val cid = (call.body["cid"] ?: call.body["trainerId"]) as? String ?: return abort("No trainer given")
        val instance = (call.body["instanceId"] as? String)?.let { Store.doc("companies/$cid/gcInstances/$it") }
            ?: return abort("This class does not exist")
        val time = instance["time"] as? String
        if (time != null && SimpleDateFormat("yyyyMMddHHmm", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(time)!!.before(Date())) {
            return abort("This class has already started")
        }
        return ok
    }

    fun serviceCheck(call: Call): Reply {
        val cid = call.body["cid"] as? String ?: return abort("No trainer given")
        val service = (call.body["serviceId"] as? String)?.let { Store.doc("companies/$cid/services/$it") }
        return if (service == null || service["archive"] == true) abort("This service is not offered") else ok
    }
}
