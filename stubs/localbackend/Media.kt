// Part of the local REST backend stand-in (see LocalApiServer): playable and downloadable links of the
// trainer's videos. The videos are where their media entries point; the stand-in hosts none, so a
// link is answered as the address the trainer's data gives.
package localbackend

import localbackend.LocalApiServer.Call
import localbackend.LocalApiServer.Reply

internal object Media {
    @Suppress("UNCHECKED_CAST")
    fun downloadUrls(call: Call): Reply {
        val media = (call.body["media"] as? List<Map<String, Any?>>).orEmpty().map {
            mapOf("url" to it["url"], "download_url" to it["url"])
        }
        return Reply(200, mapOf("media" to media))
    }

    private fun findUrl(value: Any?, videoId: String): String? = when (value) {
        is Map<*, *> -> if (value["videoId"] == videoId && value["url"] is String) value["url"] as String
            else value.values.firstNotNullOfOrNull { findUrl(it, videoId) }
        is List<*> -> value.firstNotNullOfOrNull { findUrl(it, videoId) }
        else -> null
    }

    fun playable(call: Call): Reply {
        val id = call.path["id"]!!
        val url = Store.docs("companies").firstNotNullOfOrNull { (cid, _) ->
            listOf("exercises", "workouts").firstNotNullOfOrNull { collection ->
                Store.docs("companies/$cid/$collection").firstNotNullOfOrNull { (_, doc) -> findUrl(doc, id) }
            }
        } ?: return Reply(404, mapOf("url" to null))
        return Reply(200, mapOf("url" to url))
    }

    fun playableUrl(call: Call): Reply = Reply(200, mapOf("url" to call.query["url"]))
}
