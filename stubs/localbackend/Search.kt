// Part of the local REST backend stand-in (see LocalApiServer): the food, trainer food and catalog
// searches and the food detail. The food library is the Firestore stand-in's "foods" collection (one
// document a food, keyed by its FoodData Central number, with an optional "upc" barcode and
// "portions"); the trainer's foods and recipes are companies/<cid>/foodRecipes, the workouts
// companies/<cid>/workouts; the catalog search looks through the workouts, or with type
// "foodrecipes" through the recipes, or with type "exercises" through companies/<cid>/exercises, or with type "resources" through
// companies/<cid>/resources (documents and links with a title and url). A page holds PAGE hits; "next" is the cursor of the following page.
// A food found answers the path of its document as its "_id", which a logged food refers to.
package localbackend

import localbackend.LocalApiServer.Call
import localbackend.LocalApiServer.Reply

internal object Search {
    private const val PAGE = 20

    private fun page(call: Call): Int = ((call.body["next"] as? Map<*, *>)?.get("pg") as? Number)?.toInt() ?: 0

    private fun matches(doc: Map<String, Any?>, q: String?): Boolean =
        q.isNullOrBlank() || (doc["name"] as? String).orEmpty().contains(q.trim(), ignoreCase = true)

    @Suppress("UNCHECKED_CAST")
    private fun item(path: String, doc: Map<String, Any?>, fdc: Boolean): Map<String, Any?> = mapOf(
        "_id" to path,
        "fdc_id" to if (fdc) path.substringAfterLast('/') else doc["fdcId"],
        "ref_name" to doc["name"],
        "title" to doc["name"],
        "dtype" to doc["type"],
        "description" to doc["description"],
        "thumbnail" to doc["thumbnail"],
        "serving" to doc["serving"],
        "serving_size" to doc["servingSize"],
        "serving_unit" to doc["servingUnit"],
        "serving_type" to doc["servingType"],
        "macros" to doc["macro"],
        "systags" to doc["systags"],
        "steps" to doc["steps"],
        "ingredients" to doc["ingredients"],
    )

    private fun pageReply(hits: List<Map<String, Any?>>, pg: Int): Reply {
        val slice = hits.drop(pg * PAGE).take(PAGE)
        val next = if ((pg + 1) * PAGE < hits.size) mapOf("pg" to pg + 1) else null
        return Reply(200, mapOf("success" to true, "message" to 200, "next" to next, "data" to slice))
    }

    fun foods(call: Call): Reply {
        val upc = call.body["upc"] as? String
        val hits = Store.docs("foods").filter { (_, doc) ->
            if (upc != null) doc["upc"] == upc else matches(doc, call.body["q"] as? String)
        }.map { (id, doc) -> item("foods/$id", doc, fdc = true) }
        return pageReply(hits, page(call))
    }

    fun trainerFoods(call: Call): Reply {
        val cid = call.body["cid"] as? String ?: return Reply(400, mapOf("success" to false, "message" to "No company given"))
        val type = call.body["foodType"] as? String
        val hits = Store.docs("companies/$cid/foodRecipes").filter { (_, doc) ->
            (type.isNullOrBlank() || doc["type"] == type) && matches(doc, call.body["q"] as? String)
        }.map { (id, doc) -> item("companies/$cid/foodRecipes/$id", doc, fdc = false) }
        return pageReply(hits, page(call))
    }

    // One food with its other serving options (its own serving is given by the food's fields) and the
    // macros of one serving, with the share of the calories that each of carbs (4 kcal/g), fat
    // (9 kcal/g) and protein (4 kcal/g) gives.
    @Suppress("UNCHECKED_CAST")
    fun detail(call: Call): Reply {
        val tid = call.body["tid"] as? String
        val fdc = tid == null
        val id = (tid ?: call.body["id"] as? String ?: return Reply(400, mapOf("success" to false, "message" to "No food given"))).substringAfterLast('/')
        val path = if (fdc) "foods/$id" else "companies/${call.body["cid"]}/foodRecipes/$id"
        val doc = Store.doc(path) ?: return Reply(404, mapOf("success" to false, "message" to "No such food"))
        val macros = (doc["macro"] as? Map<String, Any?>).orEmpty().mapValues { (it.value as? Number)?.toDouble() ?: 0.0 }
        val calories = macros["calories"] ?: 0.0
        fun share(key: String, kcal: Double) = if (calories > 0) (macros[key] ?: 0.0) * kcal * 100 / calories else 0.0
        val options = (doc["portions"] as? List<Map<String, Any?>>).orEmpty().map { mapOf("id" to it["id"], "label" to it["label"], "servingSize" to it["size"]) }
        val food = item(path, doc, fdc) + mapOf(
            "servingOption" to options,
            "tMacros" to macros,
            "tMacrosPercent" to mapOf("calories" to 100.0, "carbs" to share("carbs", 4.0), "fat" to share("fat", 9.0), "protein" to share("protein", 4.0)),
        )
        return Reply(200, mapOf("success" to true, "message" to 200, "data" to food))
    }

    fun catalog(call: Call): Reply {
        val cid = call.body["cid"] as? String ?: return Reply(400, mapOf("success" to false, "message" to "No company given"))
        val q = call.body["q"] as? String
        val pg = (call.body["pg"] as? Number)?.toInt() ?: 0
        val n = (call.body["n"] as? Number)?.toInt() ?: PAGE
        val hits = if (call.body["type"] == "exercises") {
            Store.docs("companies/$cid/exercises")
                .filter { (_, doc) -> q.isNullOrBlank() || (doc["title"] as? String).orEmpty().contains(q.trim(), ignoreCase = true) }
                .map { (id, doc) -> mapOf("_id" to id, "title" to doc["title"], "ref_name" to doc["title"], "thumbnail" to doc["thumbnail"],
                    "extype" to doc["type"], "muscle_groups" to doc["muscle_groups"], "body_parts" to doc["body_parts"], "equipments" to doc["equipments"]) }
        } else if (call.body["type"] == "resources") {
            Store.docs("companies/$cid/resources")
                .filter { (_, doc) -> q.isNullOrBlank() || (doc["title"] as? String).orEmpty().contains(q.trim(), ignoreCase = true) }
                .map { (id, doc) -> mapOf("_id" to id, "title" to doc["title"], "url" to doc["url"]) }
        } else if (call.body["type"] == "foodrecipes") {
            Store.docs("companies/$cid/foodRecipes").filter { (_, doc) -> doc["type"] == "recipe" && matches(doc, q) }.map { (id, doc) ->
                mapOf("_id" to id, "ref_name" to doc["name"], "dtype" to doc["type"], "title" to doc["name"], "macros" to doc["macro"],
                    "serving" to doc["serving"], "thumbnail" to doc["thumbnail"], "tags" to doc["systags"])
            }
        } else {
            Store.docs("companies/$cid/workouts")
                .filter { (_, doc) -> q.isNullOrBlank() || (doc["title"] as? String).orEmpty().contains(q.trim(), ignoreCase = true) }
                .map { (id, doc) -> mapOf("_id" to id, "title" to doc["title"], "thumbnail" to doc["thumbnail"]) }
        }
        return Reply(200, mapOf("success" to true, "message" to 200, "data" to hits.drop(pg * n).take(n)))
    }
}
