/*
 * Three repositories over the trainer's group-class collections: class details, dated class
 * instances and locations, each found under the trainer's document through trainerCollection.
 * Details come as a live list and as single documents. Instances come as a live per-class list and
 * as a one-off upcoming list. Locations come as single documents. Each repository converts
 * snapshots to wraps and drops documents that are missing or fail to convert.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.repository.components.GCDetailWrap
import com.seltafen.repository.components.GCInstanceWrap
import com.seltafen.repository.components.GCLocationWrap
import com.seltafen.repository.components.TrainerWrap
import com.seltafen.repository.data.GCDetail
import com.seltafen.repository.data.GCInstance
import com.seltafen.repository.data.GCLocation
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import java.util.Date
import java.util.TimeZone

/**
 * Null when no trainer is loaded; every lookup below then returns null or does nothing.
 */
private fun trainerCollection(sc: TrainerWrap.SubCollections) = TrainerRepository.getTrainer()?.subCollection(sc)

// The trainer's group classes
object GCDetailRepository : BaseFireStoreRepository<GCDetailWrap>() {
    // Null until the first list snapshot has arrived.
    @get:JvmName("cachedGroupClasses")
    val cachedGroupClasses: List<GCDetailWrap>?
        get() = collectionLiveData.value?.data

    fun getGroupClasses(): LiveData<Resource<List<GCDetailWrap>>>? {
        // Reuses the running listener instead of starting a second one on the same list.
        if (collectionObserver != null) return collectionLiveData
        return trainerCollection(TrainerWrap.SubCollections.GC_DETAILS)?.let { list(it) }
    }

    // Searches only the cached list, so it finds nothing before getGroupClasses has delivered.
    fun getLocalGCDetailsById(id: String): GCDetailWrap? = cachedGroupClasses?.firstOrNull { it.id == id }

    fun getGCDetailsById(id: String): LiveData<Resource<GCDetailWrap>>? =
        trainerCollection(TrainerWrap.SubCollections.GC_DETAILS)?.let { get("$it/$id") }

    private fun toWrap(doc: DocumentSnapshot) =
        doc.takeIf { it.exists() }?.toObject(GCDetail::class.java)?.let { GCDetailWrap(doc.id, doc.reference.path, it) }

    override fun onDocumentSnapshot(remotePath: String, snapshot: DocumentSnapshot?) {
        val liveData = docsLiveData[remotePath] ?: return
        val wrap = snapshot?.let { toWrap(it) }
        liveData.setOrPost(if (wrap != null) Resource(wrap) else Resource(Exception("Class $remotePath not found")))
    }

    override fun onCollectionSnapshot(remotePath: String, snapshot: QuerySnapshot?, ld: MutableLiveData<Resource<List<GCDetailWrap>>>) {
        // A null snapshot returns before anything is set, so the last list stays. Documents that
        // do not convert are left out.
        ld.setOrPost(Resource(snapshot?.documents?.mapNotNull { toWrap(it) } ?: return))
    }
}

/**
 * Instances (dated sessions) of the trainer's group classes: those of one class, and the
 * upcoming ones of all classes.
 */
object GCInstanceRepository : BaseFireStoreRepository<GCInstanceWrap>() {
    /**
     * Written only by getUpcomingInstancesList; each call replaces the previous list or error.
     */
    @get:JvmName("gcUpcomingList")
    val gcUpcomingList = MutableLiveData<Resource<List<GCInstanceWrap>>>()

    // Instances of the class from now on, earliest first
    fun getGCInstancesList(classId: String?): LiveData<Resource<List<GCInstanceWrap>>>? {
        val path = trainerCollection(TrainerWrap.SubCollections.GC_INSTANCES) ?: return null
        // Only one class is followed at a time. The previous listener is removed, so the shared
        // list switches over to the new class.
        collectionObserver?.remove()
        // A null classId matches instances whose class_id is null. The range filter and the
        // ordering are both on time.
        collectionObserver = fireStore.collection(path).whereEqualTo("class_id", classId)
            .whereGreaterThanOrEqualTo("time", now())
            .orderBy("time", Query.Direction.ASCENDING)
            .addSnapshotListener(QueryEventListener(path))
        return collectionLiveData
    }

    // The next instances of any class, earliest first, into gcUpcomingList
    fun getUpcomingInstancesList(limit: Int) {
        val path = trainerCollection(TrainerWrap.SubCollections.GC_INSTANCES) ?: return
        // A single read rather than a listener, so instances added later appear only after another
        // call.
        fireStore.collection(path).whereGreaterThanOrEqualTo("time", now())
            .orderBy("time", Query.Direction.ASCENDING).limit(limit.toLong()).get()
            .addOnSuccessListener { gcUpcomingList.setOrPost(Resource(it.documents.mapNotNull { doc -> toWrap(doc) })) }
            .addOnFailureListener { gcUpcomingList.setOrPost(Resource(it)) }
    }

    fun clear() {
        removeListObserver()
    }

    // Instance times are kept as UTC text (yyyyMMddHHmm), so they compare as text
    private fun now(): String = DateHelper.format(Date(), "yyyyMMddHHmm", TimeZone.getTimeZone("UTC"))

    private fun toWrap(doc: DocumentSnapshot) =
        doc.takeIf { it.exists() }?.toObject(GCInstance::class.java)?.let { GCInstanceWrap(doc.id, doc.reference.path, it) }

    override fun onCollectionSnapshot(remotePath: String, snapshot: QuerySnapshot?, ld: MutableLiveData<Resource<List<GCInstanceWrap>>>) {
        // As with class details, a null snapshot keeps the last list.
        ld.setOrPost(Resource(snapshot?.documents?.mapNotNull { toWrap(it) } ?: return))
    }
}

// The places where group classes are held
object GCLocationRepository : BaseFireStoreRepository<GCLocationWrap>() {
    /**
     * The id is appended as a document under the trainer's locations collection.
     */
    fun getGCLocationById(id: String): LiveData<Resource<GCLocationWrap>>? =
        trainerCollection(TrainerWrap.SubCollections.GC_LOCATIONS)?.let { get("$it/$id") }

    override fun onDocumentSnapshot(remotePath: String, snapshot: DocumentSnapshot?) {
        val liveData = docsLiveData[remotePath] ?: return
        // A missing document is delivered as an error naming its path.
        val location = snapshot?.takeIf { it.exists() }?.toObject(GCLocation::class.java)
        liveData.setOrPost(
            if (location != null) Resource(GCLocationWrap(snapshot.id, remotePath, location))
            else Resource(Exception("Location $remotePath not found"))
        )
    }
}
