package com.seltafen.fitness.modules.workout.viewmodel

import android.app.Application
import com.seltafen.fitness.modules.workout.ExTracker
import com.seltafen.fitness.modules.workout.RestAfter
import com.seltafen.fitness.modules.workout.WorkoutDetailCardExerciseCell
import com.seltafen.fitness.modules.workout.WorkoutDetailCardFooterCell
import com.seltafen.fitness.modules.workout.WorkoutDetailExerciseSeparatorCell
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.core.ExerciseData
import com.seltafen.repository.core.ExerciseRepository
import com.seltafen.repository.data.ExerciseTypeWo
import com.seltafen.repository.data.WoGroupSegment
import com.seltafen.repository.data.WorkoutSetType

class WorkoutDetailViewModel(private val app: Application) : BaseScopeViewModel() {

    //region Helpers
    // Builds the cells for each exercise in a workout group, including rest and footer rows.
    private fun prepareExercises(woSegment: WoGroupSegment, groupIndex: Int) {
        val exerciseMetaMap = woSegment.exerciseMap
        val woGroup = woSegment.woGroup

        // Only an explicit true enables circuit rest; null counts as disabled.
        val isCircuitRestEnabled = woGroup.restAfterCircuitEnable == true
        // Zero and negative rest values do not count as active rest, so a list of only zeros
        // behaves like no rest at all.
        val activeCircuitRest = woGroup.restAfterCircuit?.filter { it > 0 }
        val hasActiveRestAfterCircuit = !activeCircuitRest.isNullOrEmpty()

        // An unknown or missing type leaves config null, so the labels fall back to rounds.
        val config = ExerciseTypeWo.from(woGroup.type ?: "")?.segmentConfig()
        val totalCount = if (config?.isSet() == true) {
            // A group with no set count is labelled as one, for example "1 set" rather than a zero
            // plural.
            app.resources.getQuantityString(R.plurals.sets, woGroup.sets() ?: 1)
        } else {
            app.resources.getQuantityString(R.plurals.rounds, woGroup.sets() ?: 1)
        }

        // The singular label is passed beside the total so the footer can show both forms.
        val totalCountSingle = if (config?.isSet() == true) {
            app.resources.getQuantityString(R.plurals.sets, 1)
        } else {
            app.resources.getQuantityString(R.plurals.rounds, 1)
        }

        // exIndex is the position in the map's key order and is compared against the last index of
        // exerciseMetaList, so both must list the same exercises in the same order.
        exerciseMetaMap.keys.forEachIndexed { exIndex, exMeta ->
            val exWrap = exerciseMetaMap[exMeta] ?: return@forEachIndexed

            // Apply alternates
            val exerciseData = ExerciseRepository.altSelectMap[Pair(groupIndex, exIndex)] ?: ExerciseData(exMeta, exWrap)

            // Content and details come from the selected alternate when one is stored for this
            // group and position, so the card reflects the substitute while alts and download use
            // the planned exercise.
            val content = exerciseData.exMeta
            val details = exerciseData.exWrap

            // A side of "none" clears the label and is never replaced by the detail's side; only a
            // null side falls back to the exercise detail's side.
            val side = if (content.side == "none") "" else content.side ?: details.exDetail.side

            //Alts
            val altIds = exWrap.exDetail.alts?.let { alts ->
                val removeAlts = exMeta.overrideAlts?.filter { it.value.show == false }?.map { it.key } ?: emptyList()
                // Alts whose override sets show to false are dropped; if the detail lists no alts
                // the result is empty, which hides the bottom bar.
                alts - removeAlts.toSet()
            } ?: emptyList()

            val fieldPrimary = ExTracker.getExTrackerPrimary(app, content)
            val fieldSecondary = ExTracker.getExTrackerSecondary(app, content)

            val exTrackerPrimary = fieldPrimary.groupDisplayValue()
            val exTrackerSecondary = fieldSecondary?.groupDisplayValue()

            exerciseAssignedList.add(
                WorkoutDetailCardExerciseCell(
                    details.exDetail.thumbnail,
                    details.exDetail.nameLocalized,
                    exTrackerPrimary.first,
                    exTrackerPrimary.second,
                    exTrackerSecondary?.first,
                    exTrackerSecondary?.second,
                    side,
                    content.refPath!!,
                    groupIndex,
                    exIndex,
                    showBottomBar = (content.hideAllAlts != true) && altIds.isNotEmpty(),
                    isSubstitue = (details.id != exWrap.id),
                    exerciseData = exerciseData
                )
            )

            // The download map is keyed by the planned exercise's path and holds its detail, not
            // the alternate's, so a later group with the same path overwrites the entry.
            exMeta.refPath?.let { exerciseDownloadMap[it] = exWrap.exDetail }

            //Add card footer after each circuit if Rest is Added after each set
            if (woGroup.restAfter == RestAfter.SET.value) {
                //Add Card footer only if rest period provided

                if (exIndex == (woGroup.exerciseMetaList!!.lastIndex)) {
                    // Rest after each set is read from the group, and its footer appears once
                    // after the last exercise only.
                    val activeRest = woGroup.rest?.filter { it > 0 }
                    if (!activeRest.isNullOrEmpty()) {
                        exerciseAssignedList.add(WorkoutDetailExerciseSeparatorCell())
                        exerciseAssignedList.add(
                            WorkoutDetailCardFooterCell(
                                circuitRest = woGroup.rest?.joinToString(" - ").toString(),
                                isCircuitRestEnabled = isCircuitRestEnabled,
                                circuitRestAfter = if (isCircuitRestEnabled && hasActiveRestAfterCircuit) woGroup.restAfterCircuit?.joinToString(
                                    " - "
                                ) else null,
                                totalCount = Pair(totalCount, totalCountSingle),
                                restAfterExercise = false
                            )
                        )

                    } else {
                        // With no set rest, a footer still appears if circuit rest is enabled and
                        // has a positive value.
                        if (isCircuitRestEnabled && hasActiveRestAfterCircuit) {
                            exerciseAssignedList.add(WorkoutDetailExerciseSeparatorCell())
                            exerciseAssignedList.add(
                                WorkoutDetailCardFooterCell(
                                    circuitRest = null,
                                    isCircuitRestEnabled = false,
                                    circuitRestAfter = woGroup.restAfterCircuit?.joinToString(" - ").toString(),
                                    totalCount = Pair(totalCount, totalCountSingle),
                                    restAfterExercise = false
                                )
                            )
                        } else {
                            //No rest to show: hide the bottom bar of the last exercise card
                            if (exerciseAssignedList.last() is WorkoutDetailCardExerciseCell) {
                                (exerciseAssignedList.last() as WorkoutDetailCardExerciseCell).showBottomBar = false
                            }
                        }
                    }
                } else {
                    // Exercises before the last are only separated, so the card holds one footer
                    // at most.
                    exerciseAssignedList.add(WorkoutDetailExerciseSeparatorCell())
                }
            }
            //Add card footer after each exercise if Rest is Added after each exercise
            else if (woGroup.restAfter == RestAfter.EXERCISE.value) {
                //Add Card footer only if rest period provided
                if (exIndex == (woGroup.exerciseMetaList!!.lastIndex)) {
                    // In this mode the last exercise's own rest decides the closing footer.
                    val activeRest = exMeta.rest?.filter { it > 0 }
                    if (!activeRest.isNullOrEmpty()) {
                        // For AMRAP groups the circuit rest takes the place of the exercise rest
                        // and the circuit flag is shown as off.
                        val isAmrap = woGroup.type == WorkoutSetType.AMRAP.value

                        exerciseAssignedList.add(WorkoutDetailExerciseSeparatorCell())
                        exerciseAssignedList.add(
                            WorkoutDetailCardFooterCell(
                                circuitRest = if (isCircuitRestEnabled && isAmrap) woGroup.restAfterCircuit?.joinToString(
                                    " - "
                                ) else exMeta.rest?.joinToString(" - ").toString(),
                                isCircuitRestEnabled = isCircuitRestEnabled && !isAmrap,
                                circuitRestAfter = if (isCircuitRestEnabled && hasActiveRestAfterCircuit && !isAmrap && woGroup.restAfterCircuit != null) woGroup.restAfterCircuit?.joinToString(
                                    " - "
                                ) else null,
                                totalCount = Pair(totalCount, totalCountSingle),
                                restAfterExercise = false
                            )
                        )
                    } else {
                        // The empty circuitRest string here differs from the null used in the set
                        // branch above.
                        if (isCircuitRestEnabled && hasActiveRestAfterCircuit) {
                            exerciseAssignedList.add(WorkoutDetailExerciseSeparatorCell())
                            exerciseAssignedList.add(
                                WorkoutDetailCardFooterCell(
                                    circuitRest = "",
                                    isCircuitRestEnabled = false,
                                    circuitRestAfter = woGroup.restAfterCircuit?.joinToString(" - "),
                                    totalCount = Pair(totalCount, totalCountSingle),
                                    restAfterExercise = false
                                )
                            )
                        } else {
                            //No rest after the last exercise: bottom bar only when circuit rest is enabled
                            if (exerciseAssignedList.last() is WorkoutDetailCardExerciseCell) {
                                (exerciseAssignedList.last() as WorkoutDetailCardExerciseCell).showBottomBar = isCircuitRestEnabled
                            }
                        }
                    }

                } else {
                    // Exercises before the last get their own rest footer, marked as rest after
                    // the exercise and without a total count.
                    val activeRest = exMeta.rest?.filter { it > 0 }
                    if (!activeRest.isNullOrEmpty()) {
                        exerciseAssignedList.add(WorkoutDetailExerciseSeparatorCell())
                        exerciseAssignedList.add(
                            WorkoutDetailCardFooterCell(
                                circuitRest = exMeta.rest?.joinToString(" - ").toString(),
                                isCircuitRestEnabled = false,
                                circuitRestAfter = null,
                                totalCount = null,
                                restAfterExercise = true
                            )
                        )
                    } else {
                        // An exercise with no positive rest still gets a separator so cards stay
                        // visually split.
                        exerciseAssignedList.add(WorkoutDetailExerciseSeparatorCell())
                    }
                }

            }
            //Otherwise only separate the exercises
            else if (exIndex != (woGroup.exerciseMetaList!!.lastIndex)) {
                // Groups with neither rest mode only place separators between exercises, never
                // after the last one.
                exerciseAssignedList.add(WorkoutDetailExerciseSeparatorCell())
            }
        }
    }

}
