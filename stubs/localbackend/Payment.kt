// Part of the local REST backend stand-in (see LocalApiServer): the checks made before a purchase.
// No payment service is rebuilt, so no checkout link is given; the answer only says whether the
// purchase may go on ("ok"), is blocked by the user's running subscription ("subscription"), would
// extend the plan the user already has from the same pack ("extend"), or cannot be made ("abort").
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
        return when {
            active.any { it.at("pack", "pack_id") == packId } -> Reply(200, mapOf("code" to "extend"))
            active.isNotEmpty() && user.at("subscription", "status") == "active" -> Reply(200, mapOf("code" to "subscription"))
            else -> ok
        }
    }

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
