package com.seltafen.fitness.ui.workout

import android.app.Application
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.workout.ExTracker
import com.seltafen.fitness.modules.workout.RestAfter
import com.seltafen.fitness.modules.workout.WorkoutDetailCardFooterCell
import com.seltafen.fitness.modules.workout.WorkoutDetailCardHeaderCell
import com.seltafen.fitness.modules.workout.WorkoutDetailCardSeperatorCell
import com.seltafen.fitness.modules.workout.WorkoutDetailExerciseSeparatorCell
import com.seltafen.fitness.modules.workout.WorkoutDetailSegmentHeaderCell
import com.seltafen.fitness.modules.workout.WorkoutUserRepCell
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.workout.delegates.IRDPlaybackSession
import com.seltafen.fitness.ui.workout.delegates.IWebVideoCastSession
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.ExerciseTypeWo
import com.seltafen.repository.data.WorkoutSetType

class LiveWorkoutViewModel(
    app: Application
) : BaseWorkoutViewModel(app), IRDPlaybackSession, IWebVideoCastSession {

    private val stateCells = arrayListOf<BaseExCell>()

    // Builds the flat display list for advance mode: one card per workout group.
    private fun makeAdvanceModeCells(
        cells: List<BaseExCell>,
    ): List<Cell> {
        val activeCell = getActiveCell()

        val modifiedItems = mutableListOf<Cell>()

        // A spacer of the same size opens the list and closes every group card.
        modifiedItems.add(WorkoutDetailCardSeperatorCell(com.seltafen.fitness.R.dimen.dimen_30))

        // groupBy keeps the first-seen order of the groups and of the cells within each group, so
        // cards follow the workout order.
        cells.groupBy { it.woGroup }.map { (wo, cells) ->
            val exerciseCells = cells.filterIsInstance<ExerciseCell>()
            val isRestAfterCircuitEnable = wo.restAfterCircuitEnable == true
            val restAfterCircuit = wo.restAfterCircuit?.filter { it > 0 }
            // "Circuit mode" here means that no positive rest-after-circuit value exists. The
            // rounds text is shown only when circuit rest is enabled and this is false.
            val isCircuitMode = restAfterCircuit.isNullOrEmpty()

            val headerCell = WorkoutDetailCardHeaderCell(
                wo.sets() ?: 0,
                wo.type,
                wo.duration,
                null
            )

            val type = wo.type
            val segmentConfig = ExerciseTypeWo.from(type ?: "")?.segmentConfig()
            // The set count picks the plural form, and a null count falls back to 1. The singular
            // form below is always the count-1 form, and both forms are passed on to the footers.
            val set_plural = if (segmentConfig?.isSet() == true) {
                getApp().resources.getQuantityString(
                    R.plurals.sets,
                    wo.sets() ?: 1
                )
            } else {
                getApp().resources.getQuantityString(
                    R.plurals.rounds,
                    wo.sets() ?: 1
                )
            }
            val set_singular = if (segmentConfig?.isSet() == true) {
                getApp().resources.getQuantityString(R.plurals.sets, 1)
            } else {
                getApp().resources.getQuantityString(R.plurals.rounds, 1)
            }

            val groupedRCell =
                exerciseCells.groupBy { it.exerciseIndex }.map {
                    val rCellData = it.value
                    val rCell = rCellData.firstOrNull()
                    // A group whose first cell has no non-blank ref path produces no card, because
                    // every log key and tracker id depends on that path.
                    val exId = rCell?.exercise?.refPath?.takeIf { it.isNotBlank() } ?: return@map null

                    val rCellFirst = it.value.firstOrNull() ?: return@map null
                    val exDetail = rCellFirst.exerciseWrap?.exDetail
                    val exId2 = rCellFirst.exerciseWrap?.id
                    val exercise = rCellFirst.exercise

                    val tracker = ExTracker.getExTrackerPrimary(getApp(), exercise)
                    val tracker2 = ExTracker.getExTrackerSecondary(getApp(), exercise)
                    val trackerDisplay = tracker.groupDisplayValue()
                    val trackerDisplay2 = tracker2?.groupDisplayValue()

                    val formattedThumb = exDetail?.thumbnail
                    val fallBackName = exDetail?.nameLocalized
                    val side = exercise.side ?: exDetail?.side

                    val set1Data = mutableListOf<Pair<String, String>>()
                    val set2Data = mutableListOf<Pair<String, String>>()
                    val alternateExercise = mutableListOf<String>()

                    var isCompleteCellExist = false

                    var alternativeSingle: String? = null

                    val reps = exDetail?.nameLocalized

                    val log = WorkoutDayWiseRepository.localCopy?.dayWise?.log
                    if (log != null) {
                        // The log key is the exercise ref path, ":group" and the group index, plus
                        // ":" and the repeat index only when that index is above zero. For
                        // example, path "ex/a", group 2, repeat 0 gives "ex/a:group2", while
                        // repeat 1 gives "ex/a:group2:1".
                        val logKey = exId + ":group" + rCellFirst.groupIndex +
                                (if (rCellFirst.exerciseRepeatIndex > 0) ":${rCellFirst.exerciseRepeatIndex}" else "")
                        val completedCount = log[logKey]

                        // For AMRAP one completed entry marks the exercise done; otherwise the
                        // count of completed entries must reach the group's set count, and with no
                        // set count any exercise that has log entries counts as done.
                        isCompleteCellExist = if (wo.type == WorkoutSetType.AMRAP.value) {
                            completedCount?.any { it.completed } ?: false
                        } else {
                            (completedCount?.count { it.completed } ?: 0) >= (wo.sets ?: 0)
                        }

                        set1Data.addAll(tracker.getLoggedDisplayPairs(completedCount))
                        tracker2?.getLoggedDisplayPairs(completedCount)?.let { set2Data.addAll(it) }

                        // This adds one entry per log entry and keeps the order of the logged
                        // sets. An empty string marks a set done as the planned exercise, and a
                        // name marks a set done with a different exercise id.
                        alternateExercise.addAll(
                            completedCount?.map {
                                if (!it.eid.isNullOrEmpty() && it.eid != exId2 && it.name != null) {
                                    it.name!!
                                } else {
                                    ""
                                }
                            } ?: emptyList()
                        )

                        // This collects the distinct exercise ids across the log entries, with an
                        // entry that has no id counting as the planned exercise. With zero or one
                        // distinct id no alternate was used, so the per-entry alternate names are
                        // dropped.
                        val alternativeCellsCount =
                            completedCount?.map {
                                it.eid?.takeIf { it.isNotEmpty() } ?: exId2
                            }?.toSet() // Remove Duplicates

                        if (alternativeCellsCount != null &&
                            (alternativeCellsCount.isEmpty() || alternativeCellsCount.size == 1)
                        ) {
                            alternateExercise.clear()
                        }

                        var alternativeCellExerciseCount =
                            completedCount?.map { // Remove Duplicates
                                it.name
                            }?.toSet()
                        // When every log entry carries the same non-empty name, that name is kept
                        // as the single alternative. For example, three entries all named "Squat"
                        // give "Squat".
                        if (alternativeCellExerciseCount?.size == 1 && !alternativeCellExerciseCount.first()
                                .isNullOrEmpty()
                        ) {
                            alternativeSingle =
                                alternativeCellExerciseCount.first()
                        }

                    }

                    WorkoutUserRepCell(// Card Cell
                        formattedThumb,
                        fallBackName,
                        exercise.type,
                        primaryKey = trackerDisplay.first,
                        primaryValue = trackerDisplay.second,
                        secondaryKey = trackerDisplay2?.first,
                        secondaryValue = trackerDisplay2?.second,
                        side = if (side == "none") "" else side,
                        exIdTracker = exId,
                        rDay = wo,
                        alternateExercise = alternateExercise,
                        groupIndex = rCellFirst.groupIndex,
                        isTracker = true,
                        isCircuitMode = false,
                        repeatIndex = rCellFirst.exerciseRepeatIndex,
                        primarySet = set1Data,
                        secondarySet = set2Data,
                        isEdit = getExerciseHistory(indexOfCell(rCellFirst)) != null,
                        isAlternateAvailable = rCellFirst.hasAlternates(),
                        isCompleted = isCompleteCellExist,
                        isTimer = activeCell is ExerciseCell && activeCell.logKey() == rCellFirst.logKey()
                    )
                }.filterNotNull()

            // A segment header is added only when a title or a description exists, and a missing
            // part is shown as empty.
            if (!wo.title.isNullOrEmpty() || !wo.description.isNullOrEmpty()) {
                modifiedItems.add(
                    WorkoutDetailSegmentHeaderCell(
                        wo.title ?: "",
                        wo.description ?: ""
                    )
                )
            }

            modifiedItems.add(headerCell)
            modifiedItems.add(WorkoutDetailExerciseSeparatorCell(null))
            val notes = wo.localizedNotes
            // Notes get their own separator cell after the plain separator that follows the
            // header.
            if (notes?.isNotBlank() == true) {
                modifiedItems.add(
                    WorkoutDetailExerciseSeparatorCell(
                        notes
                    )
                )
            }
            //rest per exercise
            if (wo.restAfter == RestAfter.EXERCISE.value) {
                wo.exerciseMetaList?.forEachIndexed { index, exerciseMeta ->
                    groupedRCell.getOrNull(index)?.apply {
                        modifiedItems.add(this)
                        // The card for the last exercise in the meta list gets no rest footer
                        // here. The group-level RestAfter.EXERCISE branch below adds the footer
                        // after the final card.
                        if (!(wo.exerciseMetaList != null && index == wo.exerciseMetaList!!.lastIndex)) {
                            if (!exerciseMeta.rest?.filter { it > 0 }.isNullOrEmpty()) {
                                modifiedItems.add(WorkoutDetailExerciseSeparatorCell(null))
                                modifiedItems.add(
                                    WorkoutDetailCardFooterCell(
                                        rest = exerciseMeta.rest?.joinToString(" - "),
                                        isEnable = false, rounds = null,
                                        setPlural = Pair(set_plural, set_singular),
                                        isFooter = true,
                                        isTimer = (activeCell is RestCell && activeCell.exKey == logKey()),
                                        exKey = logKey()
                                    )
                                )
                            } else {
                                modifiedItems.add(WorkoutDetailExerciseSeparatorCell(null))
                            }

                        }
                    }


                }
            } else {
                // Without per-exercise rest, separators go only between cards, so the last card is
                // not followed by a separator.
                modifiedItems.addAll(groupedRCell.flatMapIndexed { index: Int, it: WorkoutUserRepCell ->
                    if (index != groupedRCell.lastIndex) {
                        listOf<Cell>(it, WorkoutDetailExerciseSeparatorCell(null))
                    } else {
                        listOf<Cell>(it)
                    }
                })
            }

            when (wo.restAfter) {
                RestAfter.SET.value -> {
                    // The rest timer for the group attaches to the last rep card added so far, so
                    // its log key matches the active RestCell.
                    val lstItemOFGroupCell =
                        modifiedItems.filterIsInstance<WorkoutUserRepCell>().lastOrNull()
                    // If no rep card exists yet, exKey is null and the timer flag is true only for
                    // a RestCell whose exKey is also null.
                    val exKey = lstItemOFGroupCell?.logKey()
                    if (wo.rest?.any { it > 0 } == true) {
                        modifiedItems.add(WorkoutDetailExerciseSeparatorCell(null))
                        modifiedItems.add(
                            WorkoutDetailCardFooterCell(
                                rest = wo.rest?.joinToString(" - ").toString(),
                                isEnable = isRestAfterCircuitEnable,
                                rounds = wo.restAfterCircuit?.joinToString(" - ").takeIf {
                                    isRestAfterCircuitEnable && !isCircuitMode
                                },
                                setPlural = Pair(set_plural, set_singular),
                                isFooter = false,
                                isTimer = (activeCell is RestCell && activeCell.exKey == exKey),
                                exKey = exKey
                            )
                        )
                    } else if (isRestAfterCircuitEnable && !isCircuitMode) {
                        modifiedItems.add(WorkoutDetailExerciseSeparatorCell(null))
                        modifiedItems.add(
                            WorkoutDetailCardFooterCell(
                                rest = null, isEnable = false,
                                rounds = wo.restAfterCircuit?.joinToString(" - "),
                                setPlural = Pair(set_plural, set_singular),
                                isFooter = false,
                                isTimer = (activeCell is RestCell && activeCell.exKey == exKey),
                                exKey = exKey
                            )
                        )
                    }
                }

                RestAfter.EXERCISE.value -> {
                    val lstItemOFGroupCell =
                        modifiedItems.filterIsInstance<WorkoutUserRepCell>().lastOrNull()
                    val exKey = lstItemOFGroupCell?.logKey()
                    val isAMRAP = wo.type == WorkoutSetType.AMRAP.value

                    // The footer appears only when the last meta entry has a positive rest value,
                    // or when circuit rest is enabled with positive rounds.
                    if (!wo.exerciseMetaList?.lastOrNull()?.rest?.filter { it > 0 }
                            .isNullOrEmpty()) {
                        modifiedItems.add(WorkoutDetailExerciseSeparatorCell(null))
                        // In AMRAP with circuit rest enabled, the footer shows the circuit rest
                        // instead of the last exercise's rest. The enable flag and the rounds text
                        // are then turned off.
                        val restTime = if (isAMRAP && isRestAfterCircuitEnable) {
                            wo.restAfterCircuit?.joinToString(" - ")
                        } else {
                            wo.exerciseMetaList?.lastOrNull()?.rest?.joinToString(" - ")
                                .toString()
                        }

                        modifiedItems.add(
                            WorkoutDetailCardFooterCell(
                                rest = restTime,
                                isEnable = isRestAfterCircuitEnable && !isAMRAP,
                                rounds = wo.restAfterCircuit?.joinToString(" - ").takeIf {
                                    isRestAfterCircuitEnable && !isCircuitMode && !isAMRAP
                                },
                                setPlural = Pair(set_plural, set_singular),
                                isFooter = false,
                                isTimer = (activeCell is RestCell && activeCell.exKey == exKey),
                                exKey = exKey
                            )
                        )
                    } else if (isRestAfterCircuitEnable && !isCircuitMode) {
                        modifiedItems.add(WorkoutDetailExerciseSeparatorCell(null))
                        modifiedItems.add(
                            WorkoutDetailCardFooterCell(
                                rest = "",
                                isEnable = false,
                                rounds = wo.restAfterCircuit?.joinToString(" - "),
                                setPlural = Pair(set_plural, set_singular),
                                isFooter = false,
                                isTimer = (activeCell is RestCell && activeCell.exKey == exKey),
                                exKey = exKey
                            )
                        )
                    }
                }
            }
            // Only the last cell of this group's output is checked; when a footer or separator
            // closed the group, no rep cell is flagged as last.
            modifiedItems.lastOrNull()?.also {
                if (it is WorkoutUserRepCell) {
                    it.isLastGroupIndex = true
                }
            }
            modifiedItems.add(WorkoutDetailCardSeperatorCell(com.seltafen.fitness.R.dimen.dimen_30))
        }
        return modifiedItems
    }

}
