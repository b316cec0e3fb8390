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

  private fun sideText(): String =
    (exMeta().side ?: exWrap()?.exDetail?.side)?.takeIf { it != "none" }.orEmpty()

  /** The planned primary value of the current set, e.g. "12". */
  fun primaryText(): String = exTrackerPrimary.getSingleDisplayValue(currentSet)?.first.orEmpty()

  /** The planned time of a duration exercise as minutes and seconds. */
  fun durationPrimaryText(): String = getDuration().formatMinutesOfExercise()

  /**
   * The primary unit followed by the side it is done on, e.g. "reps per side"; the tracker's own
   * name stands in for its unit when the unit is not asked for, and words start with a capital for
   * a heading.
   */
  fun primaryUnit(context: Context, includeCustomUnit: Boolean = true, includeSide: Boolean = true, capitalized: Boolean = false): String {
    val unit = if (includeCustomUnit) exTrackerPrimary.unit else ExTracker.getExTrackerPrimary(context, exMeta()).name.lowercase()
    val text = if (includeSide && sideText().isNotEmpty()) "$unit ${sideText()}" else unit
    return if (capitalized) text.split(" ").joinToString(" ") { it.replaceFirstChar(Char::uppercaseChar) } else text
  }

  fun secondaryValue(): String = exTrackerSecondary?.getSingleDisplayValue(currentSet)?.first.orEmpty()

  fun secondaryUnit(): String = exTrackerSecondary?.unit.orEmpty()

  /** What is spoken as the exercise starts, e.g. "Squat, 12 reps" or "Plank, 30 seconds". */
  fun buildSpeech(context: Context): String {
    val amount = if (isPrimaryDuration()) formatSpeechDuration(getDuration()) else "${primaryText()} ${primaryUnit(context)}"
    return "${exWrap()?.exDetail?.nameLocalized.orEmpty()}, $amount"
  }
}
