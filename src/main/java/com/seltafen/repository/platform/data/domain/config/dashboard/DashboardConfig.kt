/*
 * Builds a dashboard's layout from a loosely typed config map, with a default for every setting.
 * Each property reads its own key once at construction, so a DashboardConfig never changes after
 * it is made. Whether it is the today or the schedule dashboard picks the default sections and
 * whether workout and nutrition cards are large. SectionType turns a section's stored type into an
 * enum value for callers.
 */
package com.seltafen.repository.platform.data.domain.config.dashboard

import com.seltafen.repository.platform.data.common.boolify
import com.seltafen.repository.platform.data.common.doublify
import com.seltafen.repository.platform.data.common.intify
import com.seltafen.repository.platform.data.common.stringify

data class DashboardSection(val type: String, val key: String?, val title: String?)

data class DashboardQuickAction(
    val action: QuickActionType,
    val title: String?,
    val icon: String?,
    val deepLink: String?
)

/**
 * Layout of a dashboard: its sections in order and the sizes of their cards. The default for
 * today (isToday) greets the user and shows the day's content at full size; the default for the
 * schedule lists workouts and meals in small cards.
 */
class DashboardConfig(isToday: Boolean, map: Map<*, *>? = null) {
    /**
     * Only a missing or non-list "sections" uses the defaults; an empty list stays empty. With no
     * map and isToday true, the result is seven sections from Salutation to ProgressCTA, each
     * without key or title.
     */
    val sections: List<DashboardSection> =
        (map?.get("sections") as? List<*>)?.mapNotNull { section ->
            (section as? Map<*, *>)?.let {
                // Entries without a type string are skipped; unknown type strings are kept as they
                // are.
                stringify(it["type"])?.let { type -> DashboardSection(type, stringify(it["key"]), stringify(it["title"])) }
            }
        } ?: (if (isToday) defaultToday else defaultSchedule).map { DashboardSection(it.type, null, null) }

    val inAppActions: List<DashboardQuickAction> =
        (map?.get("in_app_actions") as? List<*>)?.mapNotNull { action ->
            (action as? Map<*, *>)?.let {
                // Actions whose name matches no QuickActionType are dropped.
                QuickActionType.from(stringify(it["action"]))?.let { type ->
                    DashboardQuickAction(type, stringify(it["title"]), stringify(it["icon"]), stringify(it["deep_link"]))
                }
            }
        } ?: emptyList()

    val salutations: List<String> = (map?.get("salutations") as? List<*>)?.mapNotNull { stringify(it) } ?: emptyList()

    /**
     * The JVM name avoids a clash between this property's getter and getSmallAspect, which shares
     * its Java signature.
     */
    @get:JvmName("smallAspect")
    val smallAspect: Double = doublify(map?.get("small_aspect")) ?: 2.4
    val smallMinHeight: Double = doublify(map?.get("small_min_height")) ?: 110.0
    val woAspect: Double = doublify(map?.get("wo_aspect")) ?: 1.5
    val mlAspect: Double = doublify(map?.get("ml_aspect")) ?: 1.5
    val bannerAspect: Double = doublify(map?.get("banner_aspect")) ?: 2.0
    val bannerColumns: Double = doublify(map?.get("banner_columns")) ?: 1.1
    val textBelowImageAspect: Double = doublify(map?.get("text_below_image_aspect")) ?: 1.0
    val textBelowImageColumns: Double = doublify(map?.get("text_below_image_columns")) ?: 2.2
    /**
     * Unless configured, only the today dashboard shows large workout and nutrition cards.
     */
    val largeWorkout: Boolean = boolify(map?.get("large_workout")) ?: isToday
    val largeNutrition: Boolean = boolify(map?.get("large_nutrition")) ?: isToday
    val showsProgressBar: Boolean = boolify(map?.get("shows_progress_bar")) ?: true
    val waterInMl: Boolean = boolify(map?.get("water_in_ml")) ?: false
    val activityCount: Int = intify(map?.get("activity_count")) ?: 3

    fun getSmallAspect(): Double = smallAspect

    /**
     * Any type string that no SectionType has gives Unknown.
     */
    fun type(type: String): SectionType = SectionType.from(type)

    // Position of the first section of this type, or -1 when there is none
    fun indexOf(type: SectionType): Int = sections.indexOfFirst { it.type == type.type }

    companion object {
        private val defaultToday = listOf(
            SectionType.Salutation, SectionType.Actionables, SectionType.Appointments,
            SectionType.Workouts, SectionType.Nutrition, SectionType.Activity, SectionType.ProgressCTA
        )
        private val defaultSchedule = listOf(SectionType.Calendar, SectionType.Workouts, SectionType.Nutrition)
    }
}
