// Part of the backend stand-ins: the trainer's server keeps each user's check-in aggregate
// (user_profiles/<u>/aggregate/checkins), the day (yyyyMMdd "date") of each check-in stored under
// user_profiles/<u>/checkins with that check-in's id. The Firestore stand-in calls it after each write
// (and for the seed's documents once they are loaded), as the server's trigger runs on a check-in write.
package localbackend

import com.google.firebase.firestore.FirebaseFirestore

object CheckInAggregates {

    @JvmStatic
    fun afterWrite(store: FirebaseFirestore, path: String) {
        val segments = path.split("/")
        if (segments.size != 4 || segments[0] != "user_profiles" || segments[2] != "checkins") return
        val user = "user_profiles/${segments[1]}"
        val days = store.collection("$user/checkins").get().result.documents
            .mapNotNull { doc -> (doc.get("date") as? String)?.let { it to mapOf("id" to doc.id) } }.toMap()
        store.document("$user/aggregate/checkins").set(days)
    }
}
