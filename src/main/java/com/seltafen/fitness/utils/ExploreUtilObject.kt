/*
 * Builds display cells of four kinds from one explore grid's raw items. Text, image and bookmark
 * state come from the item. The lock flag and packs come from the grid config, and lockability
 * comes from isLockableType applied to the item's type, so every item of one grid shares the same
 * lock and packs. The same object formats schedule subtitles for workouts and meals, using strings
 * from the injected Application, and sorts exercise progressions.
 */
package com.seltafen.fitness.utils

import android.app.Application
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.explore.ExploreImageCell
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.modules.explore.ExplorePillCell
import com.seltafen.fitness.modules.explore.ExploreTextBelowImageCell
import com.seltafen.fitness.modules.explore.ExploreTextOverImageCell
import com.seltafen.fitness.modules.progress.cell.ProgressionExerciseCell
import com.seltafen.repository.data.ExploreDataItem
import com.seltafen.repository.data.ExploreDataItemItems
import com.seltafen.repository.data.ExploreGridDirection
import com.seltafen.repository.model.explorehome.ExploreScheduleMeal
import com.seltafen.repository.model.explorehome.ExploreScheduleWorkout
import kotlin.math.roundToInt
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Builds the explore grid's item cells from a grid's items and its config. An item is lockable by
 * its type; it is locked when its grid is, and then names the grid's packs that unlock it.
 */
object ExploreUtil : KoinComponent {

    /**
     * Resolved lazily through Koin on first use. The subtitle methods therefore need Koin started
     * with an Application before they are called.
     */
    val app: Application by inject()

    /**
     * A missing item id becomes an empty exploreId. smallTitle is true only when small_font is
     * exactly true, so null counts as false. The defaults are horizontal, one span and no
     * gradient.
     */
    fun generateExploreTextOverImageCell(
        cellItem: ExploreDataItemItems,
        gridConfig: ExploreDataItem,
        direction: ExploreGridDirection = ExploreGridDirection.HORIZONTAL,
        spanCount: Float = 1f,
        useGradientOverlay: Boolean = false
    ): ExploreItemCell = ExploreTextOverImageCell(
        exploreId = cellItem.id ?: "",
        type = cellItem.type,
        imageUrl = cellItem.dataThumbnail,
        textTitle = cellItem.titleLocalized,
        textSubTitle = cellItem.subTitleLocalized,
        smallTitle = gridConfig.small_font == true,
        direction = direction,
        spanCount = spanCount,
        useGradientOverlay = useGradientOverlay,
        isLocked = gridConfig.isLocked(),
        isLockable = isLockableType(cellItem.type),
        packs = gridConfig.packs,
        schTag = cellItem.schtag
    )

    /**
     * Defaults to two spans with bookmarking off. The item's alt_color and schtag are passed
     * through unchanged.
     */
    fun generateExploreTextBelowImageCell(
        cellItem: ExploreDataItemItems,
        gridConfig: ExploreDataItem,
        canBookmark: Boolean = false,
        isBookmarked: Boolean = false,
        direction: ExploreGridDirection = ExploreGridDirection.HORIZONTAL,
        spanCount: Float = 2f
    ): ExploreItemCell = ExploreTextBelowImageCell(
        exploreId = cellItem.id ?: "",
        type = cellItem.type,
        imageUrl = cellItem.dataThumbnail,
        textTitle = cellItem.titleLocalized,
        textSubTitle = cellItem.subTitleLocalized,
        altColor = cellItem.alt_color,
        direction = direction,
        spanCount = spanCount,
        isBookmarkEnabled = canBookmark,
        isBookmarked = isBookmarked,
        isLocked = gridConfig.isLocked(),
        isLockable = isLockableType(cellItem.type),
        packs = gridConfig.packs,
        schTag = cellItem.schtag
    )

    /**
     * An image-only cell: it has no title, subtitle or schedule tag.
     */
    fun generateExploreImageCell(
        cellItem: ExploreDataItemItems,
        gridConfig: ExploreDataItem,
        canBookmark: Boolean = false,
        isBookmarked: Boolean = false,
        direction: ExploreGridDirection = ExploreGridDirection.HORIZONTAL,
        spanCount: Float = 2f
    ): ExploreItemCell = ExploreImageCell(
        exploreId = cellItem.id ?: "",
        type = cellItem.type,
        imageUrl = cellItem.dataThumbnail,
        direction = direction,
        spanCount = spanCount,
        isBookmarkEnabled = canBookmark,
        isBookmarked = isBookmarked,
        isLocked = gridConfig.isLocked(),
        isLockable = isLockableType(cellItem.type),
        packs = gridConfig.packs
    )

    /**
     * A pill carries only its title and has no direction or span.
     */
    fun generatePillCell(
        cellItem: ExploreDataItemItems,
        gridConfig: ExploreDataItem,
        canBookmark: Boolean = false,
        isBookmarked: Boolean = false
    ): ExploreItemCell = ExplorePillCell(
        exploreId = cellItem.id ?: "",
        type = cellItem.type,
        textTitle = cellItem.titleLocalized,
        isBookmarkEnabled = canBookmark,
        isBookmarked = isBookmarked,
        isLocked = gridConfig.isLocked(),
        isLockable = isLockableType(cellItem.type),
        packs = gridConfig.packs
    )

    /**
     * A schedule day's workout (its duration in seconds) as "45 mins", with its intensity after a bullet when asked for.
     */
    fun getSubTitleTextWorkout(workout: ExploreScheduleWorkout, withIntensity: Boolean): String {
        val parts = mutableListOf<String>()
        // Integer division floors the seconds to whole minutes. For example, 2700 gives 45 and "45
        // mins", 90 gives 1 and the singular string, and anything under 60 gives 0 and is left
        // out.
        workout.duration?.div(60)?.takeIf { it > 0 }?.let {
            parts.add("$it ${app.getString(if (it == 1) R.string.min else R.string.mins)}")
        }
        // A null or empty intensity is skipped. With no minutes the result is the intensity alone,
        // and with neither part it is an empty string, so no stray bullet appears.
        if (withIntensity) workout.intensity?.takeIf { it.isNotEmpty() }?.let { parts.add(it) }
        return parts.joinToString(" ${app.getString(R.string.bullet)} ")
    }

    /**
     * A meal schedule day's meal plan as its calories, "1800 Calories"; empty without macros.
     */
    fun getSubTitleTextMeal(meal: ExploreScheduleMeal): String =
        meal.macros?.calories?.takeIf { it > 0 }?.let { "${it.roundToInt()} ${app.getString(R.string.calories)}" } ?: ""

    // Exercise progressions by exercise name
    fun sortList(list: List<ProgressionExerciseCell>): List<ProgressionExerciseCell> =
        list.sortedBy { it.exercise.exName.lowercase() }
}

