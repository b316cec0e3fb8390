/*
 * Reads the company's and the user's reminder documents and keeps live copies of them. Both repos
 * build on FirestoreStateRepo: parse turns each observed document into a wrap, connect observes a
 * path and returns its flow, get reads the cached copy, and kill hands off to killState. The
 * company document holds the default settings per reminder kind and the notification texts by
 * mode. The user document holds the switches, the user's own settings, the excluded days and the
 * last check-in day. The exclude methods first read the stored exclusion through getOrLoadDoc,
 * then write back the merged list, so days already stored are kept.
 */
package com.seltafen.repository.platform.data.domain.reminders

import com.seltafen.repository.platform.data.common.FirestoreStateRepo
import com.seltafen.repository.platform.data.common.StateWrap
import com.seltafen.repository.platform.data.common.stringify
import com.seltafen.repository.platform.data.domain.ConstantDocIds
import com.seltafen.repository.platform.data.domain.FBCollection
import kotlinx.coroutines.flow.Flow

/**
 * The trainer's reminder settings by kind (the defaults users start from) and the notification
 * texts by mode.
 */
data class ReminderCompanyConfig(
    val configs: Map<ReminderType, FDReminderConfig>,
    val strings: Map<String, FDReminderStrings>
) {
    companion object {
        /**
         * Texts whose value is not a map are dropped, and mode keys are turned into strings.
         */
        fun parse(map: Map<String, Any>?): ReminderCompanyConfig = ReminderCompanyConfig(
            configs = parseConfigs(map?.get("configs")),
            strings = (map?.get("strings") as? Map<*, *>)?.entries?.mapNotNull { (mode, value) ->
                (value as? Map<*, *>)?.let { mode.toString() to FDReminderStrings(stringify(it["title"]), stringify(it["body"])) }
            }?.toMap() ?: emptyMap()
        )
    }
}

/**
 * A user's own reminder settings: the switch and settings per kind, the excluded days and the
 * day (yyyyMMdd) of the last check-in.
 */
data class ReminderUserConfig(
    val preferences: Map<ReminderType, FDReminderPreference>,
    val configs: Map<ReminderType, FDReminderConfig>,
    val exclusion: ReminderExclusion,
    val lastCheckInDate: String?
) {
    companion object {
        fun parse(map: Map<String, Any>?): ReminderUserConfig {
            // A missing or non-map exclusion leaves every excluded list empty.
            val exclusion = map?.get("exclusion") as? Map<*, *>
            return ReminderUserConfig(
                preferences = ReminderType.values().mapNotNull { type ->
                    ((map?.get("preferences") as? Map<*, *>)?.get(type.key) as? Boolean)?.let { type to FDReminderPreference(it) }
                }.toMap(),
                configs = parseConfigs(map?.get("configs")),
                exclusion = ReminderExclusion(
                    workout = stringList(exclusion?.get("workout")),
                    measurement = stringList(exclusion?.get("measurement")),
                    nutrition = (exclusion?.get("nutrition") as? Map<*, *>)?.entries
                        ?.associate { (day, categories) -> day.toString() to stringList(categories) } ?: emptyMap()
                ),
                lastCheckInDate = stringify(map?.get("last_checkin_date"))
            )
        }
    }
}

/**
 * Anything but a list gives an empty list; items that stringify turns to null are dropped.
 */
private fun stringList(any: Any?): List<String> = (any as? List<*>)?.mapNotNull { stringify(it) } ?: emptyList()

/**
 * Only the known reminder kinds are read; other keys are ignored, and a kind whose value is not a
 * map is absent.
 */
private fun parseConfigs(any: Any?): Map<ReminderType, FDReminderConfig> = ReminderType.values().mapNotNull { type ->
    FDReminderConfig.parse((any as? Map<*, *>)?.get(type.key))?.let { type to it }
}.toMap()

class ReminderCompanyConfigWrap(override val id: String, override val path: String, override val state: ReminderCompanyConfig) :
    StateWrap<ReminderCompanyConfig>

class ReminderUserConfigWrap(override val id: String, override val path: String, override val state: ReminderUserConfig) :
    StateWrap<ReminderUserConfig>

interface IReminderCompanyConfigRepo {
    fun getReminderCompanyConfig(cid: String): ReminderCompanyConfigWrap?
    suspend fun connectReminderCompanyConfigWrap(cid: String): Flow<ReminderCompanyConfigWrap?>
    suspend fun disconnectReminderCompanyConfigWrap(cid: String)
    suspend fun killReminderCompanyConfigRepo()
}

interface IReminderUserConfigRepo {
    fun getReminderUserConfig(userId: String): ReminderUserConfigWrap?
    suspend fun connectReminderUserConfigWrap(userId: String): Flow<ReminderUserConfigWrap?>
    suspend fun disconnectReminderUserConfigWrap(userId: String)
    suspend fun killReminderUserConfigRepo()
    suspend fun excludeMeasurement(userId: String, dayIds: List<String>)
    suspend fun excludeNutrition(userId: String, dayToCategoryMap: Map<String, List<String>>)
    suspend fun excludeWorkout(userId: String, dayIds: List<String>)
    suspend fun saveLastCheckInDate(userId: String, date: String)
    suspend fun saveReminderState(userId: String, isEnabled: Boolean?, stateConfig: RemindersStateConfig, reminderType: ReminderType)
}

class ReminderCompanyConfigRepo : FirestoreStateRepo<ReminderCompanyConfigWrap>(), IReminderCompanyConfigRepo {
    /**
     * The company's reminders document, one per company id.
     */
    private fun path(cid: String) = FBCollection.CompanyMisc.getDocPath(cid, ConstantDocIds.C_REMINDERS.id)

    override fun parse(id: String, path: String, map: Map<String, Any>?) =
        ReminderCompanyConfigWrap(id, path, ReminderCompanyConfig.parse(map))

    override fun getReminderCompanyConfig(cid: String): ReminderCompanyConfigWrap? = getCached(path(cid))

    override suspend fun connectReminderCompanyConfigWrap(cid: String): Flow<ReminderCompanyConfigWrap?> {
        observe(path(cid))
        return connectFlow(path(cid))
    }

    override suspend fun disconnectReminderCompanyConfigWrap(cid: String) {
        disconnectFlow(path(cid))
    }

    override suspend fun killReminderCompanyConfigRepo() {
        killState()
    }
}

class ReminderUserConfigRepo : FirestoreStateRepo<ReminderUserConfigWrap>(), IReminderUserConfigRepo {
    /**
     * The user's reminders document among the user's aggregate documents, one per user id.
     */
    private fun path(userId: String) = FBCollection.UserAggregate.getDocPath(userId, ConstantDocIds.REMINDERS.id)

    override fun parse(id: String, path: String, map: Map<String, Any>?) =
        ReminderUserConfigWrap(id, path, ReminderUserConfig.parse(map))

    override fun getReminderUserConfig(userId: String): ReminderUserConfigWrap? = getCached(path(userId))

    override suspend fun connectReminderUserConfigWrap(userId: String): Flow<ReminderUserConfigWrap?> {
        observe(path(userId))
        return connectFlow(path(userId))
    }

    override suspend fun disconnectReminderUserConfigWrap(userId: String) {
        disconnectFlow(path(userId))
    }

    override suspend fun killReminderUserConfigRepo() {
        killState()
    }

    // Excluded days are added to those already stored, read from the stored document
    private suspend fun exclusion(userId: String): ReminderExclusion =
        getOrLoadDoc(path(userId))?.state?.exclusion ?: ReminderExclusion()

    override suspend fun excludeMeasurement(userId: String, dayIds: List<String>) {
        // distinct keeps the first occurrence, so stored [a, b] plus [b, c] gives [a, b, c] in
        // that order.
        val days = (exclusion(userId).measurement + dayIds).distinct()
        // The whole merged list is written, not only the new days.
        update(path(userId), mapOf("exclusion" to mapOf("measurement" to days)))
    }

    override suspend fun excludeNutrition(userId: String, dayToCategoryMap: Map<String, List<String>>) {
        val stored = exclusion(userId).nutrition
        // Categories merge per day: stored {d: [breakfast]} plus {d: [lunch, breakfast]} gives d:
        // [breakfast, lunch]; stored days not named in the argument are not in the written map.
        val merged = dayToCategoryMap.mapValues { (day, categories) -> ((stored[day] ?: emptyList()) + categories).distinct() }
        update(path(userId), mapOf("exclusion" to mapOf("nutrition" to merged)))
    }

    override suspend fun excludeWorkout(userId: String, dayIds: List<String>) {
        val days = (exclusion(userId).workout + dayIds).distinct()
        // Same merge as excludeMeasurement, applied to the workout list.
        update(path(userId), mapOf("exclusion" to mapOf("workout" to days)))
    }

    override suspend fun saveLastCheckInDate(userId: String, date: String) {
        update(path(userId), mapOf("last_checkin_date" to date))
    }

    // A null isEnabled keeps the stored switch and only saves the settings
    override suspend fun saveReminderState(
        userId: String,
        isEnabled: Boolean?,
        stateConfig: RemindersStateConfig,
        reminderType: ReminderType
    ) {
        // The settings always go under configs and the kind's key, e.g. configs.water for
        // ReminderType.Water.
        val data = mutableMapOf<String, Any>("configs" to mapOf(reminderType.key to stateConfig.toMap()))
        // With isEnabled true for Water, preferences.water is written as true alongside the
        // settings.
        isEnabled?.let { data["preferences"] = mapOf(reminderType.key to it) }
        // Both entries go in one update call.
        update(path(userId), data)
    }
}
