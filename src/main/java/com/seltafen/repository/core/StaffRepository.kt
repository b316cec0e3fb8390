/*
 * Serves the trainer's staff documents in two ways: a listener on the assigned staff member, and a
 * one-off batch read by ids. Both paths convert with toWrap and record every wrap they get in
 * localList. getStaffFromLocalList can then find anyone fetched before without reading again.
 * Entries are only added or replaced, never removed.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.StaffWrap
import com.seltafen.repository.data.Staff
import com.seltafen.repository.platform.data.domain.FBCollection
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldPath

/**
 * The trainer's staff members. Those fetched are kept in a local list for quick lookups; the
 * user's assigned staff member (the trainer_id of the profile) is listened to.
 */
object StaffRepository : BaseFireStoreRepository<StaffWrap>() {
    /**
     * Keyed by document id.
     */
    private val localList = mutableMapOf<String, StaffWrap>()

    /**
     * Null when the profile has no trainer_id or it is blank.
     */
    @get:JvmName("assignedStaffLive")
    val assignedStaffLive: LiveData<Resource<StaffWrap>>?
        get() = UserRepository.currentUser?.user?.trainer_id?.takeIf { it.isNotBlank() }
            ?.let { get(FBCollection.Staff.getDocPath(it)) }

    fun getAssignedStaffLive(): LiveData<Resource<StaffWrap>>? = assignedStaffLive

    /**
     * Null until the assigned staff member's first snapshot has arrived.
     */
    fun getAssignedStaff(): StaffWrap? = assignedStaffLive?.value?.data

    fun getStaffFromLocalList(id: String?): StaffWrap? = id?.let { localList[it] }

    // Fetches the staff members with these ids into the local list; missing ids are left out
    fun getStaffListByIds(ids: List<String>): LiveData<Resource<List<StaffWrap>>> {
        val result = MutableLiveData<Resource<List<StaffWrap>>>()
        // Blank and repeated ids are dropped, so a, blank, a, b becomes a, b.
        val wanted = ids.filter { it.isNotBlank() }.distinct()
        // With nothing to ask for, the result is set at once and no query is sent.
        if (wanted.isEmpty()) return result.apply { value = Resource(emptyList()) }
        fireStore.collection(FBCollection.Staff.getCollectionPath())
            .whereIn(FieldPath.documentId(), wanted).get()
            .addOnSuccessListener { snapshot ->
                val staff = snapshot.documents.mapNotNull { toWrap(it) }
                staff.forEach { localList[it.id] = it }
                // Ids with no document simply produce no entry.
                result.setOrPost(Resource(staff))
            }
            .addOnFailureListener { result.setOrPost(Resource(it)) }
        return result
    }

    private fun toWrap(doc: DocumentSnapshot): StaffWrap? =
        doc.takeIf { it.exists() }?.toObject(Staff::class.java)?.let { StaffWrap(doc.id, doc.reference.path, it) }

    override fun onDocumentSnapshot(remotePath: String, snapshot: DocumentSnapshot?) {
        val liveData = docsLiveData[remotePath] ?: return
        val wrap = snapshot?.let { toWrap(it) }
        if (wrap == null) {
            liveData.setOrPost(Resource(Exception("Staff $remotePath not found")))
            return
        }
        // The local list is refreshed on every change to the assigned staff member.
        localList[wrap.id] = wrap
        liveData.setOrPost(Resource(wrap))
    }
}
