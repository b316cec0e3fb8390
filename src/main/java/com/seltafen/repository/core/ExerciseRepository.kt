/*
 * Loads exercise documents from Firestore for the current trainer on top of the base Firestore
 * repository, and builds the lists of alternates that a workout may swap in for an exercise. A
 * single exercise comes back as a LiveData of Resource: onDocumentSnapshot fills the LiveData
 * while online, and offline reads fall back to the exercise stored by DwWorkoutRepository under a
 * workout id. Alternates are fetched one by one through getDocument, kept in
 * alternateExerciseWrapMap by exercise id, and then turned into ExerciseData with metadata taken
 * from the primary exercise. Because this is a singleton object, that map is shared by every
 * caller, and both getCachedData overloads also search it by remote path.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.ExerciseWrap
import com.seltafen.repository.components.TrainerWrap
import com.seltafen.repository.data.ExerciseDetail
import com.seltafen.repository.data.ExerciseMeta
import com.seltafen.repository.db.DwWorkoutRepository
import com.seltafen.repository.util.NoInternetException
import com.google.firebase.firestore.DocumentSnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

object ExerciseRepository : BaseFireStoreRepository<ExerciseWrap>() {

    /**
     * Fetched alternates keyed by exercise id, not by path; entries are added only by
     * getAlternates and only for documents that parsed.
     */
    private val alternateExerciseWrapMap = mutableMapOf<String, ExerciseWrap>()

    val altSelectMap = hashMapOf<Pair<Int, Int>, ExerciseData>()


    override fun list(remotePath: String): LiveData<Resource<List<ExerciseWrap>>> {
        TODO("Not yet implemented")
    }

    override fun onDocumentSnapshot(remotePath: String, snapshot: DocumentSnapshot?) {
        // The cast yields null when no LiveData is registered for this path, and the snapshot is
        // then dropped.
        val targetLiveData = docsLiveData[remotePath] as MutableLiveData<Resource<ExerciseWrap>>?
        val exerciseDetail = parseSnapshotExercise(snapshot)

        val data = if (exerciseDetail != null) {
            // A null or unparsable snapshot is reported as NoInternetException, whatever the real
            // cause was.
            Resource(ExerciseWrap(snapshot?.id ?: "", remotePath, exerciseDetail))
        } else {
            Resource(NoInternetException())
        }
        // setValue rather than postValue, so this must run on the main thread.
        targetLiveData?.value = data
    }

    override fun getCachedData(remotePath: String): ExerciseWrap? {
        var data = super.getCachedData(remotePath)
        if (data != null) {
            return data
        }

        // Alternates are stored by id, so a lookup by path scans every entry.
        alternateExerciseWrapMap.values.forEach {
            if (it.remotePath == remotePath) {
                return it
            }
        }
        return null
    }

    /**
     * Same lookup as the override, plus a last fallback to the copy that DwWorkoutRepository
     * stored for the workout.
     */
    suspend fun getCachedData(remotePath: String, workoutId: String): ExerciseWrap? {
        var data = super.getCachedData(remotePath)
        if (data != null) {
            return data
        }
        data = alternateExerciseWrapMap.values.firstOrNull { it.remotePath == remotePath }
        if (data == null) {
            return DwWorkoutRepository.getExerciseWrapByWorkoutId(workoutId, remotePath)
        }
        return data
    }

    /**
     * Returns at once; offline, the value comes later through postValue from Firestore listeners
     * or an IO coroutine.
     */
    fun get(remotePath: String, workoutId: String): LiveData<Resource<ExerciseWrap>> {
        var liveData = MutableLiveData<Resource<ExerciseWrap>>()
        // Online, the base LiveData is returned and the local LiveData built above is discarded.
        if (isInternetConnected()) {
            liveData = get(remotePath) as MutableLiveData<Resource<ExerciseWrap>>
        } else {
            getSingleTask(remotePath, serverSync = true).addOnSuccessListener {
                val exerciseDetail = parseSnapshotExercise(it)
                if (exerciseDetail != null) {
                    // postValue, because this may run off the main thread.
                    liveData.postValue(
                        Resource(
                            ExerciseWrap(
                                id = it.id ?: "",
                                remotePath = remotePath,
                                exDetail = exerciseDetail
                            )
                        )
                    )
                }else{
                    // Nothing parsed from the server, so fall back to the workout's stored copy
                    // and report NoInternetException only if that is missing too.
                    CoroutineScope(Dispatchers.IO).launch {
                        val dwExerciseWrap = DwWorkoutRepository.getExerciseWrapByWorkoutId(workoutId, remotePath)
                        if (dwExerciseWrap != null) {
                            liveData.postValue(Resource(dwExerciseWrap))
                        } else {
                            liveData.postValue(Resource(NoInternetException()))
                        }
                    }
                }
            }.addOnFailureListener {
                // Same fallback as a snapshot that failed to parse.
                CoroutineScope(Dispatchers.IO).launch {
                    val dwExerciseWrap = DwWorkoutRepository.getExerciseWrapByWorkoutId(workoutId, remotePath)
                    if (dwExerciseWrap != null) {
                        liveData.postValue(Resource(dwExerciseWrap))
                    } else {
                        liveData.postValue(Resource(NoInternetException()))
                    }
                }
            }
        }
        return liveData

    }

    /**
     * Null when no trainer is loaded; otherwise the document path of this id in the trainer's
     * exercises subcollection.
     */
    fun getPathFromId(id: String): String? {
        return TrainerRepository.getTrainer()?.documentOfCollection(TrainerWrap.SubCollections.EXERCISES, id)
    }

    /**
     * Reports its result through the callback, null for a missing trainer, a missing or unparsable
     * document, or any exception from the read.
     */
    suspend fun getDocument(id: String, function: (ExerciseWrap?) -> Unit) {

        try {
            // Calls the callback with null and returns when the path can't be built.
            val remotePath = getPathFromId(id) ?: return function(null)
            val document =
                getFireStore().document(remotePath).get().await()
            if (document.exists()) {
                val exerciseWrap = parseSnapshotExercise(document)
                if(exerciseWrap != null){
                    val exercise = ExerciseWrap(document.id, remotePath, exerciseWrap)
                    return function(exercise)
                }else{
                    function(null)
                }
            } else {
                function(null)
            }
        } catch (exception: Exception) {
            function(null)
        }
    }

    /**
     * Null for a null snapshot or a document that doesn't exist.
     */
    private fun parseSnapshotExercise(snapshot: DocumentSnapshot?) =
        snapshot?.toObject(ExerciseDetail::class.java)

    /**
     * Example: alts [a, b, c] with overrides b.show = false and c.show = null gives [a, c]; only
     * an explicit false hides an alternate.
     */
    fun getEligibleAlternateIds(
        primaryExerciseMeta: ExerciseMeta,
        primaryExercise: ExerciseWrap
    ): List<String> {
        val allAlts = primaryExercise.exDetail.alts
        if (primaryExerciseMeta.hideAllAlts == true || allAlts.isNullOrEmpty()) {
            return emptyList()
        }

        return allAlts.filter {
            val isHidden = primaryExerciseMeta.overrideAlts?.get(it)?.show == false
            !isHidden
        }
    }


    fun areExIdsCached(ids: List<String>): Boolean {
        // True for an empty list; minus removes every occurrence of a cached id, so duplicate ids
        // don't matter.
        return ids.minus(alternateExerciseWrapMap.keys).isEmpty()
    }


    /**
     * No eligible alternates counts as cached, so callers need no fetch.
     */
    fun areAlternatesCached(
        primaryExerciseMeta: ExerciseMeta,
        primaryExercise: ExerciseWrap
    ): Boolean {
        val ids = getEligibleAlternateIds(primaryExerciseMeta, primaryExercise)
        if (ids.isEmpty()) {
            return true
        }
        return areExIdsCached(ids)
    }

    // The alternates of an exercise of a workout, from its cached exercise; none when it isn't cached.
    suspend fun getAltExList(primaryExerciseMeta: ExerciseMeta): List<ExerciseData> {
        // This resolves to the non-suspending overload, so the workout's stored copy is never
        // consulted here.
        val primaryExercise = getCachedData(primaryExerciseMeta.refPath ?: return emptyList()) ?: return emptyList()
        return getAlternates(primaryExerciseMeta, primaryExercise)
    }

    /**
     * Ids are fetched one after another in the loop, and an id that fails to load is left out; the
     * primary is put first only when at least one alternate remains.
     */
    suspend fun getAlternates(
        primaryExerciseMeta: ExerciseMeta,
        primaryExercise: ExerciseWrap,
        addPrimary: Boolean = false
    ): List<ExerciseData> {

        val alternates = mutableListOf<ExerciseData>()

        val ids = getEligibleAlternateIds(primaryExerciseMeta, primaryExercise)
        if (ids.isEmpty()) {
            return alternates
        }

        ids.forEach {
            // replace old path with new path, using exerciseId
            val overrideMeta = primaryExerciseMeta.overrideAlts?.get(it)
            // Mutates the override inside primaryExerciseMeta, so the updated path and ref_type
            // remain on the caller's object.
            overrideMeta?.refPath = getPathFromId(it)

            //add primary ref_type to alternates with no ref_type
            if (overrideMeta?.ref_type == null && overrideMeta != null) {
                overrideMeta.ref_type = primaryExerciseMeta.ref_type
            }

            // A cached id skips the network read.
            val altExerciseDetail = alternateExerciseWrapMap[it]
            if (altExerciseDetail == null) {
                getDocument(it) { fetchedExercise ->
                    if (fetchedExercise != null) {
                        alternateExerciseWrapMap[it] = fetchedExercise
                    }
                    // Runs inside getDocument's callback, so the list grows before getDocument
                    // returns.
                    addExerciseData(primaryExerciseMeta, alternates, it, overrideMeta, fetchedExercise)
                }
            }else{
                addExerciseData(primaryExerciseMeta, alternates, it, overrideMeta, altExerciseDetail)
            }
        }

        val order = primaryExerciseMeta.altsOrder

        if (!order.isNullOrEmpty()) {
            // If an id repeats in altsOrder, associate keeps its last index.
            val orderMap = order.withIndex().associate { it.value to it.index }
            // Ids missing from altsOrder get a null key, which sorts first: order [c, a] with
            // alternates a, b, c gives b, c, a.
            val sortedAlternates = alternates.sortedBy { orderMap[it.exWrap.id] }.toMutableList()
            if (addPrimary && sortedAlternates.isNotEmpty()) {
                sortedAlternates.add(0, ExerciseData(primaryExerciseMeta, primaryExercise))
            }
            return sortedAlternates
        }

        // The Boolean? key puts null names first, then non-empty names in string order, then empty
        // names: null, "Row", "", "Lunge" gives null, "Lunge", "Row", "".
        return alternates.sortedWith(compareBy<ExerciseData> { it.exWrap.exDetail.nameLocalized?.isEmpty() }.thenBy { it.exWrap.exDetail.nameLocalized }).toMutableList().run {
            if (addPrimary && this.isNotEmpty()) {
                add(0, ExerciseData(primaryExerciseMeta, primaryExercise))
            }
            return this


        }
    }


    /**
     * Appends nothing when the wrap is null, so unfetched alternates vanish from the result.
     */
    private fun addExerciseData(
        primaryExerciseMeta: ExerciseMeta,
        alternates: MutableList<ExerciseData>,
        it: String,
        overrideMeta: ExerciseMeta?,
        altExerciseDetail: ExerciseWrap?
    ) {
        // The primary's programming with only refPath replaced, so the alternate gets the
        // primary's sets, weights, rest and tempo.
        val overrideProgMeta = ExerciseMeta(
            ref_type = primaryExerciseMeta.ref_type,
            weight_type = primaryExerciseMeta.weight_type,
            values = primaryExerciseMeta.values,
            weights = primaryExerciseMeta.weights,
            rest = primaryExerciseMeta.rest,
            refPath = getPathFromId(it),
            tempo = primaryExerciseMeta.tempo,
            track = primaryExerciseMeta.track,
            type = primaryExerciseMeta.type,
            type2 = primaryExerciseMeta.type2,
            male1 = primaryExerciseMeta.male1,
            male2 = primaryExerciseMeta.male2,
            female1 = primaryExerciseMeta.female1,
            female2 = primaryExerciseMeta.female2
        )

        // The alternate's own override is used only when overrideAltTracking is true and an
        // override exists for this id.
        val meta = if (primaryExerciseMeta.overrideAltTracking == true) {
            overrideMeta ?: overrideProgMeta
        } else {
            overrideProgMeta
        }
        if (altExerciseDetail != null) {
            alternates.add(
                ExerciseData(meta, altExerciseDetail)
            )
        }
    }
}
