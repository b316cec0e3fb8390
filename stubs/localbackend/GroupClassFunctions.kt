// Part of the backend stand-ins: the group-class callable functions (groupClassRegisterUser,
// groupClassRemoveUser, groupClassMarkAttendance) that com.google.firebase.functions runs. They work on
// the Firestore stand-in: the class instance companies/<cid>/gcInstances/<instanceId> (its start "time",
// a timestamp or yyyyMMddHHmm in UTC, "slots_online"/"slots_offline", the places left, which a registration takes
// and a removal gives back, its "users" map) and the user's booking in
// companies/<cid>/bookings, whose "uid" is the caller's (as a callable function knows its caller), while the instance's "users" map (name, image and status of each
// booked user) is keyed by the "uid" the app sends. A class that the company's access document gives to packs (classes.<class_id>) is booked only
// with an active purchase of one of them, as Booking checks a service. A refusal is a Failure whose message is the error code the app knows (GCFirebaseFunctionError).
package localbackend

import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object GroupClassFunctions {
    class Failure(code: String) : Exception(code)

    private const val BOOKED = "booked"

    @JvmStatic
    @Throws(Failure::class)
    fun call(name: String, data: Map<String, Any?>, caller: String?): HashMap<String, Any?> {
        val cid = data["cid"] as? String
        val instanceId = data["instanceId"] as? String
        val uid = data["uid"] as? String
        if (caller == null) throw Failure("unauthenticated")
        if (cid.isNullOrBlank() || instanceId.isNullOrBlank() || uid.isNullOrBlank()) throw Failure("validation.failed")
        val instancePath = "companies/$cid/gcInstances/$instanceId"
        val instance = Store.doc(instancePath) ?: throw Failure("class.not_found")
        val booking = Store.docs("companies/$cid/bookings").firstOrNull { (_, b) ->
            b["uid"] == caller && b["instanceId"] == instanceId && b["status"] == BOOKED
        }
        return when (name) {
            "groupClassRegisterUser" -> register(cid, instancePath, instance, caller, uid, data, booking != null)
            "groupClassRemoveUser" -> {
                val (id, b) = booking ?: throw Failure("booking.missing")
                Store.merge("companies/$cid/bookings/$id", mapOf("status" to "cancelled"))
                val slots = "slots_${b["mode"]}"
                Store.merge(instancePath, mapOf(slots to ((instance[slots] as? Number)?.toInt() ?: 0) + 1, "users" to mapOf(uid to FieldValue.delete())))
                hashMapOf("success" to "true", "bookingId" to id)
            }
            "groupClassMarkAttendance" -> {
                val (id, _) = booking ?: throw Failure("booking.missing")
                Store.merge("companies/$cid/bookings/$id", mapOf("clientTime" to true))
                hashMapOf("success" to true, "bookingId" to id)
            }
            else -> throw Failure("not-found")
        }
    }

    private fun register(
        cid: String, instancePath: String, instance: Map<String, Any?>, caller: String, uid: String,
        data: Map<String, Any?>, registered: Boolean,
    ): HashMap<String, Any?> {
        val mode = data["mode"] as? String ?: throw Failure("validation.failed")
        if (instance["status"] == "cancelled" || instance["archive"] == true) throw Failure("class.cancelled")
        val time = when (val t = instance["time"]) {
            is Timestamp -> t.toDate()
            is String -> SimpleDateFormat("yyyyMMddHHmm", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(t)
            else -> throw Failure("class.not_found")
        }
        if (time.before(Date())) throw Failure("class.past_event")
        if (registered) throw Failure("user.already_registered")
        if (Booking.needsPurchase(cid, "classes", instance["class_id"] as? String, Store.doc("user_profiles/$caller"))) throw Failure("purchase.required")
        val slots = (instance["slots_$mode"] as? Number)?.toInt() ?: 0
        if (slots <= 0) throw Failure("class.no_vacancy")
        val id = Store.newId("companies/$cid/bookings")
        Store.merge("companies/$cid/bookings/$id", mapOf(
            "uid" to caller,
            "time" to Timestamp(time),
            "duration" to instance["duration"],
            "status" to BOOKED,
            "provider" to "group-classes",
            "trainer_id" to instance["trainer_id"],
            "classId" to instance["class_id"],
            "instanceId" to instancePath.substringAfterLast('/'),
            "title" to instance["title"],
            "mode" to mode,
            "location_offline" to instance["location_offline"],
            "location_online" to instance["location_online"],
            "packId" to data["packId"],
            "_cat" to FieldValue.serverTimestamp(),
        ))
        val profile = Store.doc("user_profiles/$caller")?.get("profile") as? Map<*, *>
        Store.merge(instancePath, mapOf("slots_$mode" to slots - 1, "users" to mapOf(uid to mapOf("name" to profile?.get("name"), "image" to profile?.get("image"), "status" to BOOKED))))
        return hashMapOf("success" to true, "bookingId" to id)
    }
}
