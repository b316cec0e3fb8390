/*
 * Reads plan documents through the base repository's listener and exposes the active one both as a
 * LiveData and as its current value. getPreferredPlanDuration treats zero or negative durations as
 * unset. A bought duration of 0 with a plan duration of 12 gives 12.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.PlanWrap
import com.seltafen.repository.data.Plan
import com.google.firebase.firestore.DocumentSnapshot

/**
 * Plan documents; the active plan is the one the signed-in user's profile names.
 */
object PlanRepository : BaseFireStoreRepository<PlanWrap>() {

    /**
     * Each read goes through activePlan(), so it is null with no user, with no active plan
     * reference, or before the first snapshot.
     */
    @get:JvmName("activePlanValue")
    val activePlan: PlanWrap?
        get() = activePlan()?.value?.data

    /** The active plan's document as it loads and changes; null while no plan is active. */
    fun activePlan(): LiveData<Resource<PlanWrap>>? =
        UserRepository.currentUser?.activePlanReference()?.let { get(it) }

    @get:JvmName("activePlanWrap")
    val activePlanWrap: PlanWrap?
        get() = activePlan

    fun getActivePlan(): PlanWrap? = activePlan

    fun getActivePlanWrap(): PlanWrap? = activePlan

    // The duration the user bought, else the plan's own; null when neither is set
    fun getPreferredPlanDuration(): Int? =
        UserRepository.currentUser?.user?.duration?.takeIf { it > 0 }
            ?: activePlan?.plan?.planDuration?.takeIf { it > 0 }

    override fun onDocumentSnapshot(remotePath: String, snapshot: DocumentSnapshot?) {
        val liveData = docsLiveData[remotePath] ?: return
        val plan = snapshot?.takeIf { it.exists() }?.toObject(Plan::class.java)
        // A missing or unconvertible plan is delivered as an error naming its path.
        liveData.setOrPost(
            if (plan != null) Resource(PlanWrap(snapshot.id, remotePath, plan))
            else Resource(Exception("Plan $remotePath not found"))
        )
    }
}
