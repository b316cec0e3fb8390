// Part of the local REST backend stand-in (see LocalApiServer): the bridge to a trainer's MindBody
// studio. No studio is rebuilt; its classes are the trainer's group-class instances of the Firestore
// stand-in, booked through the same rules as the group-class functions (GroupClassFunctions).
package localbackend

import localbackend.LocalApiServer.Call
import localbackend.LocalApiServer.Reply
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal object MindBody {
    fun instances(call: Call): Reply {
        val cid = call.body["cid"] as String
        val classId = call.body["classId"] as? String
        val from = SimpleDateFormat("yyyyMMddHHmm", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
        val instances = Store.docs("companies/$cid/gcInstances")
            .filter { (_, i) -> (classId == null || i["class_id"] == classId) && ((i["time"] as? String) ?: "") >= from }
            .sortedBy { (_, i) -> i["time"] as String }
            .map { (id, i) -> i + ("instanceId" to id) + ("id" to id) }
        return Reply(200, mapOf("instances" to instances))
    }

    fun run(function: String) = { call: Call ->
        try {
            GroupClassFunctions.call(function, call.body + ("uid" to call.uid?.substringAfter(':')), call.uid)
            Reply(200, mapOf("success" to true, "message" to null))
        } catch (e: GroupClassFunctions.Failure) {
            Reply(400, mapOf("success" to false, "message" to e.message))
        }
    }
}
