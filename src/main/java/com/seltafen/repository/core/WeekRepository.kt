/*
 * Turns Firestore week documents into per-day plan data (workouts, meals and supplements) and
 * exposes it through LiveData held by the base repository. list attaches a collection listener
 * whose results arrive in onCollectionSnapshot. onDocumentSnapshot parses one week document into
 * seven Day entries and posts them to the LiveData registered for that path. getDay maps a date to
 * a week id of PlanRepository's active plan and reads the day from getCachedData for that week's
 * document, so it depends on a week already parsed there.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.repository.components.PlanWrap
import com.seltafen.repository.components.WeekWrap
import com.seltafen.repository.data.Day
import com.seltafen.repository.data.MealWeek
import com.seltafen.repository.data.Meals
import com.seltafen.repository.data.pageableDuration
import com.seltafen.repository.data.Week
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.WorkoutType
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot

object WeekRepository : BaseFireStoreRepository<WeekWrap>() {

    /**
     * Results arrive asynchronously through the listener; every call returns the same
     * collectionLiveData rather than one per path.
     */
    override fun list(remotePath: String): LiveData<Resource<List<WeekWrap>>> {
        val colRef = fireStore.collection(remotePath)
        collectionObserver = colRef.addSnapshotListener(QueryEventListener(remotePath))
        return collectionLiveData
    }

    override fun onDocumentSnapshot(
        remotePath: String,
        snapshot: DocumentSnapshot?,
    ) {
        // A LiveData must already be registered in docsLiveData for this path, otherwise the !!
        // throws a NullPointerException.
        val ld = docsLiveData[remotePath]!!
        if (snapshot != null) {
            // The same snapshot is mapped twice: as Week for the workout plan and as MealWeek for
            // the meal copies looked up further down.
            val week = snapshot.toObject(Week::class.java)!!
            val mealWeek = snapshot.toObject(MealWeek::class.java)!!
            // Without an active plan only slot "a" is read.
            val slots =
                PlanRepository.activePlan?.getProgramSlotIds() ?: listOf("a")
            // Days are rebuilt only when the document has day data; otherwise the week is posted
            // with days as deserialized.
            if (week.dayDataMap.isNullOrEmpty().not()) {
                week.days = arrayListOf()
                // Day index 0..6 corresponds to the keys "d1".."d7".
                for (dayIndex in 0 until 7) {
                    val workoutIds = arrayListOf<Pair<String?, String>>()
                    val workouts = arrayListOf<Workout>()
                    val wb = week.dayDataMap?.get("d${dayIndex + 1}")?.wb
                    // A wb list replaces all slot lists for that day, and its ids carry a null
                    // slot.
                    if (wb != null) {
                        workoutIds.addAll(wb.map { Pair(null, it) })
                    } else {
                        // Slot "a" comes from the day's own list, other slots from the raw document
                        for (slot in slots) {
                            if (slot != "a") {
                                (snapshot.get("data.d${dayIndex + 1}.w$slot") as? List<String>)?.let {
                                    workoutIds.addAll(it.map { Pair(slot, it) })
                                }
                            } else {
                                week.dayDataMap?.get("d${dayIndex + 1}")?.wa?.let {
                                    workoutIds.addAll(it.map { Pair(slot, it) })
                                }
                            }
                        }
                    }

                    for ((slot, wid) in workoutIds) {
                        // Ids after the first "/" are alternates of the first one
                        val splits = wid.split("/")
                        for ((index, split) in splits.withIndex()) {
                            // "rest" produces a rest workout without an id; any other id missing
                            // from the day's copy map is dropped.
                            if (split == "rest") {
                                workouts.add(
                                    Workout(
                                        type = WorkoutType.REST.value,
                                        programSlot = slot
                                    )
                                )
                            } else if (week.dayDataMap?.get("d${dayIndex + 1}")?.copy?.get(split) != null) {
                                week.dayDataMap?.get("d${dayIndex + 1}")?.copy?.get(split)
                                    ?.let { workout ->
                                        val m = week.dayDataMap?.get("d${dayIndex + 1}")?.meta
                                        // The optional flag comes from meta[slot]["w_opt"]; only
                                        // slot "a" falls back to the day-level w_opt when that is
                                        // absent.
                                        var opt = (m?.get(slot) as? Map<*, *>)?.get("w_opt") as? Boolean
                                        if (slot == "a" && opt == null)
                                            opt = week.dayDataMap?.get("d${dayIndex + 1}")?.w_opt == true
                                        workout.apply {
                                            id = split
                                            if (index > 0)
                                                isAlternateTo = splits[0]
                                            this.updateThumbnail()
                                            this.isOptional = opt == true
                                            programSlot = slot
                                        }
                                        // The object from the copy map is mutated in place, so a
                                        // copy is stored; a later reuse of the same id in another
                                        // slot then cannot change workouts already added.
                                        workouts.add(workout.copy())
                                    }
                            }
                        }
                    }
                    var meals = arrayListOf<Meals>()
                    week.dayDataMap?.get("d${dayIndex + 1}")?.let { planDay ->
                        val planMeals = planDay.mb ?: planDay.ma
                        if (planMeals != null) {
                            // With onoff true, a day containing any rest workout uses the off meal
                            // and other days the on meal; otherwise single is used.
                            val mealId = when {
                                planMeals.onoff == true -> when {
                                    workouts.any { it.type == WorkoutType.REST.value } -> planMeals.off
                                    else -> planMeals.on
                                }
                                else -> planMeals.single
                            }
                            // The chosen id is looked up in the MealWeek copy of the same day; an
                            // unknown id leaves meals empty.
                            mealWeek.dayDataMap?.get("d${dayIndex + 1}")?.copy?.get(mealId)?.let {
                                it.id = mealId
                                it.updateThumbnail()
                                meals.add(it)
                            }
                        }
                    }

                    // Supplements follow the same on/off/single selection from sb or sa, but no
                    // thumbnail is updated.
                    var supplements = arrayListOf<Meals>()
                    week.dayDataMap?.get("d${dayIndex + 1}")?.let { planDay ->
                        val planMeals = planDay.sb ?: planDay.sa
                        if (planMeals != null) {
                            val mealId = when {
                                planMeals.onoff == true -> when {
                                    workouts.any { it.type == WorkoutType.REST.value } -> planMeals.off
                                    else -> planMeals.on
                                }
                                else -> planMeals.single
                            }
                            mealWeek.dayDataMap?.get("d${dayIndex + 1}")?.copy?.get(mealId)?.let {
                                it.id = mealId
                                supplements.add(it)
                            }
                        }
                    }
                    // Indices ascend from 0, so inserting at dayIndex appends in order.
                    week.days?.add(
                        dayIndex,
                        Day(
                            dailyId = week.dayDataMap?.get("d${dayIndex + 1}")?.id,
                            activity = week.activity,
                            meals = meals,
                            supplements = supplements,
                            workouts = workouts,
                            meta = week.dayDataMap?.get("d${dayIndex + 1}")?.meta
                        )
                    )
                }
            }

            // postValue can be called from any thread, which suits the listener callback.
            ld.postValue(
                Resource(WeekWrap(snapshot.id, remotePath, week))
            )
        } else
            ld.postValue(Resource(Exception("Week could not be parsed")))
    }

    override fun onCollectionSnapshot(
        remotePath: String,
        snapshot: QuerySnapshot?,
        ld: MutableLiveData<Resource<List<WeekWrap>>>,
    ) {
        val weekList = arrayListOf<WeekWrap>()
        // A null snapshot throws here; an empty one publishes an empty list.
        if (!snapshot!!.isEmpty) {
            for (docSnapshot in snapshot.documents) {
                val week = (docSnapshot.toObject(Week::class.java))?.withId(docSnapshot.id)
                // The cast throws if toObject returned null for a document.
                weekList.add(WeekWrap(docSnapshot.id, docSnapshot.reference.path, week as Week))
            }
        } else {
            ld.value = Resource(weekList)
        }
        // setValue must run on the main thread; the empty case sets the same empty list a second
        // time.
        ld.value = Resource(weekList)
    }


    /**
     * dayId is a yyyyMMdd date; the result is null when there is no active plan, no start date,
     * the date falls outside the plan, or the week is not cached.
     */
    fun getDay(dayId: String): Day? {
        val plan = PlanRepository.activePlan ?: return null
        val startDate = plan.plan.startDate ?: return null

        val pageableDuration = plan.plan.pageableDuration()
        val daysDifference = DateHelper.getDaysDifference(
            dayId,
            startDate,
            "yyyyMMdd"
        )

        // Valid offsets run from 0 to pageableDuration - 1 days after the start date.
        if (daysDifference < pageableDuration && daysDifference >= 0) {
            val weeks = plan.plan.weeks ?: return null
            if (weeks.isNullOrEmpty()) {
                return null
            }
            // For example an offset of 9 days selects weeks[1] and then day index 2; a missing or
            // blank week id yields null.
            val weekId =
                weeks.getOrNull(daysDifference / 7)?.takeIf { it.isNotBlank() }
                    ?: return null
            val weekDoc = plan.documentOfCollection(PlanWrap.SubCollections.WEEKS, weekId)
            val data = getCachedData(weekDoc) ?: return null
            return data.week.days?.get(daysDifference % 7)
        }
        return null
    }
}
