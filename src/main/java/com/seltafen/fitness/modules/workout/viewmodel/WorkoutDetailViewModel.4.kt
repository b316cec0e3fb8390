package com.seltafen.fitness.modules.workout.viewmodel

import android.app.Application
import com.seltafen.fitness.modules.profile.utils.keyToString
import com.seltafen.fitness.modules.workout.CardioCardDetailCell
import com.seltafen.fitness.modules.workout.CardioCardFooterCell
import com.seltafen.fitness.modules.workout.CardioCardHeaderCell
import com.seltafen.fitness.modules.workout.CardioCardHeartRateCell
import com.seltafen.fitness.modules.workout.CardioDurationCell
import com.seltafen.fitness.modules.workout.CardioHeaderCell
import com.seltafen.fitness.modules.workout.CardioType
import com.seltafen.fitness.modules.workout.RPE
import com.seltafen.fitness.modules.workout.WorkoutDetailCardSeperatorCell
import com.seltafen.fitness.modules.workout.WorkoutStatsCell
import com.seltafen.fitness.modules.workout.WorkoutUtils
import com.seltafen.fitness.support.extension.floatRoundTo
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.WorkoutDayWiseWrap
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.Workout
import kotlin.math.roundToInt

class WorkoutDetailViewModel(private val app: Application) : BaseScopeViewModel() {


    private var exerciseCompleted = 0


    private var workoutName: String? = null

    private var currentProgressPercentage: Double = 0.0

    private var cardioType: String? = null


    private fun prepareCardioList() {
        val workout = getWorkout()
        val s = workoutAggregateWrap().let {
            if (it?.map?.get("${getDayId()}:${getWorkoutId()}") != null) {
                getWorkOutWiseProgress()
            } else null
        }
        exerciseCompleted = s?.dayWise?.completed ?: 0

        // Percentage is completed * 100 / exCount, with the divisor clamped to at least 1 so a
        // zero or missing exCount cannot divide by zero; e.g. 3 of 4 done gives 75.0, and 3 with
        // exCount 0 gives 300.0.
        currentProgressPercentage =
            ((s?.dayWise?.completed ?: 0) * 100).toDouble() / Math.max(1, s?.dayWise?.exCount ?: 1)

        // A LISS workout can have no exercises (exCount 0), so the ratio above stays 0; when it is
        // flagged complete the header is forced to a full 100 percent instead.
        if (workout.subType == CardioType.LISS.value) {
            if (s?.dayWise?.exCount == 0 && s?.dayWise?.is_complete == true) {
                currentProgressPercentage = 100.0
            }
        }
        workoutName = workout.nameLocalized

        getExerciseDetailList().add(
            CardioHeaderCell(
                workout.descLocalized, workout.nameLocalized,
                currentProgressPercentage
            )
        )
        cardioType = workout.subType
        // The stats card is shown only for a finished workout: non-LISS needs completed to equal
        // exCount, while LISS relies on the is_complete flag because its count can be zero.
        if (s?.dayWise != null && (cardioType != CardioType.LISS.value && exerciseCompleted == s.dayWise?.exCount || (cardioType == CardioType.LISS.value && s.dayWise?.is_complete == true))) {
            val dayWise = s.dayWise!!
            val trainer = TrainerRepository.getTrainer()
            // With no trainer loaded, RPE is treated as enabled.
            val isRpeEnabled = trainer?.isRPEEnabled ?: true

            var feedback =
                s.dayWise?.feedbackV2 ?: WorkoutUtils.getFeedbackV2Value(s.dayWise?.feedback)
            if (isRpeEnabled) {
                val trainer = TrainerRepository.getTrainer()
                //If Trainer has set RPE from trainer connect
                if (trainer?.rpeLevels?.isNotEmpty() == true) {
                    //Check if the current max RPE is of Trainer then change the feedback value to saved level
                    if ((trainer.rpeLevels.keys.maxOrNull() ?: RPE.VALUE_10.value) != (s.dayWise?.feedbackMax ?: RPE.VALUE_10.value)) {
                        feedback = WorkoutUtils
                            .getAdjustedRPEFeedback(
                                feedback,
                                s.dayWise?.feedbackMax
                                    ?: RPE.VALUE_10.value,
                                trainer.rpeLevels.keys.maxOrNull() ?: RPE.VALUE_10.value
                            )
                    }
                } else {
                    //If trainer has not set RPE adjust feedback value based on feedback max
                    feedback = WorkoutUtils.getAdjustedRPEFeedback(
                        feedback,
                        s.dayWise?.feedbackMax
                            ?: RPE.VALUE_10.value,
                        RPE.VALUE_10.value
                    )
                }
            }

            getExerciseDetailList().add(
                WorkoutStatsCell(
                    s.dayWise?.start_time?.toDate()?.time,
                    s.dayWise?.duration,
                    dayWise.cals,
                    dayWise.avg_hr,
                    dayWise.min_hr,
                    dayWise.max_hr,
                    s.dayWise?.notes,
                    if (isRpeEnabled) feedback else WorkoutUtils.getFeedbackValue(feedback),
                    isRpeEnabled,
                    false,
                    distance = s.dayWise?.distance
                )
            )

            // The separator is smaller when a stats card sits above it than when the header is
            // followed directly by the exercise list.
            getExerciseDetailList().add(WorkoutDetailCardSeperatorCell(R.dimen.dimen_15))
        } else {
            getExerciseDetailList().add(WorkoutDetailCardSeperatorCell(R.dimen.dimen_30))
        }

        // Subtypes other than HIIT and LISS add no exercise cells beyond the header and separator.
        when (workout.subType) {
            CardioType.HIIT.value -> {
                createHiitExercisesList(workout)
            }
            CardioType.LISS.value -> {
                createLissExercisesList(workout)
            }
        }
    }

    private fun createManualLogList(workOutWiseProgress: WorkoutDayWiseWrap?) {
        // Nothing is added when there is no progress or no dayWise record.
        workOutWiseProgress?.dayWise?.run {
            // A missing or zero bound is dropped rather than shown as zero; e.g. min 0, max 150
            // renders as "150", and both zero yields null.
            val heartRate = if (min_hr > 0 && max_hr > 0) "$min_hr - $max_hr"
            else if (min_hr <= 0 && max_hr > 0) "$max_hr"
            else if (min_hr > 0 && max_hr <= 0) "$min_hr"
            else null

            val avgHr = if (avg_hr > 0) "$avg_hr" else null
            // This flag marks whether more cards follow the duration card; with no heart rate data
            // it depends on a positive distance, otherwise it holds for any non-negative distance.
            var isSingleHeartrate =
                if (heartRate == null && avgHr == null) ((distance ?: 0.0) > 0) else (distance
                    ?: 0.0) >= 0

            getExerciseDetailList().run {
                // With a positive distance, distance becomes the first card and duration moves
                // into a footer; otherwise duration opens the card list.
                if ((distance ?: 0.0) > 0.0) {
                    add(CardioCardHeaderCell(app.getString(R.string.distance)))
                    add(
                        CardioCardDetailCell(
                            null,
                            "distance".localUnit(),
                            null,
                            null,
                            false,
                            workOutWiseProgress.dayWise?.distance?.localUnit("distance")?.toFloat()
                        )
                    )
                    add(CardioCardFooterCell(app.getString(R.string.duration), true))
                } else {
                    add(CardioCardHeaderCell(app.getString(R.string.duration), cals > 0 || isSingleHeartrate))
                }

                // The duration cell is the last card only when there are no calories and nothing
                // after it.
                add(CardioDurationCell(duration, cals <= 0 && !isSingleHeartrate))

                if (cals > 0) {
                    add(CardioCardFooterCell(app.getString(R.string.energy), isSingleHeartrate))

                    add(CardioCardDetailCell(cals, app.getString(R.string.cals), null, null, !isSingleHeartrate))
                }

                if (heartRate != null || avgHr != null) {
                    // Heart rate is followed by speed and pace cards only when distance is
                    // positive, so its trailing flags depend on distance alone.
                    add(CardioCardFooterCell(app.getString(R.string.heartRate), distance?.let { distance -> distance > 0 } ?: false))

                    add(
                        CardioCardHeartRateCell(
                            heartRate,
                            app.getString(R.string.bpm),
                            avgHr,
                            app.getString(R.string.cardio_heart_rate_avg_suffix),
                            distance?.let { distance -> distance <= 0 } ?: true
                        )
                    )
                }

                if ((distance ?: 0.0) > 0.0) {
                    add(CardioCardFooterCell(app.getString(R.string.speed), true))
                    // Speed is the rounded local distance divided by the duration converted from
                    // seconds to hours; e.g. 5.0 over 1800 s gives 10.0 per hour. A zero duration
                    // makes the divisor 0.
                    add(
                        CardioCardDetailCell(
                            null,
                            app.getString(
                                R.string.speed_suffix,
                                "distance".localUnit()
                            ),
                            null,
                            null,
                            false,
                            workOutWiseProgress.dayWise?.distance?.localUnit("distance")
                                ?.floatRoundTo(
                                    1
                                )?.div(
                                    (workOutWiseProgress.dayWise?.duration?.toFloat()
                                        ?: 0f) / 3600
                                )
                        )
                    )

                    // Pace is the last card, so its footer carries no following-card flag.
                    add(CardioCardFooterCell(app.getString(R.string.pace), false))

                    add(
                        CardioDurationCell(
                            (duration / (distance ?: 0.0).localUnit("distance")).toInt(),
                            true,
                            " / ${"distance".localUnit()}"
                        )
                    )
                }
            }
        }
    }

    /**
     * Builds the target cards for a LISS workout. Each card's trailing flag tells whether any
     * later card will be added, so the order of these checks must match the conditions used for
     * those flags.
     */
    private fun createLissExercisesList(workOutData: Workout) {
        val duration = (workOutData.duration ?: 0)
        val distance = (workOutData.distance ?: 0.0)
        val heartRate = (workOutData.targetHeartRate ?: emptyList())
        // Target calories are rounded to a whole number, so anything below 0.5 counts as absent.
        val calories = (workOutData.targetCals ?: 0.0).roundToInt()

        getExerciseDetailList().run {
            if (duration > 0) {
                add(
                    CardioCardHeaderCell(
                        app.getString(R.string.duration),
                        distance > 0 || heartRate.isNotEmpty()
                    )
                )
                add(
                    CardioCardDetailCell(
                        workOutData.duration,
                        if ((workOutData.duration ?: 0) < 60) com.seltafen.fitness.support.utils.TimeUnits.SEC.value
                        else com.seltafen.fitness.support.utils.TimeUnits.MIN.value,
                        null,
                        null,
                        distance == 0.0 && heartRate.isEmpty()
                    )
                )
            }
            if (distance > 0) {
                add(
                    if (duration > 0) {
                        CardioCardFooterCell(
                            app.getString(R.string.distance),
                            heartRate.isNotEmpty() || calories > 0
                        )
                    } else {
                        CardioCardHeaderCell(
                            app.getString(R.string.distance),
                            heartRate.isNotEmpty() || calories > 0
                        )
                    }
                )
                add(
                    CardioCardDetailCell(
                        localUnit = "distance".localUnit(),
                        isAbsent = heartRate.isEmpty() && calories <= 0,
                        data = distance.localUnit(
                            "distance"
                        )
                    )
                )
            }

            if (calories > 0) {
                add(
                    CardioCardFooterCell(
                        app.keyToString("targetCals", R.string.targetCals),
                        heartRate.isNotEmpty()
                    )
                )
                add(
                    CardioCardDetailCell(
                        calories,
                        app.keyToString("cals", R.string.cals),
                        null,
                        null,
                        heartRate.isEmpty()
                    )
                )
            }

            if (heartRate.isNotEmpty()) {
                add(CardioCardFooterCell(app.getString(R.string.targetHr), false))
                add(
                    CardioCardHeartRateCell(
                        heartRate.joinToString(" - "),
                        null,
                        null,
                        null,
                        true
                    )
                )
            }
        }
    }

}
