package com.seltafen.fitness.modules.workout.viewmodel

import android.app.Application
import com.seltafen.fitness.modules.profile.utils.keyToString
import com.seltafen.fitness.modules.workout.CardioCardDetailCell
import com.seltafen.fitness.modules.workout.CardioCardFooterCell
import com.seltafen.fitness.modules.workout.CardioCardHeaderCell
import com.seltafen.fitness.support.extension.roundTo
import com.seltafen.fitness.support.utils.TimeUnits
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.duration
import kotlin.math.roundToInt

/**
 * Turns a Workout into the ordered list of cardio detail cells shown on the workout detail screen.
 */
class WorkoutDetailViewModel(private val app: Application) : BaseScopeViewModel() {
    // Builds the detail cells for a HIIT workout: duration, calories, rounds,
    // warm-up, high intensity, steady state and cool-down sections.
    private fun createHiitExercisesList(workout: Workout) {
        // Cells are appended in display order; each footer or header must be added directly before
        // the detail cell it labels.
        getExerciseDetailList().apply {
            add(CardioCardHeaderCell(headerText = app.getString(R.string.duration)))
        }
        getExerciseDetailList().apply {
            add(
                CardioCardDetailCell(
                    cellValue = getCardioTotalExercises(),
                    cellUnit = TimeUnits.MIN.value,
                    cellText = null,
                    cellSubText = null,
                    isSteadyState = false
                )
            )
        }

        // A missing target counts as 0, and a value that rounds to 0 (e.g. 0.4 gives 0, while
        // 149.6 gives 150) skips both the calories footer and its cell.
        val targetCals = (workout.targetCals ?: 0.0).roundToInt()
        if (targetCals > 0) {
            getExerciseDetailList().apply {
                add(
                    CardioCardFooterCell(
                        footerText = keyToString(
                            app, "targetCals",
                            R.string.targetCals
                        ), isHiit = true
                    )
                )
            }

            getExerciseDetailList().apply {
                add(
                    CardioCardDetailCell(
                        cellValue = targetCals,
                        cellUnit = keyToString(app, "cals", R.string.cals),
                        cellText = null,
                        cellSubText = null,
                        isSteadyState = false
                    )
                )
            }
        }

        getExerciseDetailList().apply {
            add(
                CardioCardFooterCell(
                    footerText = app.getString(R.string.rounds),
                    isHiit = true
                )
            )
        }

        // Rounding to two places and then toInt truncates (3.99 becomes 3); missing rounds stay
        // null.
        getExerciseDetailList().apply {
            add(
                CardioCardDetailCell(
                    cellValue = workout.rounds?.roundTo(2)?.toInt(),
                    cellUnit = null,
                    cellText = null,
                    cellSubText = null,
                    isSteadyState = false
                )
            )
        }

        // A missing or zero-length warm-up adds neither its footer nor its cell.
        workout.warmUp?.apply warmUp@{
            if (this.duration() > 0) {
                getExerciseDetailList().apply {
                    add(
                        CardioCardFooterCell(
                            footerText = app.getString(R.string.warmup),
                            isHiit = true
                        )
                    )
                }

                getExerciseDetailList().apply {
                    add(
                        CardioCardDetailCell(
                            cellValue = this@warmUp.duration(),
                            cellUnit = TimeUnits.MIN.value,
                            cellText = null,
                            cellSubText = null,
                            isSteadyState = false
                        )
                    )
                }
            }
        }

        getExerciseDetailList().apply {
            add(
                CardioCardFooterCell(
                    footerText = app.getString(R.string.highIntensity),
                    isHiit = true
                )
            )
        }

        getExerciseDetailList().apply {
            // Below 60 the unit is seconds, otherwise minutes (45 shows as sec, 90 as min); the
            // value itself is passed unchanged. A missing section counts as 0, so it picks
            // seconds.
            add(
                CardioCardDetailCell(
                    cellValue = workout.highIntensity?.duration(),
                    cellUnit = if (((workout.highIntensity?.duration()
                            ?: 0).toInt()) < 60
                    )
                        TimeUnits.SEC.value else TimeUnits.MIN.value,
                    cellText = workout.highIntensity?.targetHeartRate?.joinToString("  -  "),
                    cellSubText = app.getString(R.string.bpm),
                    isSteadyState = false
                )
            )
        }

        // isHiit mirrors the cool-down check below: true while a cool-down section will follow,
        // false when steady state is the last section.
        getExerciseDetailList().apply {
            add(
                CardioCardFooterCell(
                    footerText = app.getString(R.string.steadyState),
                    isHiit = (workout.coolDown?.duration() ?: 0) > 0
                )
            )
        }

        // isSteadyState is true here only when there is no positive cool-down, so the flag lands
        // on whichever cell ends the list: this one, or the cool-down cell below.
        getExerciseDetailList().apply {
            add(
                CardioCardDetailCell(
                    cellValue = workout.steadyState?.duration(),
                    cellUnit = if (((workout.steadyState?.duration()
                            ?: 0).toInt()) < 60
                    )
                        TimeUnits.SEC.value else TimeUnits.MIN.value,
                    cellText = workout.steadyState?.targetHeartRate?.joinToString("  -  "),
                    cellSubText = app.getString(R.string.bpm),
                    isSteadyState = (workout.coolDown?.duration() ?: 0) <= 0
                )
            )
        }

        // Cool-down is optional like warm-up; when present it is always the last pair, so its
        // detail cell carries isSteadyState.
        workout.coolDown?.apply coolDown@{
            if (this.duration() > 0) {
                getExerciseDetailList().apply {
                    add(
                        CardioCardFooterCell(
                            footerText = app.getString(R.string.cooldown),
                            isHiit = false
                        )
                    )
                }

                getExerciseDetailList().apply {
                    add(
                        CardioCardDetailCell(
                            cellValue = this@coolDown.duration(),
                            cellUnit = TimeUnits.MIN.value,
                            cellText = null,
                            cellSubText = null,
                            isSteadyState = true
                        )
                    )
                }
            }
        }
    }

}
