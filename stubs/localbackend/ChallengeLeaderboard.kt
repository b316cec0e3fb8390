// Part of the backend stand-ins: the trainer's server keeps each member's entry of a challenge's leaderboard
// (companies/<cid>/challenges/<id>/user_data/<user>: summary.totalWorkouts, the metric the seed's challenge ranks by,
// and her profile's name) in step with the plan's program progress (plans/<plan>/aggregate/programs: program id -> day ->
// workout -> {date, is_complete}). The Firestore stand-in calls it after each write, as the server's trigger runs on a
// progress write: for each challenge the plan has joined (chm), it counts the completed workouts of the challenge's
// program (of the challenge itself when it has none) dated within the challenge.
package localbackend

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import localbackend.Store.at

object ChallengeLeaderboard {
    private val progress = Regex("plans/([^/]+)/aggregate/programs")

    @JvmStatic
    fun afterWrite(store: FirebaseFirestore, path: String) {
        val plan = progress.matchEntire(path)?.groupValues?.get(1) ?: return
        val programs = store.document(path).get().result.data.orEmpty()
        for (user in store.collection("user_profiles").whereEqualTo("aplan", plan).get().result.documents) {
            val joined = (store.document("user_profiles/${user.id}/plans/$plan").get().result.get("chm") as? Map<*, *>).orEmpty().keys
            for (id in joined) {
                val challengePath = "companies/${user.id.substringBefore(":")}/challenges/$id"
                val challenge = store.document(challengePath).get().result.data ?: continue
                val dates = challenge["start"].toString()..challenge["end"].toString()
                val done = (programs[(challenge["program"] ?: id).toString()] as? Map<*, *>).orEmpty().values
                    .flatMap { (it as? Map<*, *>).orEmpty().values }
                    .count { it.at("is_complete") == true && (it.at("date") as? String).orEmpty() in dates }
                store.document("$challengePath/user_data/${user.id}").set(mapOf(
                    "summary" to mapOf("totalWorkouts" to done), "profile" to mapOf("name" to user.data.at("profile", "name"))
                ), SetOptions.merge())
            }
        }
    }
}
