// Part of the backend stand-ins: the trainer's server keeps each user's nutrition aggregate
// (user_profiles/<u>/aggregate/nutrition, an entry per yyyyMMdd day) in step with the day's food log
// (user_profiles/<u>/daywise/<yyyyMMdd>). The Firestore stand-in calls it after each write, as the
// server's trigger runs on a day-wise write: the day's entry is recomputed from the stored log, its
// calories and macros (the foods' and the quick macros' of every meal group) and each group's calories.
package localbackend

import com.google.firebase.firestore.FirebaseFirestore
import localbackend.Store.at

object NutritionAggregate {
    private val dayLog = Regex("user_profiles/([^/]+)/daywise/(\\d{8})")
    private val macroKeys = listOf("calories", "carbs", "fat", "protein")

    @JvmStatic
    fun afterWrite(store: FirebaseFirestore, path: String) {
        val (user, day) = dayLog.matchEntire(path)?.destructured ?: return
        val groups = (store.document(path).get().result.data?.get("groups") as? List<*>).orEmpty().filterIsInstance<Map<String, Any?>>()
        val byGroup = groups.associate { group ->
            val logged = (group["food_items"] as? List<*>).orEmpty().map { it.at("macro") } + listOf(group.at("manualMacros", "macros"))
            group["type"].toString() to macroKeys.associateWith { key -> logged.sumOf { (it.at(key) as? Number)?.toDouble() ?: 0.0 } }
        }
        val macros = macroKeys.associateWith { key -> byGroup.values.sumOf { it.getValue(key) } }
        val aggregate = store.document("user_profiles/$user/aggregate/nutrition")
        val days = aggregate.get().result.data.orEmpty() + (day to mapOf("macros" to macros, "groups" to byGroup.mapValues { it.value["calories"] }))
        aggregate.set(days)
    }
}
