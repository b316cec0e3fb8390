/*
 * Builds the card for one exercise's progression from its stored maxima. Each bind looks up the
 * start and end entries for the exercise's type and shows the end value and day. Only when an end
 * entry exists does it also show the change from start to end, with an arrow and the days between
 * them. primary picks which ExerciseMax field counts for the type. The two valueText overloads
 * turn a maximum or a raw number into display text: a time for duration exercises, or a converted
 * value with its unit otherwise. Bookmark, add and tile taps go to the listener.
 */
package com.seltafen.fitness.ui.progress.adapter.delegate

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellHomeProgressExerciseBinding
import com.seltafen.fitness.modules.progress.ProgressUtils
import com.seltafen.fitness.modules.progress.cell.ProgressionExerciseCell
import com.seltafen.fitness.support.extension.screenWidth
import com.seltafen.fitness.support.extension.toDecimalOrIntString
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.StatsCardAppearance
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.progress.adapter.ExerciseProgressionAdapter
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.data.ExerciseMax
import com.seltafen.repository.platform.data.domain.ExerciseTypeKeys
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer
import kotlin.math.abs

/**
 * An exercise's progression card: its name, latest best with its day, the change since the first
 * log and the days between; tapping opens its detail, the buttons log it or bookmark it.
 */
fun exerciseProgressionDelegate(
    isHorizontal: Boolean,
    listener: ExerciseProgressionAdapter.ExerciseInteractionListener
): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<ProgressionExerciseCell, Cell>(R.layout.cell_home_progress_exercise) {
        // Bound once per view holder; bind below reuses it.
        val binding = CellHomeProgressExerciseBinding.bind(itemView)
        // Side by side, a card takes most of the screen so the next one peeks in.
        if (isHorizontal) binding.root.layoutParams.width = (screenWidth * 0.8).toInt()

        bind {
            val exercise = item.exercise
            val type = exercise.type
            // Maxima are keyed by exercise type; a missing key leaves both ends empty.
            val progression = exercise.exMaxProgression[type]
            // No start entry gives an empty day and no value.
            val (startDay, start) = progression?.start ?: Pair("", null)
            // Without an end entry the card falls back to the start, so it shows the start's value
            // and day.
            val (endDay, end) = progression?.end ?: Pair(startDay, start)
            binding.tvTitle.setContent(TextContent(exercise.exName, StatsCardAppearance.current.cardTitleFont, StatsCardAppearance.current.titleColor()))
            binding.tvValue.setContent(TextContent(valueText(end, type), StatsCardAppearance.current.numberSmallFont, StatsCardAppearance.current.titleColor()))
            // Converts the stored yyyyMMdd day to dd MMM yyyy; a null result shows nothing.
            binding.tvDate.setContent(
                TextContent(DateHelper.formatDate("yyyyMMdd", "dd MMM yyyy", endDay) ?: "", StatsCardAppearance.current.infoFont, StatsCardAppearance.current.infoColor())
            )
            // Tests the real end entry, not the fallback above, so a single log shows no change.
            val hasChange = progression?.end != null
            Visibility(hasChange, binding.tvChangeValue, binding.ivChangeValue, binding.tvDuration)
            if (hasChange) {
                // A weighted exercise going from 40 to 47.5 gives 7.5, shown as an up arrow and
                // 7.5 in the local unit. A drop shows its absolute size with a down arrow.
                val change = primary(end, type) - primary(start, type)
                binding.tvChangeValue.setContent(
                    TextContent(valueText(abs(change), type), StatsCardAppearance.compareChangeFont, StatsCardAppearance.current.titleColor())
                )
                // A zero change picks the neutral arrow.
                binding.ivChangeValue.setImageResource(
                    when {
                        change > 0 -> com.seltafen.fitness.ui.R.drawable.drawable_up_arrow
                        change < 0 -> com.seltafen.fitness.ui.R.drawable.drawable_down_arrow
                        else -> R.drawable.drawable_normal_arrow
                    }
                )
                // Days between the end and start days, both in yyyyMMdd, formatted by
                // ProgressUtils.
                binding.tvDuration.setContent(
                    TextContent(
                        ProgressUtils.getProgressionDayDurationValue(DateHelper.getDaysDifference(endDay, startDay, "yyyyMMdd")),
                        StatsCardAppearance.current.infoFont,
                        StatsCardAppearance.current.infoColor()
                    )
                )
            }
            binding.ivBookmark.setIcon(if (exercise.isBookmarked) R.drawable.ic_fd_bookmark_checked else R.drawable.ic_fd_bookmark_unchecked)
            // Listeners are re-set on every bind so they capture the current item.
            binding.ivBookmark.setOnClickListener { listener.onBookmarkClicked(item) }
            binding.ivAdd.setOnClickListener { listener.onAddClicked(item) }
            binding.root.setOnClickListener { listener.onTileClicked(item, type) }
        }
    }

// Weighted sets keep their reps in value1 and the weight in value2.
private fun primary(max: ExerciseMax?, type: String): Double =
    (if (type == ExerciseTypeKeys.WEIGHT.value) max?.value2 else max?.value1) ?: 0.0

/**
 * A missing maximum shows "-" instead of zero.
 */
private fun valueText(max: ExerciseMax?, type: String): String =
    if (max == null) "-" else valueText(primary(max, type), type)

/**
 * Non-duration values are converted through localUnit, shown with at most one decimal, and
 * followed by the unit label for the type.
 */
private fun valueText(value: Double, type: String): String =
    if (type == ExerciseTypeKeys.DURATION.value) {
        // Duration values are truncated to whole numbers first, so 90.7 is passed as 90.
        ProgressUtils.getTimeString(value.toInt(), true)
    } else {
        "${toDecimalOrIntString(value.localUnit(type), 1)} ${localUnit(type)}"
    }
