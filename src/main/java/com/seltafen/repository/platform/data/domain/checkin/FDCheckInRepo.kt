/*
 * Holds a check-in document as mutable state that can be written back, and keeps live copies of a
 * user's check-ins. FDCheckInRepo builds on FirestoreStateRepo: parse turns each observed document
 * into an FDCheckInWrap, the connect methods observe a path and then hand back its flow, the get
 * methods read the repo's cached state, and updateCheckIn sends the wrap's toMap to the document
 * at its path. Changes made through setPhotos reach the server only once updateCheckIn is called.
 */
package com.seltafen.repository.platform.data.domain.checkin

import com.seltafen.repository.components.PhotoDataWrap
import com.seltafen.repository.platform.data.common.FirestoreStateRepo
import com.seltafen.repository.platform.data.common.StateWrap
import com.seltafen.repository.platform.data.domain.FBCollection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.tasks.await

class FDCheckInWrap(override val id: String, override val path: String, override var state: FDCheckIn) :
    StateWrap<FDCheckIn> {

    /**
     * The JVM name keeps this property's getter from clashing with the getCheckIn function below,
     * which has the same Java signature.
     */
    @get:JvmName("checkIn")
    val checkIn: FDCheckIn
        get() = state

    fun getCheckIn(): FDCheckIn = state

    // Replaces the check-in's photos with these poses, keyed by pose type
    fun setPhotos(photos: List<PhotoDataWrap>) {
        // Duplicate pose types keep the last photo, and a photo without pose data is stored as a
        // pose not yet completed; aspect and identifier come from the first photo, so an empty
        // list leaves an empty pose map with both null.
        state.photos = FDCheckInPhotos(
            poseMap = photos.associate { it.getPoseType() to (it.getPoseData() ?: FDPoseData()) },
            aspect = photos.firstOrNull()?.aspect?.toDouble(),
            identifier = photos.firstOrNull()?.getIdentifier()
        )
    }

    // The fields as stored in the check-in document
    fun toMap(): Map<String, Any?> = mapOf(
        // BMR answers are stored among the others, as the chosen options
        "answers" to state.answers.orEmpty() + state.answersBmr.orEmpty().mapValues { (_, options) ->
            options?.map { mapOf("id" to it.id, "text" to it.text) }
        },
        "date" to state.date,
        "measurements" to state.measurementsMap,
        "plan_id" to state.planId,
        "tag" to state.tag,
        "purpose" to state.purpose,
        "no_questions" to state.noQuestions,
        "photos" to state.photos?.let { photos ->
            photos.poseMap.orEmpty().mapValues { (_, pose) ->
                mapOf("completed" to pose.completed, "identifier" to pose.identifier, "image_data" to pose.image_data)
            } + mapOf("aspect" to photos.aspect, "identifier" to photos.identifier)
        }
    )
}

interface IFDCheckInRepo {
    fun getAllCheckIns(userId: String): List<FDCheckInWrap>?
    fun getCheckInWrap(userId: String, checkInId: String): FDCheckInWrap?
    suspend fun connectAllCheckIns(userId: String): Flow<List<FDCheckInWrap>?>
    suspend fun connectCheckIn(userId: String, checkInId: String): Flow<FDCheckInWrap?>
    suspend fun disconnectAllCheckIns()
    suspend fun disconnectCheckIn(userId: String, checkInId: String)
    suspend fun updateCheckIn(wrap: FDCheckInWrap)
    suspend fun killCheckInRepo()
}

class FDCheckInRepo : FirestoreStateRepo<FDCheckInWrap>(), IFDCheckInRepo {
    override fun parse(id: String, path: String, map: Map<String, Any>?) = FDCheckInWrap(id, path, FDCheckIn.make(map))

    override fun getAllCheckIns(userId: String): List<FDCheckInWrap>? = stateList.value

    /**
     * Keyed by the same document path that connectCheckIn observes.
     */
    override fun getCheckInWrap(userId: String, checkInId: String): FDCheckInWrap? =
        getCached(FBCollection.CheckIn.getDocPath(userId, checkInId))

    override suspend fun connectAllCheckIns(userId: String): Flow<List<FDCheckInWrap>?> {
        val path = FBCollection.CheckIn.getCollectionPath(userId)
        // Observation of the path starts before the list flow is connected and returned.
        observeList(path, firestore().collection(path))
        return connectFlowList()
    }

    override suspend fun connectCheckIn(userId: String, checkInId: String): Flow<FDCheckInWrap?> {
        val path = FBCollection.CheckIn.getDocPath(userId, checkInId)
        observe(path)
        return connectFlow(path)
    }

    override suspend fun disconnectAllCheckIns() {
        disconnectFlowList()
    }

    override suspend fun disconnectCheckIn(userId: String, checkInId: String) {
        disconnectFlow(FBCollection.CheckIn.getDocPath(userId, checkInId))
    }

    // Each field is replaced whole, so a pose dropped from the photos is gone from the stored check-in
    override suspend fun updateCheckIn(wrap: FDCheckInWrap) {
        // Firestore's update fails if the document does not exist, and await rethrows that
        // failure; null values in the map are written as null fields.
        firestore().document(wrap.path).update(wrap.toMap()).await()
    }

    override suspend fun killCheckInRepo() {
        killState()
    }
}
