/*
 * Builds the adapter delegate for workout schedule cells, which matches ScheduleWorkoutInfoCell
 * items and inflates the workout-info layout. It sets icon, lock, completion and day-title
 * visibility and composes three text lines. The day title may carry a bulleted tag, the title may
 * carry a gray count of other workouts, and subtitle tokens are styled by whether they are
 * integers. Row clicks go straight to the caller's onClick with the bound item.
 */
package com.seltafen.fitness.explore.delegate

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemScheduleWorkoutInfoBinding
import com.seltafen.fitness.explore.cell.ScheduleWorkoutInfoCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.PlaceHolderVariant
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.views.FBOverlayImageView
import com.seltafen.fitness.views.FBRoundedImageView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

fun scheduleWorkoutInfoDelegate(onClick: (item: ScheduleWorkoutInfoCell) -> Unit): AdapterDelegate<List<Cell>> {
    // The binding is created once per view holder in block, while the bind lambda reruns for every
    // item bound to that holder, so all view state is set there.
    return adapterDelegateLayoutContainer<ScheduleWorkoutInfoCell, Cell>(
        R.layout.item_schedule_workout_info,
        on = { item, items, position -> item is ScheduleWorkoutInfoCell },
        block = {
            val binding = ItemScheduleWorkoutInfoBinding.bind(itemView)

            bind {
                binding.ivIcon.setCorner(FBRoundedImageView.Corner.DYNAMIC)
                binding.ivIcon.loadImage(
                    item.imageUrl,
                    PlaceHolderVariant.LOGO,
                    FBOverlayImageView.ContentType.WORKOUT
                )

                Visibility(item.isLock, binding.ivLock)
                Visibility(item.isComplete, binding.mcComplete)
                Visibility(!item.dayTitle.isNullOrEmpty(), binding.tvDayTitle)

                val dayTitle = item.dayTitle?.trim()
                // With a non-empty tagValue, the tag follows the R.string.bullet text. For
                // example, dayTitle " Day 2 " with tag "Legs" gives "Day 2", the bullet, then
                // "Legs", separated by spaces.
                val title = if (!item.tagValue.isNullOrEmpty()) {
                    "$dayTitle ${context.getString(R.string.bullet)} ${item.tagValue}"
                } else {
                    dayTitle
                }

                binding.tvDayTitle.setContents(
                    TextContent(
                        title,
                        Appearance.list.tag,
                        Colors.tints.workout
                    )
                )

                // Only an existing, empty other list gives a bare title; a null scheduleWorkout or
                // other falls to the else branch.
                val titles = if (item.scheduleWorkout?.other?.isEmpty() == true) {
                    listOf(
                        TextContent(
                            item.title,
                            Appearance.list.title,
                            Colors.fg.primary
                        )
                    )
                } else {
                    // Otherwise a gray count follows the title, e.g. two entries in other produce
                    // " + 2 ".
                    listOf(
                        TextContent(
                            item.title,
                            Appearance.list.title,
                            Colors.fg.primary
                        ),
                        TextContent(
                            " + ${item.scheduleWorkout?.other?.size} ",
                            Appearance.list.title,
                            Colors.fg.gray
                        ),
                    )
                }
                binding.tvTitle.setContents(*titles.toTypedArray())

                // Numbers keep the subtitle style, other words use the unit style
                val subtitles = (item.subTitle ?: "")
                    .split(" ")
                    .map { text -> text.trim() }
                    .map { text ->
                        when {
                            // The "<" test runs before the integer test and keeps only the sign,
                            // so "<10" shows as "<". A null subTitle yields one empty unit-style
                            // token.
                            text.startsWith("<") -> TextContent(
                                "<",
                                Appearance.list.subtitle,
                                Colors.fg.gray
                            )
                            // toIntOrNull accepts "45" or "-3" but not "3.5", which falls to the
                            // unit style.
                            text.toIntOrNull() != null -> TextContent(
                                text,
                                Appearance.list.subtitle,
                                Colors.fg.gray
                            )
                            else -> TextContent(
                                text,
                                Appearance.list.unit,
                                Colors.fg.gray
                            )
                        }
                    }

                // Tokens keep their split order; because the split is on single spaces, doubled
                // spaces produce empty tokens.
                binding.tvSubTitle.setContents(*subtitles.toTypedArray())

                binding.root.setSafeOnClickListener { onClick(item) }
            }
        }
    )
}
