package com.seltafen.fitness.ui.workout

import android.content.Context
import com.seltafen.fitness.modules.workout.ExTracker
import com.seltafen.repository.components.ExerciseWrap
import com.seltafen.repository.core.ExerciseData
import com.seltafen.repository.core.ExerciseRepository
import com.seltafen.repository.data.ExerciseMeta
import com.seltafen.repository.data.WOGroup
import com.seltafen.repository.data.WorkoutLog

class ExerciseCell(
  val context: Context,
  val group: WOGroup,
  val groupIndex: Int,
  val exerciseIndex: Int,
  var currentSet: Int,
  var exerciseWrap: ExerciseWrap?,
  val exercise: ExerciseMeta,
  var exerciseLog: WorkoutLog? = null,
  var isFocused: Boolean = false,
  var startTime: Long = 0,
  var endTime: Long = 0,
  var showBottomBar: Boolean = true,
  var collectiveLogs: MutableList<WorkoutLog>? = null,
  var perSideIndex: Int = 1,
  var exerciseRepeatIndex: Int = 0,
) : BaseExCell(
  group,
  currentSet
) {
  /**
   * Builds the log key as "<ref>:group<groupIndex>", adding ":<repeat>" only when
   * exerciseRepeatIndex > 0. A blank or null exRef falls back to the wrap's remotePath; if that is
   * null too, the literal "null" is used.
   */
  fun logKey(exRef: String? = null): String {
    var key = exRef?.takeIf { it.isNotBlank() } ?: exerciseWrap?.remotePath
    key = "$key:group$groupIndex"
    if (exerciseRepeatIndex > 0) key = "$key:$exerciseRepeatIndex"
    return key
  }

  val exTrackerPrimary: ExTracker
    get() = ExTracker.getExTrackerPrimary(context, exMeta())

  // Always resolved from the current exercise; the assigned value is only stored
  var exTrackerSecondary: ExTracker? = null
    get() = ExTracker.getExTrackerSecondary(context, exMeta())

  var selectedAlternate: ExerciseData? = null

  /**
   * False when there is no wrap, since eligibility needs one.
   */
  fun hasAlternates(): Boolean {
    val wrap = exerciseWrap ?: return false
    return ExerciseRepository.getEligibleAlternateIds(exercise, wrap).isNotEmpty()
  }

  var alternateExerciseList: List<ExerciseData>? = null

  /**
   * Both accessors prefer the selected alternate, so trackers follow a switch.
   */
  fun exWrap(): ExerciseWrap? =
    selectedAlternate?.exWrap ?: exerciseWrap

  fun exMeta(): ExerciseMeta =
    selectedAlternate?.exMeta ?: exercise

  /**
   * Picking the base exercise's refPath clears the alternate. An unknown ref, or no loaded list,
   * also leaves it null.
   */
  fun switchAlt(exRef: String) {
    selectedAlternate = if (exRef == exercise.refPath) {
      null  // user picked original
    } else {
      alternateExerciseList?.find { it.exMeta.refPath == exRef }
    }
  }

  /**
   * A missing log counts as incomplete.
   */
  val isComplete: Boolean
    get() = exerciseLog?.completed == true

  /** The planned seconds of a duration exercise in its current set. */
  fun getDuration(): Int = exTrackerPrimary.getPrimaryValue(exWrap()?.id, currentSet, logKey())?.toInt() ?: 0
}
