/*
 * Turns a loosely typed map, such as a stored document, into an immutable challenge record. Every
 * field is optional, and most values go through a shared coercion helper with a null default, so
 * missing keys become null. Two fields are derived rather than copied straight across.
 */
package com.seltafen.repository.platform.data.domain.trainer

import com.seltafen.repository.platform.data.common.boolify
import com.seltafen.repository.platform.data.common.intify
import com.seltafen.repository.platform.data.common.stringify

data class FDChallenge(
    val active: Boolean? = null,
    val title: String? = null,
    val description: String? = null,
    val thumbnail: String? = null,
    val duration: Int? = null,
    val durationType: String? = null,
    val type: String? = null,
    val additional: List<String>? = null,
    val price: List<String>? = null,
    val start: String? = null,
    val end: String? = null,
    val startEnrolment: String? = null,
    val endEnrolment: String? = null,
    val metric: String? = null,
    val orderDescending: Boolean? = null,
    val groupChatId: String? = null,
    val program: String? = null,
    val showDaysBeforeStart: Int? = null,
    val enrolled: Int? = null,
) {

    companion object {

        fun parse(any: Any?): FDChallenge {
            // Anything that is not a map gives a challenge with every field null.
            val map = any as? Map<*, *> ?: return FDChallenge()

            val active = boolify(map.get("active"), null)
            val title = stringify(map.get("title"), null)
            val thumbnail = stringify(map.get("thumbnail"), null)
            // The description is read from the key "desc", not "description".
            val description = stringify(map.get("desc"), null)
            val duration = intify(map.get("duration"), null)
            val durationType = stringify(map.get("durationType"), null)
            val type = stringify(map.get("type"), null)
            // List entries that coerce to null are dropped, so ["a", null] becomes ["a"]; a
            // missing value or one that is not a list leaves the whole list null.
            val additional = (map.get("additional") as? List<*>)?.mapNotNull { stringify(it, null) }
            val price = (map.get("price") as? List<*>)?.mapNotNull { stringify(it, null) }
            val start = stringify(map.get("start"), null)
            val end = stringify(map.get("end"), null)
            val startEnrolment = stringify(map.get("startEnrolment"), null)
            val endEnrolment = stringify(map.get("endEnrolment"), null)
            // The elvis turns a null result into false, so the chat id below is kept only when
            // this flag comes out true.
            val isGrpChat = boolify(map.get("grp_chat"), false) ?: false
            val groupChatId = stringify(map.get("grp_chat_id"), null)
            val order = stringify(map.get("order"), null)
            val metric = stringify(map.get("metric"), null)
            val program = stringify(map.get("program"), null)
            val enrolled = intify(map.get("enrolled"), null)
            val showDaysBeforeStart = intify(map.get("showDaysBeforeStart"), null)

            // Arguments are positional and must follow the constructor order. orderDescending is
            // true only for the exact string "desc", so "asc", "DESC" or a missing order all give
            // false. groupChatId is null whenever the group chat flag is off.
            return FDChallenge(
                active,
                title,
                description,
                thumbnail,
                duration,
                durationType,
                type,
                additional,
                price,
                start, end,
                startEnrolment,
                endEnrolment,
                metric,
                order == "desc",
                if (isGrpChat) groupChatId else null, program, showDaysBeforeStart,
                enrolled
            )
        }

    }

}
