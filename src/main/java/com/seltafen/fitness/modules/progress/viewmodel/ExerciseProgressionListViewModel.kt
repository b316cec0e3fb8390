/*
 * Turns the exercise aggregate from AggregateRepository into list cells for a progression screen,
 * one cell per exercise and metric type, with an optional "add new" search cell at the end.
 * loadExerciseAggregate attaches the repository LiveData to the mediator, and each successful
 * emission runs getExerciseData, which rebuilds mExerciseProgression in place. The rebuilt list is
 * posted either to the main and search LiveData or, when bookmark mode is on, only to
 * bookmarkLiveData. searchData and toggleBookmark derive their output from the last posted main
 * list or from mExerciseProgression, so they show data only after the first emission.
 */
package com.seltafen.fitness.modules.progress.viewmodel

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.utils.ExploreUtil
import com.seltafen.fitness.modules.profile.utils.keyToString
import com.seltafen.fitness.modules.progress.cell.ProgressionExerciseCell
import com.seltafen.fitness.modules.progress.cell.ProgressionSearchCell
import com.seltafen.fitness.modules.progress.model.ProgressionExerciseModel
import com.seltafen.fitness.modules.progress.model.ProgressionExerciseValueModel
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.extension.ifZero
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.ExerciseAggregateWrap
import com.seltafen.repository.core.AggregateRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.ExerciseMax
import com.seltafen.repository.platform.data.domain.ExerciseTypeKeys

/**
 * ViewModel holding the progression cells and the search, bookmark and full-list LiveData that the
 * screen observes.
 */
class ExerciseProgressionListViewModel(val app: Application) : BaseScopeViewModel(app) {

    /** Map records **/
    private var mExerciseAggregate: ExerciseAggregateWrap? = null
    private val mExerciseLogs = HashMap<String, HashMap<String, ExerciseMax>>()

    /**
     * Rebuilt by getExerciseData with clear and addAll. The same instance is posted to the
     * LiveData, so observers holding it see the next rebuild in place.
     */
    val mExerciseProgression = mutableListOf<Cell>()
    /**
     * Its only source is added in loadExerciseAggregate. It also carries the full list that
     * searchData filters.
     */
    val mExerciseProgressionLive = MediatorLiveData<Event<List<Cell>>>()

    val searchQueryLiveData = MutableLiveData("")
    val searchLiveData = MutableLiveData<List<Cell>>()
    val bookmarkLiveData = MutableLiveData<List<Cell>?>()

    /**
     * Chooses where getExerciseData posts results, and flips in toggleBookmark.
     */
    var isBookmarkEnabled: Boolean = false
    /**
     * Filters the content of the last main Event with a case-insensitive substring match on
     * exercise names. It then re-appends the search cell, because the filter drops it. If the
     * mediator has no value yet, null is posted.
     */
    fun searchData(query: String) {
        if (query.isNotEmpty()) {
            searchLiveData.postValue(mExerciseProgressionLive.value?.peekContent()?.filter {
                it is ProgressionExerciseCell && it.exercise.exName.contains(query, true)
            }?.toMutableList()?.apply {
                searchProgressionCell()?.let { add(it) }
            })
        } else {
            // An empty query restores the full list, including its search cell.
            searchLiveData.postValue(mExerciseProgressionLive.value?.peekContent())
        }
    }

    /**
     * The search cell is kept in the bookmark view so "add new" stays reachable. Turning the mode
     * off reposts the full list as a new Event rather than recomputing it.
     */
    fun toggleBookmark() {
        isBookmarkEnabled = !isBookmarkEnabled

        if (isBookmarkEnabled) {
            bookmarkLiveData.postValue(mExerciseProgression?.filter {
                (it is ProgressionExerciseCell && it.exercise.isBookmarked) ||
                        it is ProgressionSearchCell
            }?.toMutableList())
        } else {
            mExerciseProgressionLive.postValue(Event(mExerciseProgression))
        }
    }

    /**
     * Nothing loads while there is no active plan.
     */
    fun observePlanLiveData() {
        PlanRepository.getActivePlanWrap()?.let {
            loadExerciseAggregate()
        }
    }

    private fun loadExerciseAggregate() {
        val live =
            AggregateRepository.observeExercise()
        // Removing first keeps repeated calls from attaching the same LiveData twice, which
        // addSource rejects when the observer differs.
        mExerciseProgressionLive.removeSource(live)
        mExerciseProgressionLive.addSource(live) { resource ->
            mExerciseLogs.clear()
            // Any failed or unexpected result clears the screen with an empty list instead of
            // keeping stale cells.
            if (resource.isSuccessful && resource.data() is ExerciseAggregateWrap) {
                mExerciseAggregate = resource.data() as ExerciseAggregateWrap
                getExerciseData()
            } else {
                mExerciseProgressionLive.postValue(Event(emptyList()))
            }
        }
    }

    /**
     * Search stays enabled when there is no trainer or no features object. Only an explicit true
     * for noExerciseSearch disables it.
     */
    fun isExerciseSearchEnabled(): Boolean {
        val trainer = TrainerRepository.getTrainer()
        return trainer?.trainer?.features?.noExerciseSearch != true
    }

    private fun searchProgressionCell(): ProgressionSearchCell? {
        return if(!isExerciseSearchEnabled()) {
            null
        } else {
            ProgressionSearchCell(
                "+ ${app.keyToString("addNew", R.string.addNew)}"
            )
        }
    }

    /**
     * Each of the six metric maps is first filtered to drop empty maxima, and every non-empty map
     * becomes its own cell. An exercise with both reps and weight data therefore yields two cells.
     * Entries keep their original key order inside each LinkedHashMap.
     */
    private fun getExerciseData() {
        mExerciseAggregate?.let { exWrap ->
            val map = exWrap.map
            val progressionList = ArrayList<ProgressionExerciseCell>()

            mExerciseProgression.clear()
            map.keys.forEach { key ->
                map[key]?.let { value ->
                    val name = value.name
                    val reps = value.reps
                    val repsList = reps?.let {
                        LinkedHashMap<String, ExerciseMax>().apply {
                            // An entry is kept when ifZero over value1, with value2 as the
                            // fallback, is not 0.0; a null fallback counts as 0.0.
                            it.filter { x ->
                                ifZero(x.value.value1) {
                                    x.value.value2 ?: 0.0
                                } != 0.0
                            }.entries.forEach { m ->
                                this[m.key] = m.value
                            }
                        }
                    }

                    val repsAndWeight = value.repsAndWeight
                    val repsAndWeightList = repsAndWeight?.let {
                        LinkedHashMap<String, ExerciseMax>().apply {
                            // Same as reps, but value2 is checked first and value1 is the
                            // fallback.
                            it.filter { x ->
                                ifZero(x.value.value2) {
                                    x.value.value1 ?: 0.0
                                } != 0.0
                            }.entries.forEach { m ->
                                this[m.key] = m.value
                            }
                        }
                    }

                    val duration = value.duration
                    val durationList = duration?.let {
                        LinkedHashMap<String, ExerciseMax>().apply {
                            it.filter { x ->
                                ifZero(x.value.value1) {
                                    x.value.value2 ?: 0.0
                                } != 0.0
                            }.entries.forEach { m ->
                                this[m.key] = m.value
                            }
                        }
                    }

                    val distance = value.distance
                    val distanceList = distance?.let {
                        LinkedHashMap<String, ExerciseMax>().apply {
                            // Distance, meters and calories look only at value1, and null is
                            // treated as 0.0.
                            it.filter { x ->
                                (x.value.value1 ?: 0.0) != 0.0
                            }.entries.forEach { m ->
                                this[m.key] = m.value
                            }
                        }
                    }

                    val meters = value.meters
                    val meterList = meters?.let {
                        LinkedHashMap<String, ExerciseMax>().apply {
                            it.filter { x ->
                                (x.value.value1 ?: 0.0) != 0.0
                            }.entries.forEach { m ->
                                this[m.key] = m.value
                            }
                        }
                    }

                    val cals = value.cals
                    val calsList = cals?.let {
                        LinkedHashMap<String, ExerciseMax>().apply {
                            it.filter { x ->
                                (x.value.value1 ?: 0.0) != 0.0
                            }.entries.forEach { m ->
                                this[m.key] = m.value
                            }
                        }
                    }
                    // The order of these checks sets the order of cells for an exercise before the
                    // final sort.
                    val list = mutableListOf<Pair<String, MutableMap<String, ExerciseMax>?>>()
                    if (!repsList.isNullOrEmpty()) {
                        list.add(Pair(ExerciseTypeKeys.REPS.value, repsList))
                    }
                    if (!repsAndWeightList.isNullOrEmpty()) {
                        list.add(
                            Pair(ExerciseTypeKeys.WEIGHT.value, repsAndWeightList)
                        )
                    }
                    if (!durationList.isNullOrEmpty()) {
                        list.add(Pair(ExerciseTypeKeys.DURATION.value, durationList))
                    }
                    if (!distanceList.isNullOrEmpty()) {
                        list.add(Pair(ExerciseTypeKeys.DISTANCE.value, distanceList))
                    }
                    if (!meterList.isNullOrEmpty()) {
                        list.add(Pair(ExerciseTypeKeys.METERS.value, meterList))
                    }
                    if (!calsList.isNullOrEmpty()) {
                        list.add(Pair(ExerciseTypeKeys.CALS.value, calsList))
                    }

                    // An exercise with no non-zero data in any metric produces no cell.
                    if (list.isEmpty()) {
                        return@let
                    } else {
                        list.forEach {
                            val vMap = HashMap<String, ProgressionExerciseValueModel>()
                            it.second?.let { map ->
                                val keyList = map.keys.toList().sortedBy { key -> key.toIntOrNull() }
                                val showArrow = keyList.size > 1
                                // first() cannot fail here, because only non-empty maps were added
                                // to the list.
                                val second = keyList.first()

                                val firstValueMap = Pair(second, map[second])
                                // With keys "1", "2", "10", the first value comes from "1" and the
                                // last from "10". A single key leaves the last value null, so no
                                // arrow is shown.
                                val lastValueMap = if (!showArrow) null else {
                                    val last = keyList.last()
                                    Pair(last, map[last])
                                }
                                vMap[it.first] =
                                    ProgressionExerciseValueModel(
                                        firstValueMap,
                                        lastValueMap
                                    )
                                if (vMap.isNotEmpty()) {
                                    val symbol = name ?: ""
                                    // The bookmark flag is read under the log key for this metric
                                    // type. A missing bookmark map or entry counts as not
                                    // bookmarked.
                                    val model = ProgressionExerciseModel(
                                        key,
                                        symbol,
                                        it.first,
                                        vMap,
                                        value.bookmark?.get(
                                            ExerciseTypeKeys.getLogKeyFor(it.first)
                                        ) ?: false
                                    )
                                    progressionList.add(ProgressionExerciseCell(model))
                                }
                            }
                        }
                    }
                }
            }

            // Exercise cells are sorted first, and the search cell is appended after them so it is
            // always last.
            mExerciseProgression.addAll(ExploreUtil.sortList(progressionList))
            searchProgressionCell()?.let {
                mExerciseProgression.add(it)
            }

            // In bookmark mode the main and search LiveData are not updated, so searchData keeps
            // filtering the list from before the mode was turned on.
            if (!isBookmarkEnabled) {
                mExerciseProgressionLive.postValue(Event(mExerciseProgression))
                searchLiveData.postValue(mExerciseProgression)
            } else {
                // Bookmarked exercise cells are kept together with the search cell, matching the
                // filter in toggleBookmark.
                bookmarkLiveData.postValue(mExerciseProgression?.filter {
                    (it is ProgressionExerciseCell && it.exercise.isBookmarked) ||
                            it is ProgressionSearchCell
                }?.toMutableList())
            }
        }
    }
}
