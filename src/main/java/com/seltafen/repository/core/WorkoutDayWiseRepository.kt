/*
 * Stores and reads a user's per-day workout log in Firestore, and after each add or update spreads
 * that log into derived records: a per-workout progress aggregate, an aggregate keyed by the parts
 * of the workout id, and program-progress entries written on an IO coroutine. Adding and updating
 * run the same sequence: write the document through the base repository, then both aggregates,
 * then one program-progress update per pair from the bundle. Reads go through
 * getWorkoutDayWiseById and onDocumentSnapshot, which parses the snapshot and publishes it in
 * docsLiveData under the requested path. updateAppInfo separately merges logged exercise sets into
 * the exercise info cached by AppInfoRepository and writes it back.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.utils.dumpError
import com.seltafen.repository.components.BaseAggregateWrap
import com.seltafen.repository.components.ExerciseInfoWrap
import com.seltafen.repository.components.ODWorkoutAggregateWrap
import com.seltafen.repository.components.UserWrap
import com.seltafen.repository.components.WorkoutAggregateWrap
import com.seltafen.repository.components.WorkoutDayWiseWrap
import com.seltafen.repository.data.ExLogs
import com.seltafen.repository.data.ExerciseInfo
import com.seltafen.repository.data.ODWorkoutAggregate
import com.seltafen.repository.data.ODWorkoutMeta
import com.seltafen.repository.data.WorkoutDayWise
import com.seltafen.repository.data.WorkoutPassableBundle
import com.seltafen.repository.data.WorkoutProgress
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.aggregate.FDProgramProgressWorkout
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateProgramProgressRepo

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object WorkoutDayWiseRepository : BaseFireStoreRepository<WorkoutDayWiseWrap>() {

    var localCopy: WorkoutDayWiseWrap? = null

    /**
     * Resolves a slash-separated document path against the shared fireStore instance.
     */
    fun stringToDocRef(path: String): DocumentReference {
        return fireStore.document(path)
    }

    override fun list(remotePath: String): LiveData<Resource<List<WorkoutDayWiseWrap>>> {
        TODO("")
    }

    /**
     * adds a daywise log and updates the related aggregates and program progress
     * @param wrap : daywise to be added
     * @param bundle : source of the program progresses to update
     */
    fun addWorkoutDayWise(wrap: WorkoutDayWiseWrap, bundle: WorkoutPassableBundle) {

        // The document write comes first, and the aggregates and program progresses are then built
        // from the same wrap, so they mirror the values passed in rather than anything read back
        // from storage.
        super.add(wrap)
        updateAggregate(wrap)
        updateODAggregate(wrap, bundle)
        // Each pair from the bundle starts its own program-progress write; pairs with a blank
        // program id or a null day index are dropped inside updateProgramProgress.
        bundle.loggableProgresses().forEach { (programId, dayIndexId) ->
            updateProgramProgress(wrap, programId, dayIndexId)
        }
    }

    /*Update the entire daywise document*/
    fun updateDayWise(wrap: WorkoutDayWiseWrap, bundle: WorkoutPassableBundle) {

        super.update(wrap)

        updateAggregate(wrap)
        updateODAggregate(wrap, bundle)
        bundle.loggableProgresses().forEach { (programId, dayIndexId) ->
            updateProgramProgress(wrap, programId, dayIndexId)
        }
    }

    private fun updateAggregate(wrap: WorkoutDayWiseWrap?) {

        // Returns without writing when the wrap or its day-wise is null or the workout id is
        // empty, so the aggregate map written below always holds exactly one entry.
        val dayWise = wrap?.dayWise ?: return
        val map = HashMap<String, WorkoutProgress?>()

        if (dayWise.workoutId.isEmpty()) return

        // The whole workout id is the key, colons included, so "abc:w7" is stored under "abc:w7".
        map.put(dayWise.workoutId, dayWiseToAggregate(dayWise))
        AggregateRepository.update(WorkoutAggregateWrap.makeWrap(map))

    }


    /**
     * Fields are copied in the constructor's positional order; notes are cut to their first 140
     * characters, and the title is null when the log has no meta.
     */
    private fun dayWiseToAggregate(dayWise: WorkoutDayWise): WorkoutProgress {
        return WorkoutProgress(
            dayWise.avg_hr,
            dayWise.min_hr,
            dayWise.max_hr,
            dayWise.cals,
            dayWise.exCount,
            dayWise.completed,
            dayWise.duration,
            dayWise.act_duration,
            dayWise.distance,
            dayWise.date,
            dayWise.is_complete,
            dayWise.feedback,
            dayWise.feedbackV2,
            dayWise.feedbackMax,
            dayWise.bp_feedback,
            dayWise.set_adjust_map,
            dayWise.set_threshold,
            notes = dayWise.notes.take(140), startTime = dayWise.start_time,
            endTime = dayWise.end_time,
            source = dayWise.source,
            title = dayWise.meta?.name

        )
    }

    private fun updateODAggregate(wrap: WorkoutDayWiseWrap?, bundle: WorkoutPassableBundle) {
        val dayWise = wrap?.dayWise ?: return
        val map = HashMap<String, HashMap<String, ODWorkoutAggregate>>()
        // The workout id is split on colons: the first part is the outer key and the last the
        // inner key, so "abc:w7" gives "abc" and "w7", while "abc" alone gives "abc" for both. An
        // empty id splits to a single empty part, which triggers the early return below.
        val odIds = dayWise.workoutId.split(":")
        val odId = odIds.firstOrNull() ?: ""

        // Only the first program meta supplies the day index and program id; both stay null when
        // the list is empty.
        val programMeta = bundle.programMetaList.firstOrNull()

        if (odId.isEmpty()) return

        val wId = odIds.lastOrNull() ?: ""

        val inMap = HashMap<String, ODWorkoutAggregate>()
        // Without meta the inner map stays empty, yet it is still written under odId below.
        dayWise.meta?.let {
            val odWorkoutMeta = ODWorkoutMeta(
                it.duration, it.type, it.subType, it.id, it.name, it.thumbnail, it.refName,
                it.targetArea, null, it.distance, it.cals
            )
            val odWorkoutAggregate = ODWorkoutAggregate(
                odWorkoutMeta,
                programMeta?.dayIndex,
                programMeta?.id,
                dayWise.source,
                dayWise.start_time

            )
            inMap.put(wId, odWorkoutAggregate)

        }
        map.put(odId, inMap)
        AggregateRepository.update(ODWorkoutAggregateWrap.makeWrap(map) as BaseAggregateWrap)
    }


    /**
     * Returns silently when there is no active plan, the program id is blank, the day index is
     * null, or the workout id is blank or lacks a second colon part. For "abc:w7" the progress is
     * stored under "w7". The date is the first colon part of the document id, so id "d1:x" gives
     * "d1".
     */
    private fun updateProgramProgress(dw: WorkoutDayWiseWrap, programId: String?, dayIndexId: Int?) {
        dumpError("Update PP Start for $programId", "CHALLENGE")
        val planId = PlanRepository.getActivePlan()?.id
        if (planId.isNullOrBlank()) return
        if (programId.isNullOrBlank() || dayIndexId == null) return
        val w = dw.dayWise.workoutId
        if (w.isBlank()) return
        val workoutId = w.split(":").getOrNull(1) ?: return
        val date = dw.id.split(":").getOrNull(0) ?: ""


        dumpError("Update PP Start update for $programId", "CHALLENGE")
        // The write runs on a fresh IO-dispatcher scope that no lifecycle cancels, so this method
        // returns before the write is issued.
        CoroutineScope(Dispatchers.IO).launch {
            val ppWorkouts = FDProgramProgressWorkout(
                dw.dayWise.cals,
                dw.dayWise.completed,
                date,
                dw.dayWise.duration,
                dw.dayWise.act_duration,
                dw.dayWise.is_complete,
                dw.dayWise.start_time?.seconds?.times(1000) ?: 0L,
                dw.dayWise.pId
            )
            // Throws ClassCastException if the registered repo does not implement
            // IFDAggregateProgramProgressRepo; the day index is passed on as its decimal string.
            val prepo =
                Repo.get() as IFDAggregateProgramProgressRepo
            prepo.update(
                planId,
                programId,
                "$dayIndexId",
                workoutId,
                ppWorkouts
            )
        }


    }

    /**
     * Asks Firestore for a new random id under the user's daywise subcollection without writing
     * anything; returns null when no user is signed in.
     */
    fun getManualWoAutoGeneratedDocId(): String? {
        return fireStore.collection(
            UserRepository.getCurrentUser()?.subCollection(UserWrap.SubCollections.DAYWISE)
                ?: return null
        )
            .document().id
    }

    fun getWorkoutDayWiseById(id: String): LiveData<Resource<WorkoutDayWiseWrap>> {
        // With no current user an empty MutableLiveData is returned, which nothing here ever sets.
        val path = UserRepository.getCurrentUser()
            ?.documentOfCollection(UserWrap.SubCollections.DAYWISE, id) ?: return MutableLiveData()
        return super.get(path) as LiveData<Resource<WorkoutDayWiseWrap>>
    }

    /* This method stores the logged values of the exercises from workout day wise */
    fun updateAppInfo(wrap: WorkoutDayWiseWrap?) {
        // LinkedHashMap keeps the log's entry order.
        val map = LinkedHashMap<String, ExerciseInfo>()
        val appData = AppInfoRepository.latestExerciseInfoCopy?.data

        val log = wrap?.dayWise?.log
        log?.entries?.forEach { entry ->
            val firstSet = entry.value.firstOrNull()
            // Skips entries whose first set is missing or has no ref_type.
            val refType = firstSet?.ref_type ?: return@forEach
            // The key is the last slash segment of the text before the first colon, plus the ref
            // type, so entry "ex/e9:1" with ref type "r" becomes "e9:r".
            val key = entry.key.split(":").firstOrNull()?.split("/")?.lastOrNull()?.let {
                "$it:$refType"
            } ?: return@forEach

            val exInfo = ExerciseInfo(
                entry.value.map {
                    ExLogs(
                        value1 = it.value1, value2 = it.value2,
                        completed = it.completed, ref_type = it.ref_type, eid = it.eid, name = it.name
                    )
                }.toMutableList(),
                wrap?.dayWise?.start_time,
                notes = appData?.get(key)?.notes
            )

            map.put(key, exInfo)
        }

        //need to update local data for temporary data in AppInfoRepository to show correctly to the user

        AppInfoRepository.latestExerciseInfoCopy?.let { it.data = it.data.plus(map).toMutableMap() }

        // The cached copy was merged above with new keys overriding old ones; if a cache exists it
        // is written whole, otherwise a new wrap holding only this log's entries is written.
        AppInfoRepository.latestExerciseInfoCopy?.let {
            AppInfoRepository.update(it)
        } ?: AppInfoRepository.update(ExerciseInfoWrap.makeWrap(map))

    }

    override fun onDocumentSnapshot(
        remotePath: String,
        firestoreDocument: DocumentSnapshot?
    ) {
        // Base handling runs first, and this override then posts its parsed value to the same
        // path.
        super.onDocumentSnapshot(remotePath, firestoreDocument)

        // A null snapshot, a document that does not exist, or one without data results in an error
        // Resource instead of a parse.
        if (firestoreDocument != null && firestoreDocument.exists() && firestoreDocument.data != null) {

            // withId attaches the Firestore document id to the parsed log.
            val log = firestoreDocument.toObject(WorkoutDayWise::class.java)
                ?.withId<WorkoutDayWise>(firestoreDocument.id)
            val docWrap = WorkoutDayWiseWrap(
                id = firestoreDocument.id, path = firestoreDocument.reference.path,
                dayWise = log as WorkoutDayWise
            )
            // The `!!` throws if no LiveData was registered for this path, and setting value
            // requires the main thread.
            docsLiveData[remotePath]!!.value =
                Resource(docWrap)


        } else docsLiveData[remotePath]!!.value =
            Resource(java.lang.Exception("Workout Daywise could not be parsed"))

    }


}
