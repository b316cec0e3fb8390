/*
 * Builds the profile screen's measurement lists from the current user and writes the user's edits
 * back. One of the two public loaders attaches the user stream to a mediator. Each successful user
 * emission then rebuilds one shared cell list and posts it. In target mode the list holds editable
 * targets for tracked measurements, with a feet-and-inches spinner for non-metric height;
 * otherwise it holds tracking toggles followed by a save cell. The two save handlers receive the
 * cells in display order, edit the measurements map on a user copy taken when the view model is
 * created, and pass that copy to UserRepository.update.
 */
package com.seltafen.fitness.modules.profile.viewmodel

import android.app.Application
import android.text.InputType
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.seltafen.fitness.modules.checkin.utils.MeasurementUnitUtils
import com.seltafen.fitness.modules.profile.cell.HeightSpinnerCell
import com.seltafen.fitness.modules.profile.cell.trackmeasurementcells.SaveTracksCell
import com.seltafen.fitness.modules.profile.cell.trackmeasurementcells.TrackMeasurementItemCell
import com.seltafen.fitness.modules.profile.utils.TrackMeasurementDataSource
import com.seltafen.fitness.modules.profile.utils.UserProfileTagKeys
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.support.extension.toFeetAndInches
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.fitness.ui.genericCells.UserInputCell
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.components.UnitSystem
import com.seltafen.repository.components.UserWrap
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.components.localUnitSystem
import com.seltafen.repository.components.serverUnit
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.Measurements
import java.util.HashMap

class MeasurementViewModel(val app: Application) : BaseScopeViewModel(app) {

    /**
     * The same list instance is cleared, refilled and posted on every rebuild, so observers
     * receive this one object each time.
     */
    private val cellList by lazy { ArrayList<Cell>() }
    private val measurementListMediator by lazy { MediatorLiveData<DataState<List<Cell>>>() }
    val measurementListLiveData: LiveData<DataState<List<Cell>>> by lazy { measurementListMediator }
    /**
     * Holds the latest successful user response under MEASUREABLES and is cleared whenever the
     * user source is reattached.
     */
    private val measurablesDataToResponseMap by lazy { HashMap<TrackMeasurementDataSource, Any?>() }
    /**
     * Captured once at construction; both save handlers mutate this copy in place before sending
     * it to the repository.
     */
    private val userLocalCopy = UserRepository.getLocalCopy()

    fun getMeasurementTargetDetails() {
        getMeasurementDetails(true)
    }

    fun getTrackMeasurementDetails() {
        getMeasurementDetails(false)
    }

    /**
     * The null check means the source is attached only while nothing has been posted yet, so once
     * a list exists, later calls do nothing, even with the other flag. Removing the source first
     * matters because MediatorLiveData.addSource throws if the same source is already added with a
     * different observer.
     */
    private fun getMeasurementDetails(measurementTarget: Boolean) {
        if (measurementListMediator.value == null) {
            measurablesDataToResponseMap.clear()
            measurementListMediator.removeSource(UserRepository.current)
            measurementListMediator.addSource(UserRepository.current) { response: Resource<UserWrap> ->
                if (response.isSuccessful()) {
                    measurablesDataToResponseMap[TrackMeasurementDataSource.MEASUREABLES] =
                        response.data()
                    generateTrackingList(measurementTarget)
                }
            }
        }
    }


    private fun generateTrackingList(measurementTarget: Boolean) {
        cellList.clear()
        val tags = TagsRepository.getTagWrap(TAGS.PROFILE.value)
        val measurements = MeasurementUnitUtils.getMeasurementsUnion(measurementTarget)
        measurements.forEach {
            if (measurementTarget) {
                // Target mode lists only measurements whose tracking is true; a null or false flag
                // skips the item.
                if (it.tracking == true) {
                    val unit = it.unit ?: ""
                    val unitValue = unit.localUnit()

                    // Non-metric heights are entered as feet and inches
                    if (it.unit == "height" && "height".localUnitSystem() != UnitSystem.METRIC.unitName) {
                        val feetAndInches = it.target?.localUnit((it.unit ?: "")).toFeetAndInches()

                        cellList.add(
                            HeightSpinnerCell(
                                tags?.valueOf(UserProfileTagKeys.HEIGHT.value)
                                    ?: " - ",
                                feetAndInches.first,
                                feetAndInches.second,
                                it.key ?: "",
                                order = it.priority
                            )
                        )
                    } else {
                        // The label falls back to the measurement's own value and then to " - ".
                        // The target is shown in the local unit at one decimal, or "0" when there
                        // is no target.
                        cellList.add(
                            UserInputCell(
                                TagsRepository.getTagWrap(TAGS.MEASUREMENTS.value)?.valueOf(it.key)
                                    ?: (it.value ?: " - "),
                                it.target?.localUnit((it.unit ?: ""))?.format(1) ?: "0",
                                "-",
                                unitValue,
                                it.unit ?: "",
                                it.key ?: "",
                                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
                                priority = it.priority,
                                maxLines = 1
                            )
                        )
                    }
                }
            } else {
                val value = it.key ?: ""


                // Overrides on the user take precedence over the trainer's check-in config. When a
                // key is in neither, optional defaults to true and userEnabled to false.
                val measurementsFromOverrides =
                    UserRepository.getCurrentUser()?.user?.overrides?.checkin_config?.measurements
                val measurements =
                    measurementsFromOverrides ?: TrainerRepository.getTrainer()?.trainer?.checkInConfig?.measurements
                val tags = TagsRepository.getTagWrap(TAGS.MEASUREMENTS.value)
                val valueOf = tags?.valueOf(it.key) ?: " - "

                cellList.add(
                    TrackMeasurementItemCell(
                        valueOf, it.tracking ?: false, it.priority, it.target,
                        it.key ?: "", measurements?.get(it.key)?.optional ?: true, measurements?.get(it.key)?.userEnabled ?: false, MeasurementUnitUtils.isMandatoryOrTrackingMeasurement(value)
                    )
                )
            }
        }

        if (measurementTarget) {
            // Cells are ordered by priority; any other cell type sorts last via Long.MAX_VALUE.
            // For example, priorities 2 then 1 swap so that priority 1 comes first.
            if (cellList.size > 1) {
                cellList.sortBy {
                    when (it) {
                        is UserInputCell -> it.priority
                        is HeightSpinnerCell -> it.order
                        else -> Long.MAX_VALUE
                    }
                }
            }
            // Only the final cell, after sorting, is marked, so that it drops its bottom border or
            // gets last-cell styling.
            if (cellList.isNotEmpty())
                when (val last = cellList.last()) {
                    is UserInputCell -> {
                        last.bottomBorder = false
                    }

                    is HeightSpinnerCell -> {
                        last.lastCell = true
                    }
                }

        } else {
            if (cellList.size > 1) {
                cellList.sortBy {
                    when (it) {
                        is TrackMeasurementItemCell -> it.priority
                        else -> Long.MAX_VALUE
                    }
                }
            }
            // The save cell is appended after sorting, so it always sits at the bottom of the
            // tracking list.
            cellList.add(SaveTracksCell())
        }
        // postValue lets this run on any thread; observers receive the value on the main thread.
        measurementListMediator.postValue(DataState.Success(cellList))
    }

    /**
     * Returns true and sends the update only when at least one cell is tracked; otherwise the
     * local copy is still edited but not saved.
     */
    fun onSavePriorityClick(items: List<Cell>): Boolean {
        var anyItemTracked = false
        items.forEachIndexed { index, cell ->
            if (cell is TrackMeasurementItemCell) {
                if (userLocalCopy?.user?.measurements == null)
                    userLocalCopy?.user?.measurements = hashMapOf()
                // New entries are seeded from the cell only when the key is missing. Existing
                // entries keep their target and optional flag; only priority and tracking are
                // overwritten.
                if (userLocalCopy?.user?.measurements?.containsKey(cell.firestoreKey) == false) {
                    userLocalCopy?.user?.measurements?.put(
                        cell.firestoreKey,
                        Measurements(
                            cell.priority,
                            cell.trackStatus,
                            cell.target,
                            optional = cell.optional
                        )
                    )
                }
                // Priority comes from list position: index 0 becomes 1 and index 2 becomes 3, so
                // the user's arrangement is stored. Non-tracking cells in the list still consume
                // an index.
                userLocalCopy?.user?.measurements!![cell.firestoreKey]?.priority = index + 1L

                userLocalCopy?.user?.measurements?.get(cell.firestoreKey)?.tracking = cell.trackStatus
                if (cell.trackStatus) anyItemTracked = true
            }
        }
        return if (anyItemTracked) {
            userLocalCopy?.let { UserRepository.update(it) }
            true
        } else false
    }

    /**
     * Always returns true. Input cells whose value is null are skipped and leave their stored
     * target unchanged.
     */
    fun onSaveTargetClick(items: List<Cell>): Boolean {
        // The map is created first so the puts below have somewhere to store new entries.
        if (userLocalCopy?.user?.measurements == null)
            userLocalCopy?.user?.measurements = hashMapOf()


        val userInputCellList = items.filterIsInstance<UserInputCell>()

        userInputCellList.forEach {

            if (it.value != null) {
                // The text is parsed according to the locale, then converted from the displayed
                // unit to the unit used for storage.
                val convertedValue = it.value!!.localeDouble().serverUnit((it.unitKey))
                // Missing entries are seeded from the cell.
                if (userLocalCopy?.user?.measurements?.containsKey(it.firestoreKey) == false) {
                    userLocalCopy?.user?.measurements?.put(
                        it.firestoreKey,
                        Measurements(it.priority, true, convertedValue, optional = it.isOptional)
                    )
                }

                // For an entry that already existed, only the target is replaced.
                userLocalCopy?.user?.measurements?.get(it.firestoreKey)?.target = convertedValue
            }

        }

        val heightCellList = items.filterIsInstance<HeightSpinnerCell>()
        heightCellList.forEach {
            // Feet and inches are combined into decimal feet before conversion
            val convertedValue = (it.selectedFeet + (it.selectedInches / 12.0)).serverUnit("height")
            // Height entries are seeded with optional set to true and the spinner's order as
            // priority.
            if (userLocalCopy?.user?.measurements?.containsKey(it.fireStoreKey) == false) {
                userLocalCopy?.user?.measurements?.put(
                    it.fireStoreKey,
                    Measurements(
                        it.order,
                        true,
                        convertedValue,
                        optional = true
                    )
                )
            }

            userLocalCopy?.user?.measurements?.get(it.fireStoreKey)?.target = convertedValue
        }
        // A single update is sent after every input and height cell has been applied.
        userLocalCopy?.let { UserRepository.update(it) }
        return true
    }
}
