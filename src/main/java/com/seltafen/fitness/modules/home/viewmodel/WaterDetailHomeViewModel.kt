/*
 * Follows one day's water from three sources. A Firestore snapshot listener on the user's water
 * aggregate gives the logs and the consumed total, the current user gives the water settings, and
 * the plan week gives the plan target. setSelectedDate and setWorkoutWeekId must be called before
 * getWaterDetails, because it reads both while wiring these sources. Every source ends in
 * publishAmount. Writes go through the use cases and either close the screen or show the error
 * message.
 */
package com.seltafen.fitness.modules.home.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.home.cell.homeActivity.WaterHomeListCell
import com.seltafen.fitness.modules.home.userCases.AddWaterUseCase
import com.seltafen.fitness.modules.home.userCases.CustomerDailyDetailFormRemoteUseCase
import com.seltafen.fitness.modules.home.userCases.InitialWaterUpdateUseCase
import com.seltafen.fitness.modules.home.userCases.RemoteUpdateWaterUseCase
import com.seltafen.fitness.modules.home.userCases.RemoveWaterUseCase
import com.seltafen.fitness.modules.home.userCases.UpdateDefaultVolumeUseCase
import com.seltafen.fitness.modules.home.userCases.UpdateWaterTotalUseCase
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.repository.components.PlanWrap
import com.seltafen.repository.components.WeekWrap
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.core.WeekRepository
import com.seltafen.repository.platform.data.common.doublify
import com.seltafen.repository.platform.data.domain.FBCollection
import com.seltafen.repository.prefs.AppPreference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import kotlinx.coroutines.launch

/**
 * The water of one day: its logs, the total against the day's target, and adding, changing and
 * removing logs and the user's water settings.
 */
class WaterDetailHomeViewModel(
    val app: Application,
    private val appPreference: AppPreference,
    private val addWaterUseCase: AddWaterUseCase,
    private val removeWaterUseCase: RemoveWaterUseCase,
    private val updateWaterTotalUseCase: UpdateWaterTotalUseCase,
    private val updateDefaultVolumeUseCase: UpdateDefaultVolumeUseCase,
    private val initialWaterUpdateUseCase: InitialWaterUpdateUseCase
) : BaseViewModel(app) {

    /**
     * A yyyyMMdd day id; it also keys the day's entry inside the aggregate document.
     */
    private var selectedDate: String = ""
    private var weekId: String = ""
    private var weekWrap: WeekWrap? = null
    /**
     * The live Firestore listener; it is replaced on each getWaterDetails call and removed in
     * onCleared.
     */
    private var registration: ListenerRegistration? = null
    private var consumed: Double? = null
    private var weekSource: LiveData<Resource<WeekWrap>>? = null

    private val _waterListLiveData = MediatorLiveData<List<Cell>>()
    val waterListLiveData: LiveData<List<Cell>> = _waterListLiveData

    /** The water drunk on the day and the day's target, in ml. */
    private val _waterAmountLiveData = MediatorLiveData<Pair<Double?, Double?>>()
    val waterAmountLiveData: LiveData<Pair<Double?, Double?>> = _waterAmountLiveData

    fun setSelectedDate(date: String) {
        selectedDate = date
    }

    fun setWorkoutWeekId(id: String) {
        weekId = id
    }

    fun getWaterAssignedDate(): String = selectedDate

    /**
     * Today's id shows the localized today label. Any other id is reformatted from yyyyMMdd to
     * EEE, dd MMM, and a null result gives an empty title.
     */
    fun getTitleDate(): String = when (selectedDate) {
        DateHelper.getTodayId() -> app.getString(R.string.today)
        else -> DateHelper.formatDate("yyyyMMdd", "EEE, dd MMM", selectedDate).orEmpty()
    }

    private val defaultWater: Map<String, Any>?
        get() = UserRepository.getCurrentUser()?.user?.defaults?.get("defaultWater")

    /** True when the plan sets the day's water as a target. */
    fun getWaterRequired(): Boolean = weekWrap?.week?.water?.required == true

    /**
     * The day's target: the plan's when it requires one, else the user's own, else the plan's
     * suggestion.
     */
    fun getMaximumWater(): Double? {
        val planWater = weekWrap?.week?.water?.value
        // For example, with required plan water of 2000, the plan's 2000 wins even if the user's
        // target is 3000. When it is not required, the user's 3000 wins, and without a user target
        // the plan's 2000 is used.
        return if (getWaterRequired()) planWater
        else defaultWater?.let { doublify(it[CustomerDailyDetailFormRemoteUseCase.TARGET]) } ?: planWater
    }

    /** The volume one quick add logs. */
    fun getVolume(): Double =
        doublify(defaultWater?.get(CustomerDailyDetailFormRemoteUseCase.GLASS)) ?: InitialWaterUpdateUseCase.DEFAULT_GLASS

    /**
     * Starts following the day's logs, the user's water settings and the day's plan week. A user
     * without water settings gets the first ones.
     */
    fun getWaterDetails() {
        // Without a non-blank user id, nothing is wired.
        val userId = appPreference.userId?.takeIf { it.isNotBlank() } ?: return
        // Removing the old listener first keeps repeated calls from stacking snapshot listeners.
        registration?.remove()
        registration = FirebaseFirestore.getInstance()
            .document(FBCollection.UserAggregate.getDocPath(userId, RemoteUpdateWaterUseCase.WATER_AGGREGATE))
            .addSnapshotListener { snapshot, _ ->
                val day = snapshot?.get(selectedDate) as? Map<*, *>
                val logs = RemoteUpdateWaterUseCase.parseLogs(day)
                // A stored day total takes precedence. Only without one are the log volumes
                // summed; for example, logs of 250 and 500 give 750.
                consumed = doublify(day?.get("total")) ?: logs.sumOf { it.volume }
                _waterListLiveData.value = logs.reversed().map { WaterHomeListCell(it.id, it.volume, it.time) }
                publishAmount()
            }
        // Both sources are detached before being added again, because MediatorLiveData rejects
        // re-adding a source with a different observer.
        _waterAmountLiveData.removeSource(UserRepository.getCurrent())
        weekSource?.let { _waterAmountLiveData.removeSource(it) }
        _waterAmountLiveData.addSource(UserRepository.getCurrent()) { publishAmount() }
        // The plan week is followed only when there is an active plan and a week id was set.
        PlanRepository.getActivePlanWrap()?.takeIf { weekId.isNotBlank() }?.let { plan ->
            val week = WeekRepository.get(plan.documentOfCollection(PlanWrap.SubCollections.WEEKS, weekId)).also { weekSource = it }
            _waterAmountLiveData.addSource(week) {
                // A failed resource keeps the previous week, but the amount is still republished.
                if (it.isSuccessful) weekWrap = it.data()
                publishAmount()
                // Each week emission with a signed-in user also runs the initial water update with
                // the user's settings and the plan's water value. Its errors are swallowed.
                if (UserRepository.getCurrentUser() != null) viewModelScope.launch {
                    runCatching { initialWaterUpdateUseCase(defaultWater, weekWrap?.week?.water?.value) }
                }
            }
        }
    }

    private fun publishAmount() {
        _waterAmountLiveData.value = Pair(consumed, getMaximumWater())
    }

    /**
     * Logs water on the day: one glass for a quick add, else the given volume (ml). Giving a log's
     * id changes that log. The screen closes once saved.
     */
    fun addWater(isQuickAdd: Boolean = false, volume: Double? = null, logId: String? = null) = viewModelScope.launch {
        // A quick add always logs the configured glass. Otherwise, a null volume ends the call
        // without saving.
        val amount = if (isQuickAdd) getVolume() else volume ?: return@launch
        // Only a non-quick add closes the screen on success; a failure shows the error message.
        runCatching { addWaterUseCase(selectedDate, amount, logId) }
            .onSuccess { if (!isQuickAdd) _flowClose.emit(true) }
            .onFailure { showToast.value = it.message }
    }

    fun removeWater(logId: String) = viewModelScope.launch {
        runCatching { removeWaterUseCase(selectedDate, logId) }
            .onSuccess { _flowClose.emit(true) }
            .onFailure { showToast.value = it.message }
    }

    /**
     * Saves the user's daily target and glass volume (ml); a null value is left as it is.
     */
    fun updateWaterSettings(target: Double?, glass: Double?) = viewModelScope.launch {
        runCatching {
            // The target is saved before the glass volume; if the target save throws, the glass
            // save is skipped.
            target?.let { updateWaterTotalUseCase(it) }
            glass?.let { updateDefaultVolumeUseCase(it) }
        }.onSuccess { _flowClose.emit(true) }
            .onFailure { showToast.value = it.message }
    }

    override fun onCleared() {
        // Stops the Firestore listener, which would otherwise keep updating this cleared view
        // model.
        registration?.remove()
        super.onCleared()
    }
}
