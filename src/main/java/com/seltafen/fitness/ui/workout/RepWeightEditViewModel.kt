/*
 * Edits the per-set log of one exercise inside one workout group, along with the exercise used for
 * each set and the exercise notes, and writes the result back into the day's workout record. setUp
 * must run first: it resolves the exercise and loads its alternates, then initDayWise gets the day
 * record either from the repository's live-workout copy or from a LiveData watched through
 * dayMediatorLiveData. onDayWiseWrap copies that record, fetches alternates the log refers to,
 * builds the local state and posts cells. UI callbacks change localExerciseLogState in place, and
 * postUpdate rebuilds the cell list into stateCellsLiveData. save copies the edited sets into the
 * saved day record and pushes it to the repositories and the exercise aggregate.
 */
package com.seltafen.fitness.ui.workout

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.fitness.modules.profile.cell.trackmeasurementcells.SaveTracksCell
import com.seltafen.fitness.modules.workout.ExTracker
import com.seltafen.fitness.modules.workout.RepWeightEditCell
import com.seltafen.fitness.modules.workout.WorkoutUtils
import com.seltafen.fitness.support.extension.ifZero
import com.seltafen.fitness.support.extension.toSafeInt
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.WorkoutDayWiseWrap
import com.seltafen.repository.core.AggregateRepository
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.core.ExerciseData
import com.seltafen.repository.core.ExerciseRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.ExerciseMeta
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.WorkoutDayWise
import com.seltafen.repository.data.WorkoutLog
import com.seltafen.repository.data.WorkoutPassableBundle
import com.seltafen.repository.data.WorkoutSetType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RepWeightEditViewModel(val app: Application) : BaseScopeViewModel(app) {

    private val DEFAULT_REP = 10
    private val DEFAULT_DURATION = 300
    private val DEFAULT_WEIGHT = 10.0

    /**
     * Set only by setUp, and every helper reads the workout and day id through it, so any call
     * made before setUp throws UninitializedPropertyAccessException.
     */
    protected lateinit var mWorkoutPassableBundle: WorkoutPassableBundle
    private var workout: Workout? = null
    private val stateCells = ArrayList<Cell>()

    /**
     * Filled from the stored exercise info in initLocalState, replaced by onNotesChange, and only
     * persisted, trimmed, by save.
     */
    private var localNotesState: String? = ""

    /**
     * The private copy of the day record built in onDayWiseWrap; save writes into it, and save
     * does nothing while it is null.
     */
    private var savedDayWiseState: WorkoutDayWiseWrap? = null
    /**
     * Pairs the log key with the mutable list of sets for this exercise; list position is the set
     * number minus one, so set 1 is element 0.
     */
    private var localExerciseLogState: Pair<String, MutableList<WorkoutLog>>? = null

    private var selectedGroupIndex: Int? = null
    private var selectedExerciseIndex: Int = 0
    private var isDuringLiveWorkout = false
    private var dayId: String? = null

    /**
     * -1 means no set is marked; otherwise it is the 0-based position of the set shown as selected
     * for removal.
     */
    private var indexSelectedForDeletion: Int = -1

    /**
     * The choice shown in the title picker: the primary exercise, one alternate, or
     * differentAltSpinnerCell when sets use mixed exercises; it stays null unless alternates
     * exist.
     */
    private var localAltPickerState: LogExerciseSpinnerCell? = null

    internal var primaryExerciseData: ExerciseData? = null
    /**
     * Empty when the exercise has no alternates; otherwise the primary is element 0, followed by
     * the repository alternates and then by any other exercises found in the saved log.
     */
    internal val alternateExercises = ArrayList<ExerciseData>()

    private fun getWorkout(): Workout? {
        return mWorkoutPassableBundle.baseWorkout
    }

    private fun getDayId(): String {
        return mWorkoutPassableBundle.dayId
    }

    /**
     * Sentinel picker entry for "sets use different exercises"; onAltChangeDefault detects it by
     * its id and postUpdate detects it by equality.
     */
    private val differentAltSpinnerCell = LogExerciseSpinnerCell(
        "different_exercises",
        app.getString(com.seltafen.fitness.ui.R.string.differentAlternates)
    )

    /**
     * Only receives a source outside a live workout; as with any MediatorLiveData, the source
     * callback that calls onDayWiseWrap runs only while this mediator has an active observer.
     */
    val dayMediatorLiveData = MediatorLiveData<WorkoutDayWiseWrap>()

    val exerciseNameLiveData = MediatorLiveData<String>()

    val dayWiseLiveData = MutableLiveData<WorkoutDayWiseWrap>()

    fun setUp(
        woBundle: WorkoutPassableBundle,
        selectedExercise: String,
        selectedGroupIndex: Int,
        exIndexInGroup: Int,
        isDuringLiveWorkout: Boolean
    ) {
        // The passed bundle is changed in place, so the caller's object also loses its challenge
        // and program lists.
        this.mWorkoutPassableBundle = woBundle
        this.mWorkoutPassableBundle.challengeMetaList = listOf()
        this.mWorkoutPassableBundle.programMetaList = listOf()
        this.selectedGroupIndex = selectedGroupIndex
        this.selectedExerciseIndex = exIndexInGroup
        this.isDuringLiveWorkout = isDuringLiveWorkout

        // exIndexInGroup counts only entries of the same exercise: for a group listing A, B, A,
        // with selectedExercise A and index 1, the third entry is chosen. If nothing matches,
        // setup stops silently and no state is ever built.
        val targetExerciseMeta = getWorkout()?.wOGroups?.getOrNull(selectedGroupIndex)
            ?.exerciseMetaList
            ?.filter { it.refPath == selectedExercise }
            ?.getOrNull(exIndexInGroup) ?: return
        // Only an already cached exercise is used; there is no fetch here, so an uncached id also
        // ends setup.
        val targetExercise = ExerciseRepository.getCachedData(selectedExercise) ?: return
        primaryExerciseData = ExerciseData(targetExerciseMeta, targetExercise)

        launch(Dispatchers.Main) {
            val areAlternateExerciseCached =
                ExerciseRepository.areAlternatesCached(targetExerciseMeta, targetExercise)
            // The loader is shown only when getAlternates may have to fetch; it is cleared
            // afterwards in both cases.
            if (!areAlternateExerciseCached) {
                loadDataLD.postValue(true)
            }
            val alts = ExerciseRepository.getAlternates(targetExerciseMeta, targetExercise)
            loadDataLD.postValue(false)
            alternateExercises.clear()
            // The primary is added only together with real alternates, so an empty list everywhere
            // else means "no alternates".
            if (alts.isNotEmpty()) {
                alternateExercises.add(primaryExerciseData!!)
                alternateExercises.addAll(alts)
            }

            // Runs after the alternates are known, because onDayWiseWrap compares log exercise ids
            // against them.
            mWorkoutPassableBundle.baseWorkout?.let { workout -> initDayWise(workout) }
        }
    }

    /**
     * Builds the key for this exercise's sets in the day log: for refPath R in group 2 it gives
     * "R:group2", and the second occurrence in that group gives "R:group2:1". syncCompleted reads
     * the group back from the second colon-separated part.
     */
    fun logKey(): String {
        val e = primaryExerciseData
        val exDetail = e?.exMeta?.refPath
        return "$exDetail:group$selectedGroupIndex".let {
            if (selectedExerciseIndex > 0) {
                "$it:$selectedExerciseIndex"
            } else {
                it
            }
        }
    }

    // region helpers

    private fun primaryValue(
        exMeta: ExerciseMeta,
        exId: String,
        index: Int = 0
    ): Double {
        // Reads the value stored for this exercise, set number and log key. Zero falls back to the
        // tracker's local default, a Reps value of 9999.0 also falls back to it, and the result is
        // converted to server format when the tracker has a converter.
        val primaryEx = ExTracker.getExTrackerPrimary(app, exMeta)
        val primaryValue = primaryEx.getPrimaryValue(exId, index, logKey())
        var valueToUse = primaryValue.ifZero { primaryEx.getLocalDefaultValue() }

        // special case replace reps with default rep value
        if (primaryEx is ExTracker.Reps && valueToUse == 9999.0) {
            valueToUse = primaryEx.getLocalDefaultValue()
        }
        // The index parameter defaults to 0, but the callers in this class pass 1-based set
        // numbers.
        return primaryEx.toServerValue?.invoke(valueToUse) ?: valueToUse
    }

    private fun secondaryValue(
        exMeta: ExerciseMeta,
        exId: String,
        index: Int = 0
    ): Double {
        // The exercise may have no secondary tracker; in that case the fallback default is 0.0 and
        // no conversion is applied.
        val secEx = ExTracker.getExTrackerSecondary(app, exMeta)
        val secondValue = secEx?.getSecondaryValue(exId, index, logKey())
        var valueToUse = secondValue.ifZero { secEx?.getLocalDefaultValue() ?: 0.0 }
        valueToUse = secEx?.toServerValue?.invoke(valueToUse) ?: valueToUse
        return valueToUse
    }

    // endregion

    // region day wise fetch

    internal fun initDayWise(workout: Workout) {
        // With no active plan the id "free" is used, both in the lookup key and later as the
        // record's plan_id.
        val selectedPlan = PlanRepository.getActivePlan()
        val gId = selectedPlan?.id ?: "free"
        // The record key joins day id, workout id, workout type value and plan id with colons.
        val installationId =
            "${getDayId()}:${workout.id}:${HomeDataUtils.WorkoutTypes.WORKOUT.value}:$gId"

        // During a live workout the repository's in-memory copy is used instead of the stored
        // record; if that copy is null, no state is built and save does nothing.
        if (isDuringLiveWorkout) {
            val localDayWise = WorkoutDayWiseRepository.localCopy
            if (localDayWise != null) {
                onDayWiseWrap(
                    gId,
                    localDayWise.id,
                    localDayWise.remotePath,
                    localDayWise.dayWise
                )
            }
        } else {
            dayMediatorLiveData.addSource(
                WorkoutDayWiseRepository.getWorkoutDayWiseById(installationId)
            ) { dayWiseWrap ->
                dayWiseWrap?.data()?.let {
                    onDayWiseWrap(gId, it.id, it.remotePath, it.dayWise)
                }
            }
        }
    }

    /**
     * Takes either source of the day record, stores a private copy as savedDayWiseState, then
     * loads any extra alternates and builds and posts the editing state.
     */
    private fun onDayWiseWrap(planId: String, id: String, path: String, dayWise: WorkoutDayWise) {
        dump("onDayWiseWrap called $id $path")
        val primaryEx = primaryExerciseData ?: return

        // copy the log through a Gson round trip so the local state doesn't share it
        val logMap = (object : TypeToken<HashMap<String, ArrayList<WorkoutLog>>>() {}.type
            .let { Gson().fromJson<HashMap<String, ArrayList<WorkoutLog>>>(Gson().toJson(dayWise.log), it) })
        // Only the log is deep-copied; the other fields of the copy are assigned on the next lines
        // before anything is saved.
        val myDayWise = dayWise.copy()
        myDayWise.log = logMap

        val dayWiseWrap = WorkoutDayWiseWrap(id, path, myDayWise)
        savedDayWiseState = dayWiseWrap
        // These identity fields are stamped on every load, so a saved record always carries this
        // day, workout, plan and type.
        dayWiseWrap.dayWise.workoutId = "${getDayId()}:${getWorkout()?.id}"
        dayWiseWrap.dayWise.plan_id = planId
        dayWiseWrap.dayWise.type = HomeDataUtils.WorkoutTypes.WORKOUT.value

        launch {
            // preload all alternates for current set if not already loaded
            val logKey = logKey()
            // Collects exercise ids used by this exercise's sets in the incoming log, other than
            // the primary, and then keeps only those not already in alternateExercises.
            val altExs = dayWise.log?.get(logKey)?.mapNotNull { it.eid }
                ?.filter { it != primaryEx.exWrap.id }?.toSet() ?: setOf()
            val allAltExs = alternateExercises.map { it.exWrap.id }
            // of all the alternates then get only those that are not already fetched
            val newAltExs = altExs.minus(allAltExs.toSet())

            val newAltExData = ArrayList<ExerciseData>()
            if (!ExerciseRepository.areExIdsCached(newAltExs.toList())) {
                loadDataLD.postValue(true)
            }
            // getDocument reports through a callback, and each exercise is appended to
            // newAltExData with the primary's meta when the callback delivers it.
            newAltExs.forEach {
                ExerciseRepository.getDocument(it) { exWrap ->
                    exWrap?.let { newAltExData.add(ExerciseData(primaryEx.exMeta, it)) }
                }
            }
            loadDataLD.postValue(false)
            alternateExercises.addAll(newAltExData)
            // Builds the local state after the alternates list is extended, so the picker can name
            // alternates that appear in the log.
            initLocalState()

            postUpdate()
        }
    }

    // endregion

    // region state helpers

    private fun defaultWorkoutLogs(exData: ExerciseData, setCount: Int): ArrayList<WorkoutLog> {
        val exMeta = exData.exMeta
        val logs = ArrayList<WorkoutLog>()
        for (index in 0 until setCount) {
            logs.add(
                WorkoutLog(
                    completed = true,
                    ref_type = ExTracker.getLogTrackerKey(exMeta),
                    value1 = primaryValue(exMeta, exData.exWrap.id, index + 1),
                    value2 = secondaryValue(exMeta, exData.exWrap.id, index + 1),
                    eid = exData.exWrap.id,
                    name = exData.exWrap.exDetail.nameLocalized
                )
            )
        }
        return logs
    }

    private fun initLocalState() {
        val primaryEx = primaryExerciseData ?: return
        val groupIndex = selectedGroupIndex ?: return
        val targetGroup = getWorkout()?.wOGroups?.getOrNull(groupIndex) ?: return
        // An AMRAP group always gets one default set; for other groups a null set count stops the
        // method.
        val setCount =
            (if (targetGroup.type == WorkoutSetType.AMRAP.value) 1 else targetGroup.sets())
                ?: return

        val exIdPathPair = primaryEx.exWrap.id to ExTracker.getLogTrackerKey(primaryEx.exMeta)
        // Notes are stored under "exerciseId:trackerKey", the same key save writes to.
        localNotesState = AppInfoRepository.latestExerciseInfoCopy?.data?.get(
            "${exIdPathPair.first}:${exIdPathPair.second}"
        )?.notes

        // Built only once, so later emissions of the day record do not overwrite edits the user
        // has already made.
        if (localExerciseLogState == null) {
            // log exists e.g. different rep per set
            val mutedLogs = (savedDayWiseState?.dayWise?.log?.get(logKey())?.toMutableList()
                ?: ArrayList<WorkoutLog>()).let {
                it.forEachIndexed { index, workoutLog ->
                    val refType = workoutLog.ref_type
                    if (refType != null) {
                        // ref_type joins the primary and optional secondary tracker keys with
                        // "_w_"; entries with no ref_type or no primary key are left unchanged.
                        val splits = refType.split("_w_")
                        val primaryKey = splits.getOrNull(0)
                        if (primaryKey != null) {
                            val secondaryKey = splits.getOrNull(1)
                            val primaryTracker = ExTracker.getTrackerType(app, primaryKey, primaryEx.exMeta)
                            val secondaryEx = secondaryKey?.let { ExTracker.getTrackerType(app, it, primaryEx.exMeta) }

                            // Older entries may hold their numbers in duration or value for the
                            // primary and in weight for the secondary, so those fields are checked
                            // when value1 or value2 is zero.
                            var currentLocalPrimary = workoutLog.value1 ?: 0.0
                            if (currentLocalPrimary == 0.0) {
                                currentLocalPrimary = (if (primaryTracker is ExTracker.Duration) {
                                    workoutLog.duration
                                } else {
                                    workoutLog.value
                                }).toDouble()
                            }

                            var currentLocalSec = workoutLog.value2 ?: 0.0
                            if (currentLocalSec == 0.0) {
                                currentLocalSec = workoutLog.weight
                            }

                            // value1 or value2 is filled from the tracker only when both the new
                            // and the older fields are zero; otherwise value1 can stay zero, and
                            // postUpdate reads the older field again.
                            if (currentLocalPrimary == 0.0) {
                                workoutLog.value1 = primaryTracker
                                    .getPrimaryValue(workoutLog.eid, index + 1, logKey())
                            }
                            if (currentLocalSec == 0.0 && secondaryEx != null) {
                                workoutLog.value2 = secondaryEx
                                    .getSecondaryValue(workoutLog.eid, index + 1, logKey())
                            }
                        }
                    }
                }
                logKey() to it
            }
            localExerciseLogState = mutedLogs
        }

        // if no log exists generate defaults based on target sets
        localExerciseLogState?.let {
            val logs = it.second
            // Computed before defaults are added, so an empty log gives an empty set; an entry
            // without eid counts as the primary.
            val targetAltIdsInLog = logs.map { workoutLog ->
                workoutLog.eid ?: primaryEx.exWrap.id
            }.toSet()
            if (logs.isEmpty()) {
                val defaultLogs = defaultWorkoutLogs(primaryEx, setCount)
                logs.clear()
                logs.addAll(defaultLogs)
            }
            var selectedAltInLog: LogExerciseSpinnerCell =
                LogExerciseSpinnerCell(
                    primaryEx.exWrap.id,
                    primaryEx.exWrap.exDetail.nameLocalized ?: "N/A"
                )
            if (alternateExercises.isNotEmpty()) {
                // The picker changes only when the log uses something other than the primary
                // alone: ids {A} select A, while ids {P, A} or {A, B} select the "different
                // exercises" entry.
                if (targetAltIdsInLog.isNotEmpty() && (targetAltIdsInLog.size != 1 || targetAltIdsInLog.first() != primaryEx.exWrap.id)) {
                    if (targetAltIdsInLog.size == 1) {
                        selectedAltInLog =
                            targetAltIdsInLog.first().let { targetId ->
                                LogExerciseSpinnerCell(
                                    targetId,
                                    alternateExercises.firstOrNull { it.exWrap.id == targetId }?.exWrap?.exDetail?.nameLocalized
                                        ?: "N/A"
                                )
                            }
                    } else {
                        selectedAltInLog = differentAltSpinnerCell
                    }
                }
                // Left null when there are no alternates, which also hides the title picker cell
                // in postUpdate.
                localAltPickerState = selectedAltInLog
            }
        }
    }

    /**
     * setIndex is 1-based. Edited values are converted to server format before storing, and a null
     * secondary value stays null.
     */
    private fun updateStateValues(cell: RepWeightEditCell) {
        val targetSet = localExerciseLogState?.second?.getOrNull(cell.setIndex - 1) ?: return
        val primaryValue = cell.primaryValue
        val secondaryValue = cell.secondaryValue
        targetSet.value1 = cell.primaryToServerValue?.invoke(primaryValue) ?: primaryValue
        targetSet.value2 = secondaryValue?.let { cell.secondaryToServerValue?.invoke(it) } ?: secondaryValue
    }

    /**
     * Requires the cell to carry a selected alternate. It replaces that set's values with the
     * stored values or defaults for the new exercise and switches its id, name and tracker key.
     */
    private fun setLogWithSelectedAlt(cell: RepWeightEditCell) {
        val altSelected = cell.selectedAltExercise!!
        val targetSet =
            localExerciseLogState?.second?.get(cell.setIndex - 1) ?: return

        // since values are always saved on server format we use toServerValue functions
        // when repopulating for this spinner
        val altExMeta = altSelected.exMeta
        targetSet.value1 =
            primaryValue(altExMeta, altSelected.exWrap.id, cell.setIndex)
        targetSet.value2 =
            secondaryValue(altExMeta, altSelected.exWrap.id, cell.setIndex)
        targetSet.eid = altSelected.exWrap.id
        targetSet.name = altSelected.exWrap.exDetail.nameLocalized
        targetSet.ref_type = ExTracker.getLogTrackerKey(altSelected.exMeta)
    }

    /**
     * Rebuilds the whole cell list from the current state, in this order: the optional exercise
     * picker, one edit cell per valid set, then the add-set, notes and save cells.
     */
    private fun postUpdate() {
        val primaryEx = primaryExerciseData ?: return
        val logList = localExerciseLogState?.second ?: return
        val groupType = (selectedGroupIndex ?: return).let {
            getWorkout()?.wOGroups?.getOrNull(it)?.type
        }

        // update exercise name/title
        if (alternateExercises.isNotEmpty()) {
            // With alternates the title is the generic log title, since sets may belong to
            // different exercises.
            exerciseNameLiveData.postValue(app.getString(com.seltafen.fitness.R.string.exerciseLogTitle))
        } else {
            exerciseNameLiveData.postValue(primaryEx.exWrap.exDetail.nameLocalized)
        }

        val isDeletingFromList = indexSelectedForDeletion > -1

        // post finally
        stateCells.clear()
        // The picker offers every exercise in alternateExercises plus the "different exercises"
        // entry at the end.
        if (localAltPickerState != null && alternateExercises.isNotEmpty()) {
            val altCells = alternateExercises.map {
                LogExerciseSpinnerCell(it.exWrap.id, it.exWrap.exDetail.nameLocalized ?: "N/A")
            }.toMutableList()
            if (altCells.isNotEmpty()) {
                altCells.add(
                    differentAltSpinnerCell
                )
            }
            stateCells.add(
                RepWeightExerciseTitleCell(
                    altCells,
                    localAltPickerState ?: altCells.first(),
                    isDeletingFromList
                )
            )
        }
        // mapIndexedNotNull keeps the index from the full list, so after a set without ref_type is
        // dropped, the set numbers still match list positions.
        stateCells.addAll(logList.mapIndexedNotNull { index, workoutLog ->
            val refType = workoutLog.ref_type
            val splits = refType?.split("_w_")
            val primaryKey = splits?.getOrNull(0)
            if (splits != null && primaryKey != null) {
                val secondaryKey = splits.getOrNull(1)
                val primaryTracker = ExTracker.getTrackerType(app, primaryKey)
                val secondaryEx = secondaryKey?.let { ExTracker.getTrackerType(app, it) }

                var currentLocalPrimary = workoutLog.value1 ?: 0.0
                if (currentLocalPrimary == 0.0) {
                    currentLocalPrimary = (if (primaryTracker is ExTracker.Duration) {
                        workoutLog.duration
                    } else {
                        workoutLog.value
                    }).toDouble()
                }
                // Stored values are in server format; the tracker's converter turns them back for
                // display, and without a converter the value is shown as stored.
                currentLocalPrimary =
                    primaryTracker.converter?.invoke(currentLocalPrimary) ?: currentLocalPrimary

                var currentLocalSec = workoutLog.value2 ?: 0.0
                if (currentLocalSec == 0.0) {
                    currentLocalSec = workoutLog.weight
                }
                currentLocalSec =
                    secondaryEx?.converter?.invoke(currentLocalSec) ?: currentLocalSec

                // Falls back to the primary exercise's ref_type when the set has none.
                val primaryKeyId = workoutLog.ref_type ?: primaryEx.exMeta.ref_type!!

                RepWeightEditCell(
                    primaryKeyId,
                    groupType,
                    index + 1,
                    currentLocalPrimary,
                    primaryTracker.trackerInputType,
                    primaryTracker.unit,
                    primaryTracker.toServerValue,
                    primaryTracker.formatter,
                    Pair(
                        primaryTracker.getValueNumberInput(),
                        primaryTracker.getSubValueNumberInput()
                    ),
                    currentLocalSec,
                    secondaryEx?.trackerInputType,
                    secondaryEx?.unit,
                    secondaryEx?.toServerValue,
                    secondaryEx?.formatter,
                    Pair(
                        secondaryEx?.getValueNumberInput(),
                        secondaryEx?.getSubValueNumberInput()
                    ),
                    localAltPickerState == differentAltSpinnerCell,
                    alternateExercises,
                    alternateExercises.firstOrNull { it.exWrap.id == workoutLog.eid }
                        ?: alternateExercises.firstOrNull(),
                    isDeletingFromList,
                    index == indexSelectedForDeletion
                )
            } else {
                null // invalid log
            }
        })
        stateCells.add(ExerciseRepsAddNewCell(isDeletingFromList))
        stateCells.add(ExNotesCell(localNotesState ?: ""))
        stateCells.add(SaveTracksCell(isDeletingFromList))

        // Posts the shared stateCells instance, which the next postUpdate clears and refills.
        stateCellsLiveData.postValue(stateCells)
    }

    val stateCellsLiveData = MutableLiveData<List<Cell>>()

    // endregion

    // region state modification

    fun onAddSet() {
        // A new set uses the exercise picked in the title picker. The "different exercises" entry
        // matches no alternate, so in that case the primary is used.
        var primaryExerciseX = primaryExerciseData ?: return

        // use the alternate currently picked, if it differs from the primary exercise
        localAltPickerState?.let {
            if (it.id != primaryExerciseX.exWrap.id) {
                val altExercise =
                    alternateExercises.firstOrNull { exData -> exData.exWrap.id == it.id }
                altExercise?.let { exData ->
                    primaryExerciseX = exData
                }
            }
        }

        val primaryExData = primaryExerciseX
        // The new set number is size + 1; nothing is added or posted until the local log state
        // exists.
        localExerciseLogState?.second?.apply {
            add(
                WorkoutLog(
                    completed = true,
                    ref_type = ExTracker.getLogTrackerKey(primaryExData.exMeta),
                    value1 = primaryValue(primaryExData.exMeta, primaryExData.exWrap.id, size + 1),
                    value2 = secondaryValue(primaryExData.exMeta, primaryExData.exWrap.id, size + 1),
                    eid = primaryExData.exWrap.id,
                    name = primaryExData.exWrap.exDetail.nameLocalized
                )
            )
            postUpdate()
        }
    }

    /**
     * Recounts completed sets across every key in the log. AMRAP groups count 1 if any set is
     * completed, while other groups count each completed set: 2 of 3 in a normal group plus an
     * AMRAP group with completions gives 3.
     */
    private fun syncCompleted(dayWise: WorkoutDayWiseWrap) {
        dayWise.dayWise.log?.let {
            var completed = 0
            it.forEach { (key, value) ->
                val group = key.split(":")[1].replace("group","").toSafeInt(-1).let { groupIndex ->
                    if (groupIndex == -1) {
                        return@let null
                    } else {
                        // A group part that cannot be parsed gives -1 and no group, so those sets
                        // are counted one by one.
                        getWorkout()?.wOGroups?.getOrNull(groupIndex)
                    }
                }
                completed += if (group?.type == WorkoutSetType.AMRAP.value) {
                    if (value.firstOrNull { it.completed } != null) 1 else 0
                } else {
                    value.count { it.completed }
                }
            }
            dayWise.dayWise.completed = completed
        }
    }

    fun save() {
        val dayWiseWrap = savedDayWiseState ?: return
        val localLogState = localExerciseLogState ?: return

        // saving notes
        primaryExerciseData?.let {
            val exIdPathPair = it.exWrap.id to ExTracker.getLogTrackerKey(it.exMeta)
            val notesKey = "${exIdPathPair.first}:${exIdPathPair.second}"
            // Notes are saved even when they have not changed.
            AppInfoRepository.saveNotes(notesKey, localNotesState?.trim())
        }

        // saving day logs
        if (dayWiseWrap.dayWise.log == null) {
            // The log is stored as a fresh copy of each set, so later local edits do not change the saved
            // record.
            dayWiseWrap.dayWise.log = HashMap()
        }
        // Only this exercise's key is replaced; the logs of other exercises in the record stay as
        // loaded.
        dayWiseWrap.dayWise.log?.put(
            localLogState.first,
            Gson().fromJson<ArrayList<WorkoutLog>>(
                Gson().toJson(localLogState.second),
                object : TypeToken<ArrayList<WorkoutLog>>() {}.type
            ))

        // In a live workout the completed count is recalculated and the in-memory copy is replaced
        // before the repositories are updated, so a later screen in the same workout sees these
        // edits.
        if (isDuringLiveWorkout) {
            syncCompleted(dayWiseWrap)
            WorkoutDayWiseRepository.localCopy = dayWiseWrap
        }
        WorkoutDayWiseRepository.updateDayWise(dayWiseWrap, mWorkoutPassableBundle)
        WorkoutDayWiseRepository.updateAppInfo(dayWiseWrap)

        // reflect the day wise change in the exercise aggregate
        WorkoutUtils.populateExerciseAggregate(app, dayWiseWrap)?.let {
            AggregateRepository.update(it)
        }
    }

    /**
     * Re-selecting the same entry is ignored. Any other choice replaces every set with fresh
     * default sets, so values typed earlier are discarded; the "different exercises" entry resets
     * to the primary.
     */
    fun onAltChangeDefault(cell: RepWeightExerciseTitleCell) {
        if (localAltPickerState == cell.selectedAlt) {
            return
        }
        localAltPickerState = cell.selectedAlt

        val exIdToUpdate = if (cell.selectedAlt.id == "different_exercises") {
            primaryExerciseData?.exWrap?.id ?: return
        } else {
            cell.selectedAlt.id
        }

        val groupIndex = selectedGroupIndex ?: return
        val targetGroup = getWorkout()?.wOGroups?.getOrNull(groupIndex) ?: return
        val setCount =
            (if (targetGroup.type == WorkoutSetType.AMRAP.value) 1 else targetGroup.sets())
                ?: return

        val altExData = alternateExercises.firstOrNull {
            it.exWrap.id == exIdToUpdate
        } ?: return

        val defaultLogs = defaultWorkoutLogs(altExData, setCount)
        localExerciseLogState?.second?.apply {
            clear()
            addAll(defaultLogs)
        }

        postUpdate()
    }

    /**
     * Requires a marked set: with the default index -1, removeAt throws IndexOutOfBoundsException.
     * Clearing the mark also refreshes the cells.
     */
    fun deleteSet() {
        localExerciseLogState?.second?.let {
            it.removeAt(indexSelectedForDeletion)
            unMarkDeletion()
        }
    }

    fun isMarkedForDeletion() = indexSelectedForDeletion > -1

    fun unMarkDeletion() {
        indexSelectedForDeletion = -1
        postUpdate()
    }

    // endregion

    // region callbacks

    fun onAltChangePerSet(cell: RepWeightEditCell) {
        // Changing one set's exercise refreshes the cells, because its tracker and units may
        // differ.
        setLogWithSelectedAlt(cell)
        postUpdate()
    }

    fun onLogValueChange(cell: RepWeightEditCell) {
        // Cells are not rebuilt on value edits; the typed values live only in the log state until
        // save.
        updateStateValues(cell)
    }

    fun onNotesChange(notes: String) {
        localNotesState = notes
    }

    fun onSetDelete(cell: RepWeightEditCell) {
        // Only marks the set; the cells are redrawn in deletion mode, and deleteSet or
        // unMarkDeletion completes or cancels the removal.
        indexSelectedForDeletion = cell.setIndex - 1
        postUpdate()
    }

    // endregion
}
