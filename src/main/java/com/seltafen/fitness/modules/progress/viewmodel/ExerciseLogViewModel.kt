/*
 * Backs a form for logging one exercise measurement on one day. init must run first: it fixes the
 * mode, date and trackers, loads the user's stored aggregate into exAggregate and a deep copy into
 * exAggregateLocalState, then calls publish. publish rebuilds the header and the whole cell list
 * from that state and emits them on StateFlows. onCellUpdate, setSelectedDate and resetLocalState
 * change the state, usually followed by a republish. getExerciseLog finds or creates the entry for
 * the current log key and date inside the working copy, so edits land there, and save sends that
 * copy to the repository.
 */
package com.seltafen.fitness.modules.progress.viewmodel

import android.app.Application
import android.os.Parcel
import android.os.Parcelable

import androidx.lifecycle.viewModelScope

import com.seltafen.fitness.modules.profile.utils.keyToString
import com.seltafen.fitness.modules.workout.ExTracker
import com.seltafen.fitness.modules.workout.RepWeightEditCell
import com.seltafen.fitness.modules.workout.exerciseTrackersMap
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.helper.dayId
import com.seltafen.fitness.support.helper.toDate
import com.seltafen.fitness.support.helper.todayId
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.FormEditCell
import com.seltafen.fitness.ui.cell.FormSpinnerCell
import com.seltafen.fitness.ui.cell.FormStaticCell
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.fitness.ui.genericCells.BaseButtonCell
import com.seltafen.fitness.ui.genericCells.SeparatorCell
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.ExerciseTypeKeys
import com.seltafen.repository.platform.data.domain.aggregate.FDExerciseMax
import com.seltafen.repository.platform.data.domain.aggregate.FDExerciseMaxType
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateExerciseRepo
import com.seltafen.repository.prefs.AppPreference

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ExerciseLogViewModel(val app: Application, val prefs: AppPreference) :
    BaseViewModel(app) {

    /**
     * Decides which form fields are editable and is Parcelable so it can travel in a Bundle. Each
     * subclass's writeToParcel and CREATOR must write and read the same fields in the same order,
     * or decoding yields wrong values.
     */
    sealed class Mode(
        val nameEditable: Boolean,
        val primaryEditable: Boolean,
        val secondaryEditable: Boolean,
        val dateEditable: Boolean
    ) : Parcelable {
        /**
         * The name is editable only for custom exercises, while primary, secondary and date are
         * always editable; exId and name may be null.
         */
        class Add(
            val isCustom: Boolean,
            val exId: String? = null,
            val name: String? = null
        ) :
            Mode(isCustom, true, true, true) {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Booleans are stored as 1 or 0 and read back as != 0.
                parcel.writeInt(if (isCustom) 1 else 0)
                parcel.writeString(exId)
                parcel.writeString(name)
            }


            companion object CREATOR : Parcelable.Creator<Add> {
                override fun createFromParcel(parcel: Parcel): Add {
                    return Add(
                        parcel.readInt() != 0,
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<Add?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * The name and primary tracker are fixed, while secondary and date editability are set per
         * caller and default to true.
         */
        class Edit(
            val exId: String,
            val isSecondaryEditable: Boolean = true, val isDateEditable: Boolean = true
        ) :
            Mode(false, false, isSecondaryEditable, isDateEditable) {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(exId)
                parcel.writeInt(if (isSecondaryEditable) 1 else 0)
                parcel.writeInt(if (isDateEditable) 1 else 0)
            }

            companion object CREATOR : Parcelable.Creator<Edit> {
                override fun createFromParcel(parcel: Parcel): Edit {
                    return Edit(
                        parcel.readString()!!, parcel.readInt() != 0, parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<Edit?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }


    /**
     * Null until init's coroutine runs; publish, resetLocalState, save and deleteLog all return
     * early while it is null.
     */
    private var mode: Mode? = null

    /**
     * Computed on first access and then reused for the view model's lifetime.
     */
    private val todayId by lazy {
        todayId()
    }

    /**
     * exAggregate is the stored baseline and is never edited here; exAggregateLocalState is the
     * working copy that edits change and save persists.
     */
    private var exAggregate: FDExerciseMaxType? = null
    private var exAggregateLocalState: FDExerciseMaxType? = null
    /**
     * Day id that publish parses with the pattern yyyyMMdd.
     */
    private var selectedDate: String? = null

    private var selectedPrimaryTracker: String? = null
    /**
     * May be null, "" or a tracker id; null or "" means no secondary tracker is shown as selected.
     */
    private var selectedSecondaryTracker: String? = null

    /**
     * Null until the first publish, so observers can tell "not built yet" from an empty list.
     */
    private val _flowExerciseLogCells = MutableStateFlow<List<Cell>?>(null)
    val flowExerciseLogCells: StateFlow<List<Cell>?> = _flowExerciseLogCells.asStateFlow()

    private val _flowHeader = MutableStateFlow<String?>(null)
    val flowHeader: StateFlow<String?> = _flowHeader.asStateFlow()


    //get valid ex log key

    private val exLogKey: String
        get() {

            // Reps paired with a weight secondary is stored under the weight key, otherwise under
            // the primary key. For example, primary REPS with secondary WEIGHT gives WEIGHT.value,
            // primary REPS with secondary "" gives REPS.value, and no primary gives REPS.value.
            selectedPrimaryTracker ?: return ExerciseTypeKeys.REPS.value
            return if (selectedPrimaryTracker == ExerciseTypeKeys.REPS.value &&
                selectedSecondaryTracker == ExerciseTypeKeys.WEIGHT.value
            )
                ExerciseTypeKeys.WEIGHT.value
            else
                selectedPrimaryTracker!!
        }

    /**
     * Runs in a coroutine. Mode and date are always set, but trackers, aggregates and the first
     * publish happen only when prefs holds a non-blank userId. A blank date falls back to today.
     */
    fun init(mode: Mode, primaryTracker: String? = null, selectedDate: String? = null) =
        viewModelScope.launch {
            this@ExerciseLogViewModel.mode = mode
            this@ExerciseLogViewModel.selectedDate = selectedDate?.takeIf { it.isNotBlank() }
                ?: todayId
            prefs.userId?.takeIf { it.isNotBlank() }?.let { userId ->
                val id = when (mode) {
                    is Mode.Edit -> mode.exId
                    is Mode.Add -> mode.exId
                    else -> null
                }

                val aggregateMaps =
                    Repo.get<IFDAggregateExerciseRepo>().getAggregateExerciseWrap(
                        userId
                    )?.state?.map
                // If the id is null or absent from the map, starts a new aggregate named from the
                // Add mode's name, or "" in Edit mode.
                exAggregate =
                    (aggregateMaps?.get(id)
                        ?: (FDExerciseMaxType(if (mode is Mode.Add) mode.name else "")))


                // A weight primary, given either as the weight key or as its log key, is turned
                // into reps primary with weight secondary. The form therefore shows weight as reps
                // plus a weight value.
                var primary = primaryTracker?.takeIf { it.isNotBlank() }
                    ?: ExerciseTypeKeys.REPS.value
                //if primary is weight
                if (primary == ExerciseTypeKeys.WEIGHT.value ||
                    primary == ExerciseTypeKeys.getLogKeyFor(ExerciseTypeKeys.WEIGHT.value)
                ) {
                    primary = ExerciseTypeKeys.REPS.value
                    selectedSecondaryTracker = ExerciseTypeKeys.WEIGHT.value
                } else
                    if (primary == ExerciseTypeKeys.REPS.value) {
                        selectedSecondaryTracker = ""
                    } else {
                        // For other primaries, the secondary is restored from the stored entry's
                        // sType for the selected date, or stays null when there is none.
                        selectedSecondaryTracker =
                            exAggregate?.getExMax(primary)?.get(
                                (this@ExerciseLogViewModel.selectedDate)
                            )?.sType
                    }
                selectedPrimaryTracker = primary
                // Deep copy, so edits to the working state leave exAggregate intact;
                // resetLocalState and getSavedExerciseLog rely on it still holding the stored
                // values.
                exAggregateLocalState = exAggregate?.deepCopy() ?: FDExerciseMaxType()
                publish()
            }
        }


    /**
     * Does nothing until init has set mode, working state, primary tracker and date.
     */
    private fun publish() = viewModelScope.launch {
        mode ?: return@launch
        exAggregateLocalState ?: return@launch
        selectedPrimaryTracker ?: return@launch
        selectedDate ?: return@launch
        val mode = mode!!
        val name = exAggregateLocalState?.name.orEmpty()
        // Reads through exLogKey, so a reps plus weight form reads the weight bucket.
        val agExMax = exAggregateLocalState?.getExMax(exLogKey)
        val agDate = selectedDate!!
        val stype = selectedSecondaryTracker
        val primaryTracker =
            selectedPrimaryTracker!!
        // One tracker type per key of exerciseTrackersMap; these are the primary spinner options.
        val allList = exerciseTrackersMap.keys.map { ExTracker.getTrackerType(app, it) }

        val primaryType = ExTracker.getTrackerType(app, primaryTracker)

        // Trackers that may pair with this primary, or null when the primary is not a key of
        // exerciseTrackersMap.
        val subTypeList = exerciseTrackersMap[primaryTracker]?.map {
            ExTracker.getTrackerType(app, it)
        }

        // "none" is prepended only to a non-empty list, so a primary with no pairable trackers
        // keeps an empty list and the secondary section is skipped.
        val secondaryTrackers = subTypeList?.toMutableList()?.apply {
            if (isNotEmpty()) {
                add(0, ExTracker.getTrackerType(app, "none"))
            }
        }

        // Null when no option's id equals the selected secondary, in which case the spinner shows
        // the none text.
        val secondaryTracker = secondaryTrackers?.find { it.id == stype }

        // Name-editable modes show a generic title; otherwise the header is the exercise name.
        if (mode.nameEditable) {
            val s1 =
                keyToString(app, "exerciseLog", R.string.exerciseLogTitle)

            _flowHeader.emit(s1)
        } else {
            _flowHeader.emit(name)
        }

        // Both values default to 0.0 when the working copy has no entry for this key and date.
        val ll = agExMax?.get(agDate)
        var primaryValue = ll?.value1 ?: 0.0
        var secondaryValue = ll?.value2 ?: 0.0
        val mutableList = mutableListOf<Cell>()
        if (mode.nameEditable) {
            val s = keyToString(app, "name", R.string.name)
            val s2 =
                keyToString(app, "enterName", R.string.enterName)
            mutableList.add(FormEditCell("name", s, name, s2))
        }

        val s3 = keyToString(app, "date", R.string.date)
        // Converts yyyyMMdd to a display date; a null result is shown as an empty string.
        val formatDate =
            DateHelper.formatDate(
                "yyyyMMdd",
                "dd MMM yyyy", agDate
            )
        mutableList.add(FormStaticCell("date", s3, formatDate ?: "", mode.dateEditable))
        mutableList.add(SeparatorCell(25))


        if (mode.primaryEditable) {
            val primaryTrackerPair = Pair(primaryType.id, primaryType.name)
            val s = keyToString(
                app,
                "primaryTracking", R.string.primaryTracking
            )
            val primaryList = allList.map {
                Pair(it.id, it.name)
            }

            mutableList.add(FormSpinnerCell("primary", s, primaryTrackerPair, primaryList, true))
        } else {
            val s =
                keyToString(
                    app,
                    "primaryTracking", R.string.primaryTracking
                )
            mutableList.add(
                FormStaticCell(
                    "primary", s,
                    primaryType.name
                )
            )
        }
        // The first argument is the primary tracker id; onCellUpdate routes a RepWeightEditCell
        // whose exerciseRefType equals selectedPrimaryTracker to value1 and all others to value2.
        primaryType.run {
            val repModel =
                RepWeightEditCell(
                    primaryTracker, null, -1, primaryValue,
                    trackerInputType,
                    unit,
                    toServerValue, formatter,
                    Pair(valueNumberInput, subValueNumberInput), 0.0,
                    null, null, null, null, Pair(null, null)
                )
            mutableList.add(repModel)
        }

        // The secondary section appears only when the primary has pairable trackers.
        if (!secondaryTrackers.isNullOrEmpty()) {
            val noneText =
                keyToString(app, "noneText", R.string.noneText)
            mutableList.add(SeparatorCell(25))

            val secondaryTrackerPair = Pair(
                secondaryTracker?.id ?: "",
                secondaryTracker?.name ?: noneText
            )
            if (mode.secondaryEditable) {
                val s = keyToString(
                    app,
                    "secondaryTracking", R.string.secondaryTracking
                )
                mutableList.add(
                    FormSpinnerCell(
                        "secondary",
                        s,
                        secondaryTrackerPair, secondaryTrackers.map {
                            Pair(it.id, it.name)
                        }, true
                    )
                )
            } else {
                val s = keyToString(
                    app,
                    "secondaryTracking", R.string.secondaryTracking
                )
                mutableList.add(
                    FormStaticCell(
                        "primary", s,
                        secondaryTracker?.name ?: noneText
                    )
                )
            }

            // The secondary value field is added only for a real tracker, not for none or an
            // unmatched id.
            if (secondaryTracker != null && secondaryTracker !is ExTracker.None) {
                val repModel2 =
                    RepWeightEditCell(
                        secondaryTracker.id,
                        null,
                        -1, secondaryValue, secondaryTracker.trackerInputType,
                        secondaryTracker.unit,
                        secondaryTracker.toServerValue,
                        secondaryTracker.formatter,
                        Pair(
                            secondaryTracker.valueNumberInput,
                            primaryType.subValueNumberInput
                        ), 0.0,
                        null, null, null, null, Pair(null, null)
                    )

                mutableList.add(repModel2)

            }
        }
        val s4 = keyToString(app, "save", R.string.save)
        mutableList.add(BaseButtonCell(s4))

        _flowExerciseLogCells.emit(mutableList)
    }

    /**
     * Reads from the untouched exAggregate, so it returns the stored entry for the current key and
     * date, ignoring unsaved edits.
     */
    private fun getSavedExerciseLog(): FDExerciseMax? {
        selectedDate?.takeIf { it.isNotBlank() } ?: return null
        return exAggregate?.getExMax(exLogKey)?.get(selectedDate)
    }

    /**
     * Find-or-create: asking for a key and date that has no entry inserts an empty one into the
     * working copy, and save later persists it. It returns null before init has set the state and
     * date.
     */
    private fun getExerciseLog(): FDExerciseMax? {
        val exMaxTypeExercise =
            exAggregateLocalState ?: return null
        val exTrackerType = selectedPrimaryTracker ?: return null

        selectedDate?.takeIf { it.isNotBlank() } ?: return null
        // Normalizes the secondary: the id of the tracker type for "" and "none" in any case both
        // become "". Any other id, including null, passes through unchanged.
        var stype = selectedSecondaryTracker.let {
            if (it == ExTracker.getTrackerType(app, "").id
            ) {
                ""
            } else {
                when (it?.lowercase()) {
                    "none" -> ""
                    else -> it
                }
            }
        }
        // Same rule as exLogKey, but applied to the normalized secondary.
        val logKey =
            if (exTrackerType == ExerciseTypeKeys.REPS.value && stype == ExerciseTypeKeys.WEIGHT.value)
                ExerciseTypeKeys.WEIGHT.value
            else
                exTrackerType

        val exMax =
            exMaxTypeExercise.getExMax(logKey)
        val exMaxLatest: FDExerciseMax
        // No map for this key yet, so a one-entry map for the selected date is stored.
        if (exMax == null) {
            exMaxLatest = FDExerciseMax(sType = stype)
            exMaxTypeExercise.setExMap(
                logKey,
                mutableMapOf(selectedDate!! to exMaxLatest)
            )
        } else {
            val existing = exMax[selectedDate]
            if (existing != null) {
                existing.sType = stype
                exMaxLatest = existing
            } else {
                exMaxLatest = FDExerciseMax(sType = stype)
                // The existing map is copied into a mutable map before the new date is added and
                // the result is set back.
                exMaxTypeExercise.setExMap(logKey, exMax.toMutableMap().apply {
                    put(selectedDate!!, exMaxLatest)
                })
            }
        }
        return exMaxLatest
    }

    fun onCellUpdate(cell: Cell) {
        // Name and value edits change only the working copy without republishing; tracker changes
        // rebuild the form.
        when (cell) {
            is FormEditCell -> {//update ex name
                when (cell.id) {
                    "name" -> {
                        exAggregateLocalState?.name = cell.value
                    }
                }
            }
            is FormSpinnerCell -> {
                if (cell.id == "primary") {
                    selectedPrimaryTracker = cell.value.first
                    // Changing the primary discards unsaved edits by reloading the working copy
                    // from exAggregate, then rebuilds the cells.
                    resetLocalState()
                    publish()
                } else {
                    // Switching reps to a weight secondary moves the log from the reps key to the
                    // weight key. The reps value is read before the reset, then written into the
                    // weight entry, and value2 is taken from the stored weight entry. For example,
                    // 12 reps typed with a stored weight of 40.0 gives value1 12 and value2 40.0.
                    if (selectedPrimaryTracker == ExerciseTypeKeys.REPS.value &&
                        cell.value.first == ExerciseTypeKeys.WEIGHT.value
                    ) {

                        //save rep value to weight
                        val log1 = getExerciseLog()
                        val repVal = log1?.value1

                        selectedSecondaryTracker =
                            cell.value.first
                        resetLocalState()
                        val log2 = getExerciseLog()
                        val log2bk = getSavedExerciseLog()
                        log2?.value1 = repVal
                        log2?.value2 = log2bk?.value2 ?: 0.0

                    } else {

                        // Otherwise the current entry is retagged. The stored value2 is kept only
                        // if the new sType equals the stored one: with stored sType X and value2
                        // 5.0, choosing X again restores 5.0 and choosing Y gives 0.0.
                        val log = getExerciseLog()
                        val logbk = getSavedExerciseLog()

                        if (log != null) {
                            log.sType = cell.value.first
                        }
                        if (log != null) {
                            log.value2 = if (log.sType == logbk?.sType)
                                logbk?.value2 ?: 0.0
                            else 0.0
                        }

                        selectedSecondaryTracker =
                            cell.value.first
                    }
                }
                publish()
            }
            is RepWeightEditCell -> {
                // The value goes through primaryToServerValue when the cell has one, otherwise it
                // is stored as typed.
                val log = getExerciseLog()

                if (cell.exerciseRefType == selectedPrimaryTracker) {//update primary value1
                    log?.value1 = cell.primaryToServerValue?.invoke(cell.primaryValue)
                        ?: cell.primaryValue
                } else {//update secondary value
                    log?.value2 = cell.primaryToServerValue?.invoke(cell.primaryValue)
                        ?: cell.primaryValue
                }
            }
        }
    }

    /**
     * Rebuilds the working copy from the stored aggregate, dropping unsaved values. A name the
     * user typed is kept when the reloaded copy has none.
     */
    private fun resetLocalState() {
        mode ?: return
        val mode = mode!!
        val exName = exAggregateLocalState?.name
        // With no stored aggregate, the name comes from the Add mode's name if non-blank, else
        // from the current working name.
        exAggregateLocalState = exAggregate?.deepCopy() ?: FDExerciseMaxType(
            (mode as? Mode.Add)?.name?.takeIf { it.isNotBlank() }
                ?: exAggregateLocalState?.name.orEmpty()
        )

        if (exAggregateLocalState?.name.isNullOrBlank()) {
            exAggregateLocalState?.name = exName
        }

        selectedPrimaryTracker ?: return
        selectedDate ?: return

        // Keeps a reps plus weight pairing. Otherwise the secondary is re-read from the stored
        // entry under the primary key for the selected date, and is null if there is none.
        selectedSecondaryTracker =
            if (selectedPrimaryTracker == ExerciseTypeKeys.REPS.value &&
                selectedSecondaryTracker == ExerciseTypeKeys.WEIGHT.value
            )
                ExerciseTypeKeys.WEIGHT.value
            else
                exAggregateLocalState?.getExMax(selectedPrimaryTracker!!)
                    ?.get(selectedDate)?.sType
    }

    /**
     * Builds an id from the trimmed name with each run of non-alphanumerics replaced by "-" and
     * the result lowercased. For example, "Bench Press!" gives "custom-bench-press-". It is null
     * for a null or blank name, which makes save stop.
     */
    private fun generateLogId(): String? {
        return exAggregateLocalState?.name?.takeIf { it.isNotBlank() }?.trim()
            ?.let {
                "custom-${it.replace(Regex("[^A-Za-z0-9]+"), "-").lowercase()}"
            }
    }

    /**
     * Epoch millis of the selected day; falls back to the current time when no date is set or
     * toDate yields null.
     */
    fun getSelectedDate(): Long {
        return selectedDate?.toDate()?.time ?: System.currentTimeMillis()
    }

    /**
     * A new date discards unsaved edits before the form is rebuilt for that day.
     */
    fun setSelectedDate(newDate: Long) {
        selectedDate = dayId(newDate)
        resetLocalState()
        publish()
    }

    fun isDateEditable(): Boolean {
        return mode?.dateEditable == true
    }

    /**
     * getExerciseLog runs first so the entry for the current key and date exists. Checks run in
     * order: a name for name-editable modes, a non-zero primary value, then a non-zero value2 when
     * a secondary type is set. Each failure emits a toast and stops.
     */
    fun save() = viewModelScope.launch {
        val log = getExerciseLog()
        val type = exAggregateLocalState ?: return@launch
        if (mode?.nameEditable == true && type.name.isNullOrEmpty()) {//check for name
            val s =
                keyToString(
                    app,
                    "exerciseNameErrorMessage", R.string.exerciseNameErrorMessage
                )
            _flowToast.emit(s)
            return@launch
        } else if (log?.value1 == 0.0) {
            val s =
                keyToString(
                    app,
                    "exerciseLogValidationError", R.string.exerciseLogValidationError
                )
            _flowToast.emit(s)
            return@launch
        } else if (!log?.sType.isNullOrEmpty() && log?.value2 == 0.0) {
            val s =
                keyToString(
                    app,
                    "exerciseLogValidationError", R.string.exerciseLogValidationError
                )
            _flowToast.emit(s)
            return@launch
        }

        mode ?: return@launch
        // Edit uses its exId, custom Add a generated id and other Add its exId; a null id ends the
        // save with no message.
        val id =
            when (mode!!) {
                is Mode.Edit -> (mode as Mode.Edit).exId
                is Mode.Add -> {
                    if ((mode as Mode.Add).isCustom) {
                        generateLogId()
                    } else {
                        (mode as Mode.Add).exId
                    }
                }
            } ?: return@launch

        // Saves the whole working aggregate under the id, then signals close before the success
        // toast.
        Repo.get<IFDAggregateExerciseRepo>()
            .save(
                mapOf(
                    id to type
                )
            )


        _flowClose.emit(true)

        _flowToast.emit("Successfully saved")
    }

    /**
     * Works only in Edit mode with a non-blank exId, a user id and a date. It removes the entry
     * stored under exLogKey for that date and neither republishes nor closes.
     */
    fun deleteLog() = viewModelScope.launch {
        mode ?: return@launch
        val userId = prefs.userId?.takeIf { it.isNotBlank() } ?: return@launch
        val id =
            when (mode!!) {
                is Mode.Edit -> (mode as Mode.Edit).exId
                else -> null
            }?.takeIf { it.isNotBlank() } ?: return@launch
        val date = selectedDate?.takeIf { it.isNotBlank() } ?: return@launch

        Repo.get<IFDAggregateExerciseRepo>()
            .delete(
                userId,
                id, exLogKey, date
            )
    }
}
