/*
 * Serves the signed-in user's day-wise nutrition documents as observable resources, and also holds
 * one in-memory copy that callers set and read themselves. getNutritionByDay builds the day's path
 * and hands it to the base repository's get. Snapshots for that path then arrive at
 * onDocumentSnapshot, which turns them into wraps for the registered LiveData.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.DayWiseWrap
import com.seltafen.repository.components.UserWrap
import com.seltafen.repository.data.NutritionDayWise
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot

/**
 * What the user ate, one document per day (its yyyyMMdd id) among the user's day-wise records.
 * A day with nothing logged reads as an empty day.
 */
object DayWiseRepository : BaseFireStoreRepository<DayWiseWrap>() {
    /**
     * Changed only through setDayWiseLocalCopy. Listener updates never touch it, so it can differ
     * from what the server holds.
     */
    private var dayWiseLocalCopy: DayWiseWrap? = null

    fun getDayWiseLocalCopy(): DayWiseWrap? = dayWiseLocalCopy

    fun setDayWiseLocalCopy(wrap: DayWiseWrap?) {
        dayWiseLocalCopy = wrap
    }

    fun stringToDocRef(path: String): DocumentReference = fireStore.document(path)

    /**
     * Without a signed-in user, returns a fresh LiveData that already holds an error, and nothing
     * is read.
     */
    fun getNutritionByDay(day: String): LiveData<Resource<DayWiseWrap>> =
        UserRepository.currentUser?.documentOfCollection(UserWrap.SubCollections.DAYWISE, day)?.let { get(it) }
            ?: MutableLiveData(Resource(Exception("No signed-in user")))

    override fun onDocumentSnapshot(remotePath: String, snapshot: DocumentSnapshot?) {
        val liveData = docsLiveData[remotePath] ?: return
        // The day id is the text after the last slash of the path.
        val id = remotePath.substringAfterLast("/")
        val dayWise = snapshot?.takeIf { it.exists() }?.toObject(NutritionDayWise::class.java)
        // A missing, null or unconvertible document gives an empty day from DayWiseWrap.make
        // rather than an error.
        liveData.setOrPost(Resource(if (dayWise != null) DayWiseWrap(id, remotePath, dayWise) else DayWiseWrap.make(id)))
    }
}
