/*
 * Builds the cell list for a workout summary screen from one immutable WorkoutSummaryState, which
 * every change replaces with a copy. updateUiState seeds that state from the workout's values, the
 * trainer's settings and, after an edit, the saved body-part feedback. updateFitnessData and
 * updateIntensityFeedback then patch it, and each of these three calls generateCells, which
 * rebuilds the whole list and posts it through mCellListUiState. Note and counter edits write into
 * the state without rebuilding cells. checkIntensityRpeStatus sends the UI the intensity mode and
 * current value for its selector.
 */
package com.seltafen.fitness.ui.workout.workoutsummary

import android.app.Application
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan

import androidx.lifecycle.MutableLiveData

import com.seltafen.fitness.R
import com.seltafen.fitness.modules.workout.RPE
import com.seltafen.fitness.modules.workout.WorkoutSummaryState
import com.seltafen.fitness.modules.workout.WorkoutUtils
import com.seltafen.fitness.modules.workout.cell.WorkoutSummaryFooterCell
import com.seltafen.fitness.modules.workout.cell.WorkoutSummaryHeaderCell
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.extension.toSafeInt
import com.seltafen.fitness.ui.R as UiR
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.layoutCells.SimpleCounterCell
import com.seltafen.fitness.ui.cell.layoutCells.SimpleEditorCell
import com.seltafen.fitness.ui.cell.layoutCells.SimpleHeaderCell
import com.seltafen.fitness.ui.cell.layoutCells.SimpleHeaderInfoCell
import com.seltafen.fitness.ui.cell.layoutCells.SimpleHeaderTitleCell
import com.seltafen.fitness.ui.cell.layoutCells.SimpleInfoCell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.fitness.ui.workout.formatMinutesOfExercise
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.WorkoutFitnessData
import com.seltafen.repository.prefs.AppPreference

class WorkoutSummaryViewModel(
    val app: Application, private val appPreference: AppPreference
) : BaseScopeViewModel(app) {

    var workoutType: String? = ""
    /**
     * Holds the last list built by generateCells, the same list that mCellListUiState publishes.
     */
    var mCellList: List<Cell> = mutableListOf()
    val mCellListUiState = MutableLiveData<List<Cell>>()


    /**
     * RPE mode is on unless a trainer exists and turns it off.
     */
    private var _state: WorkoutSummaryState? = WorkoutSummaryState(
        isRPEEnabled = TrainerRepository.trainer?.isRPEEnabled() ?: true
    )


    /**
     * Exposes the inner maps themselves, so counter edits made by setBodyPartFeedback show up
     * here.
     */
    val bPFeedback: Map<String, HashMap<String, Int>>?
        get() = _state?.bodyPartFeedbackValues

    val feedback: String
        get() = _state?.feedback.orEmpty()

    val intensityFeedback: Int
        get() = _state?.intensityV2 ?: RPE.VALUE_4.value

    fun updateUiState(
        cals: Int? = null,
        max_hr: Int? = null,
        min_hr: Int? = null,
        avg_hr: Int? = null,
        intensityFeedback: Int? = null,
        notes: String = "",
        duration: Int? = null,
        distance: Double? = null,
        targetArea: List<String>? = null,
        isAfterEdit: Boolean = false,
        bgUrl: String? = null,
    ) {
        val trainer = TrainerRepository.trainer
        // Used only for intensityV2 when no intensity is passed, while intensity falls back to
        // RPE.VALUE_4, so the two fields can start from different defaults.
        val defaultValue = trainer?.getRPEDefault() ?: RPE.VALUE_1.value
        // Every call overwrites duration, calories, heart rates and notes, even with null, unlike
        // updateFitnessData, which keeps the old values.
        var newState = _state?.copy(
            duration = duration,
            cals = cals,
            minHr = min_hr,
            maxHr = max_hr,
            avgHr = avg_hr,
            intensity = WorkoutUtils.getFeedbackValue(intensityFeedback ?: RPE.VALUE_4.value),
            intensityV2 = intensityFeedback ?: defaultValue,
            feedback = notes,
        )
        newState = newState?.copy(
            selectedDistance = distance
        )

        // Target area and thumbnail change only when given, so earlier values survive calls that
        // pass null.
        if (targetArea != null) {
            newState = newState?.copy(
                bodyParts = targetArea
            )
        }

        if (bgUrl != null) {
            newState = newState?.copy(
                thumbnail = bgUrl
            )
        }

        // Body-part defaults are rebuilt only when the trainer has a config and the state has body
        // parts. Otherwise the earlier feedback values stay.
        val config = TrainerRepository.trainer?.getBPFeedbackConfig()
        val list = TrainerRepository.trainer?.getBPFeedbackList() ?: mapOf()
        if (config != null) {
            if (!newState?.bodyParts.isNullOrEmpty()) {
                // The LinkedHashMap keeps body-part order, and each part gets its own HashMap so
                // edits to one part don't touch another. For example, parts [a, b] with feedback
                // item x defaulting to 2 give {a: {x: 2}, b: {x: 2}}.
                val defaultMap: MutableMap<String, HashMap<String, Int>> = LinkedHashMap()
                newState?.bodyParts?.forEach bodyParts@{ bodypart ->
                    val map = hashMapOf<String, Int>()
                    list.entries.forEach { item ->
                        map[item.key] = item.value.defaultValue
                    }
                    defaultMap[bodypart] = map
                }
                // The section is enabled only when the feedback list is non-empty.
                newState = newState?.copy(
                    bodyPartFeedbackValues = defaultMap.toMap(),
                    bodyPartFeedbackString = config.titleLocalized to config.descriptionLocalized,
                    bodyPartFeedbackConfig = list, isBodyPartFeedbackEnabled = list.isNotEmpty()
                )
            }
        }
        // Saved values replace the whole default map, so body parts missing from the saved data
        // lose their defaults.
        if (isAfterEdit) {
            //Restore the saved body part feedback
            val bodypartFeedback = WorkoutDayWiseRepository.localCopy?.dayWise?.bp_feedback
            if (bodypartFeedback != null) {
                newState = newState?.copy(bodyPartFeedbackValues = LinkedHashMap<String, HashMap<String, Int>>(
                    bodypartFeedback.size
                ).apply {
                    bodypartFeedback.forEach {
                        put(it.key, it.value as HashMap<String, Int>)
                    }
                })
            }
        }


        // The state is assigned once, after all copies, so generateCells sees it complete.
        _state = newState
        generateCells()
    }

    fun setNoteFeedback(value: String) {
        _state = (_state?.copy(feedback = value))
    }

    /**
     * Cell keys have the form "bodyPart:feedbackKey", built in generateCells. With key "knee:pain"
     * and text "3", the value at ["knee"]["pain"] becomes 3. Nothing changes if that body part has
     * no map.
     */
    fun setBodyPartFeedback(changedText: String, cell: SimpleCounterCell) {
        val value = changedText.toSafeInt(0)
        val key = cell.key.split(":")
        key.getOrNull(0)?.let { body ->
            _state?.bodyPartFeedbackValues?.get(body)?.set(key[1], value)
        }
    }

    /**
     * A null data object, or any null field in it, keeps the current value.
     */
    fun updateFitnessData(data: WorkoutFitnessData?) {
        _state = _state?.copy(
            cals = data?.calories ?: _state?.cals,
            minHr = data?.heartRateMin ?: _state?.minHr,
            avgHr = data?.heartRateAvg ?: _state?.avgHr,
            maxHr = data?.heartRateMax ?: _state?.maxHr,
            selectedDistance = data?.distance ?: _state?.selectedDistance
        )
        generateCells()
    }

    fun updateIntensityFeedback(position: Int) {
        // In RPE mode the position is the RPE value itself. Otherwise it indexes
        // workoutFeedbackList, and that entry's ordinal becomes intensity and is converted for
        // intensityV2. An out-of-range position leaves the state as it is but still rebuilds the
        // cells.
        if (_state?.isRPEEnabled == true) {
            _state = _state?.copy(
                intensity = WorkoutUtils.getFeedbackValue(position),
                intensityV2 = position
            )
        } else {
            WorkoutUtils.workoutFeedbackList.getOrNull(position)?.let { item ->
                val ordinal = item.first.ordinal
                _state = _state?.copy(
                    intensity = ordinal,
                    intensityV2 = WorkoutUtils.getFeedbackV2Value(ordinal)
                )
            }
        }
        generateCells()
    }

    /**
     * Cells go in this order: header, optional body-part section, feedback header, intensity,
     * notes editor, footer.
     */
    fun generateCells() {
        val cellList: MutableList<Cell> = mutableListOf()

        val min = _state?.minHr
        val max = _state?.maxHr
        // The min–max title is shown only when both values are above 1. Min 60 and max 150 use the
        // range string, while min 0 falls back to the plain heart-rate title.
        val hrTitle = if (min != null && max != null && min > 1 && max > 1) {
            app.getString(UiR.string.fitness_bmp_min_max, min.toString(), max.toString())
        } else {
            app.getString(R.string.heartRate)
        }

        // For an average of 132, the text is "132", a space and the average label, with the label
        // set at half size from its start to the end.
        val hrValue: CharSequence = _state?.avgHr?.takeIf { it > 0 }?.let {
            val string = "${_state?.avgHr ?: 0} ${app.getString(UiR.string.average)}"
            val spannable = SpannableString(string)
            val start = string.indexOf(app.getString(UiR.string.average))
            if (start != -1) {
                spannable.setSpan(
                    RelativeSizeSpan(0.5F),
                    start,
                    spannable.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            spannable
        } ?: app.getString(R.string.no_value)

        val durationTitle = app.getString(R.string.duration)
        // A missing duration is formatted as 0.
        val durationValue = (_state?.duration ?: 0).formatMinutesOfExercise().toString()

        val calorieTitle = app.getString(R.string.calories)
        val caloriesValue =
            _state?.cals?.takeIf { it > 0 }?.toString() ?: app.getString(R.string.no_value)

        cellList.add(
            WorkoutSummaryHeaderCell(
                durationTitle,
                durationValue,
                calorieTitle,
                caloriesValue,
                hrTitle,
                hrValue,
                bgUrl = _state?.thumbnail
            )
        )

        if (_state?.isBodyPartFeedbackEnabled == true) {
            val tag = TagsRepository.getTagWrap(TAGS.BODYPARTS.value)
            // Caps the body parts shown, 3 by default. Later parts keep their values in the state
            // but get no cells.
            val maxLimit = TrainerRepository.trainer?.getBPFeedbackMaxLimit() ?: 3
            // The info indicator is shown only if some config info entry has non-empty data.
            val showInfo =
                TrainerRepository.trainer?.getBPFeedbackConfig()?.info?.values?.firstOrNull { it.data.isNullOrEmpty().not() } != null


            cellList.add(
                SimpleHeaderInfoCell(
                    "session_bp_feedback",
                    _state?.bodyPartFeedbackString?.first.orEmpty(),
                    _state?.bodyPartFeedbackString?.second.orEmpty(),
                    showInfo,
                )
            )
            _state?.bodyParts?.take(maxLimit)?.forEach bodyParts@{ bodyPartKey ->
                val titleValue = tag?.valueOf(bodyPartKey) ?: return@bodyParts
                cellList.add(
                    SimpleHeaderTitleCell(title = titleValue, isSubHeader = true)
                )
                _state?.bodyPartFeedbackConfig?.entries?.forEach { entry ->
                    val value = _state?.bodyPartFeedbackValues?.get(bodyPartKey)
                        ?.get(entry.key) ?: entry.value.feedback ?: entry.value.min ?: 0
                    cellList.add(
                        SimpleCounterCell(
                            "$bodyPartKey:${entry.key}",
                            entry.value.titleLocalized,
                            entry.value.min ?: 0,
                            entry.value.max ?: 4,
                            value
                        )
                    )
                }
            }
        }



        cellList.add(
            SimpleHeaderCell(
                title = app.getString(UiR.string.feedbackTitle)
            )
        )
        // Outside RPE mode, the label comes from the feedback entry whose ordinal matches
        // intensity, defaulting to 1. In RPE mode, it is the RPE title for intensityV2.
        val value =
            if (_state?.isRPEEnabled != true) WorkoutUtils.workoutFeedbackList.firstOrNull { it.first.ordinal == (_state?.intensity ?: 1) }?.second else WorkoutUtils.getRpeTitle(
                app,
                _state?.intensityV2 ?: RPE.VALUE_4.value
            )
        cellList.add(
            SimpleInfoCell(
                "session_rpe",
                app.getString(UiR.string.intensity),
                value,
                enabled = true
            )
        )


        cellList.add(
            SimpleEditorCell(
                "session_feedback_text",
                valueHint = app.getString(UiR.string.feedbackPlaceholder),
                value = _state?.feedback.orEmpty(),
                maxLines = 4
            )
        )
        cellList.add(WorkoutSummaryFooterCell())
        mCellList = cellList
        // mCellList is set before posting. postValue lets this run off the main thread.
        mCellListUiState.postValue(mCellList)
    }

    fun checkIntensityRpeStatus() {
        // The pair carries whether RPE mode is on and the current intensityV2, defaulting to
        // RPE.VALUE_4.
        mIntensityRPESelectorLive.postValue(
            Event(
                Pair(
                    _state?.isRPEEnabled == true,
                    _state?.intensityV2 ?: RPE.VALUE_4.value
                )
            )
        )
    }

    /**
     * This is initialized during construction, so it exists before any method that posts to it can
     * run.
     */
    val mIntensityRPESelectorLive = MutableLiveData<Event<Pair<Boolean, Int>>>()


}
