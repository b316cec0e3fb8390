/*
 * Builds the rows for the profile unit settings screens and publishes them to the UI through two
 * streams. getSettingData emits a single summary row for the current unit system, while
 * getUnitSystemDetails emits a system picker followed by either editable per-category unit
 * spinners for the custom system or read-only unit labels for the others. Both flows refill one
 * shared cell list, clearing it first, so each call replaces whatever the previous one built. Unit
 * options come from the config repository, the user's stored choices from the user repository, and
 * a newly picked system is passed to the unit setting use case.
 */
package com.seltafen.fitness.modules.profile.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.modules.checkin.utils.MeasurementUnitUtils
import com.seltafen.fitness.modules.profile.cell.unitsystem.UnitSystemSpinnerCell
import com.seltafen.fitness.modules.profile.cell.unitsystem.UnitValueSpinnerCell
import com.seltafen.fitness.modules.profile.cell.usersettings.SettingUnitSystemCell
import com.seltafen.fitness.modules.profile.enums.UnitSystemEnum
import com.seltafen.fitness.modules.profile.useCases.UnitSettingUseCase
import com.seltafen.fitness.modules.profile.utils.UserProfileUtils
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.fitness.ui.genericCells.ListDisplayCell
import com.seltafen.fitness.ui.genericCells.SeparatorCell
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.components.unitNotationName
import com.seltafen.repository.core.ConfigRepository
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.config.Option
import com.seltafen.repository.util.UnitUtils

/**
 * The application context is used only to resolve localized row labels, and the use case is used
 * only by setUserSelectedUnitOnFirebase.
 */
class ProfileSettingsViewModel(val app: Application, private val unitSettingUseCase: UnitSettingUseCase) :
    BaseScopeViewModel(app) {
    /**
     * Scratch list shared by both screen flows; every builder clears it before adding rows, so its
     * content reflects only the most recent call.
     */
    private val cellList: MutableList<Cell> by lazy { mutableListOf<Cell>() }

    /**
     * Read-only view over the mediator, so observers cannot push values themselves.
     */
    val profileSettingListLiveData: LiveData<Event<DataState<List<Cell>>>> by lazy { _profileSettingListLiveData }
    private val _profileSettingListLiveData: MediatorLiveData<Event<DataState<List<Cell>>>> by lazy { MediatorLiveData<Event<DataState<List<Cell>>>>() }

    /**
     * Holds the unit detail rows; only getMeasuringUnitList writes to it.
     */
    private val _unitSystemLiveData: MutableLiveData<List<Cell>> by lazy { MutableLiveData<List<Cell>>() }
    val unitSystemLiveData: LiveData<List<Cell>> by lazy { _unitSystemLiveData }

    /**
     * Emits exactly one row: the localized unit system label and the user's unit system name, or
     * an empty string when no user is loaded.
     */
    fun getSettingData() {
        cellList.clear()
        cellList.add(
            SettingUnitSystemCell(
                app.resources.getString(R.string.unitSystem),
                UserRepository.currentUser?.unitSystemName ?: ""
            )
        )
        // Posts a copy of the list, so later clears of cellList do not change what observers
        // received; postValue also allows calling this off the main thread.
        _profileSettingListLiveData.postValue(Event(DataState.Success(cellList.toList())))
    }

    /**
     * The saved selection wins over the argument; unitType is used only when UnitUtils has no
     * selected measure.
     */
    fun getUnitSystemDetails(unitType: String) {
        val unit = UnitUtils.getSelectedUnitMeasure() ?: unitType
        cellList.clear()
        val values = mutableListOf<String>()
        // The display strings are added in a fixed order, so the spinner positions are 0 metric, 1
        // imperial UK, 2 imperial US and 3 custom; the when below must pass matching indices.
        values.add(UserProfileUtils.getDisplayTextForSelectedUnit(UnitSystemEnum.METRIC.value))
        values.add(UserProfileUtils.getDisplayTextForSelectedUnit(UnitSystemEnum.IMPERIAL_UK.value))
        values.add(UserProfileUtils.getDisplayTextForSelectedUnit(UnitSystemEnum.IMPERIAL_US.value))
        values.add(UserProfileUtils.getDisplayTextForSelectedUnit(UnitSystemEnum.CUSTOM.value))
        // If unit matches none of the four enum values, no branch runs, so cellList stays empty
        // and nothing is published.
        when (unit) {
            UnitSystemEnum.METRIC.value -> getMeasuringUnitList(values)
            UnitSystemEnum.IMPERIAL_UK.value -> getMeasuringUnitList(values, 1)
            UnitSystemEnum.IMPERIAL_US.value -> getMeasuringUnitList(values, 2)
            UnitSystemEnum.CUSTOM.value -> getMeasuringUnitList(values, 3)
        }

    }

    /**
     * Row order is picker, separator, then the unit rows; default is both the picker's selected
     * position and the switch between editable and read-only rows.
     */
    private fun getMeasuringUnitList(values: List<String>, default: Int = 0) {
        cellList.add(
            UnitSystemSpinnerCell(
                app.resources.getString(R.string.unit),
                values,
                default
            )
        )
        cellList.add(SeparatorCell(25, true, true))
        // Position 3 is the custom system, where each unit can be picked separately
        if (default == 3) prepareSelectableUnitValues() else prepareUnitValues()
        // Uses setValue, so this must run on the main thread; it publishes the cellList instance
        // itself, not a copy.
        _unitSystemLiveData.value = cellList
    }

    /**
     * Builds one spinner per unit category, in the same order as the read-only rows, each
     * preselecting the user's stored unit for that category key.
     */
    private fun prepareSelectableUnitValues() {
        val weightValues = getUnitListForCustom("weight")

        // Matches on the pair's system string, not its display text; with no user or no stored
        // entry the comparison is against null and finds nothing, giving -1.
        val defaultWeight = weightValues.indexOfFirst {
            it.second == UserRepository.currentUser?.user?.unitDetails?.get(
                "weight"
            )
        }
        cellList.add(
            UnitValueSpinnerCell(
                app.resources.getString(R.string.weight),
                weightValues,
                if (defaultWeight == -1) 0 else defaultWeight,
                "weight"
            )
        )

        val heightValue = getUnitListForCustom("height")
        val defaultHeight = heightValue.indexOfFirst {
            it.second == UserRepository.currentUser?.user?.unitDetails?.get(
                "height"
            )
        }
        cellList.add(
            UnitValueSpinnerCell(
                app.resources.getString(R.string.height),
                heightValue,
                if (defaultHeight == -1) 0 else defaultHeight,
                "height"
            )
        )

        val lengthValues = getUnitListForCustom("length")

        val defaultLength = lengthValues.indexOfFirst {
            it.second == UserRepository.currentUser?.user?.unitDetails?.get(
                "length"
            )
        }
        cellList.add(
            UnitValueSpinnerCell(
                app.resources.getString(R.string.circumference),
                lengthValues,
                if (defaultLength == -1) 0 else defaultLength,
                "length"
            )
        )

        val waterValues = getUnitListForCustom("water")

        val defaultWater = waterValues.indexOfFirst {
            it.second == UserRepository.currentUser?.user?.unitDetails?.get(
                "water"
            )
        }
        cellList.add(
            UnitValueSpinnerCell(
                app.resources.getString(R.string.water),
                waterValues,
                if (defaultWater == -1) 0 else defaultWater,
                "water"
            )
        )

        val mealVolumeValues = getUnitListForCustom("meal_volume")

        val defaultVolume = mealVolumeValues.indexOfFirst {
            it.second == UserRepository.currentUser?.user?.unitDetails?.get(
                "meal_volume"
            )
        }
        cellList.add(
            UnitValueSpinnerCell(
                app.resources.getString(R.string.food) + " " + "(" + app.resources.getString(R.string.volume) + ")",
                mealVolumeValues,
                if (defaultVolume == -1) 0 else defaultVolume,
                "meal_volume"
            )
        )
        val mealWeightValues = getUnitListForCustom("meal_weight")

        val defaultMealWeight = mealWeightValues.indexOfFirst {
            it.second == UserRepository.currentUser?.user?.unitDetails?.get(
                "meal_weight"
            )
        }
        cellList.add(
            UnitValueSpinnerCell(
                app.resources.getString(R.string.food) + " " + "(" + app.resources.getString(R.string.weight) + ")",
                mealWeightValues,
                if (defaultMealWeight == -1) 0 else defaultMealWeight,
                "meal_weight"
            )
        )
        val distanceValues = getUnitListForCustom("distance")

        val defaultDistance = distanceValues.indexOfFirst {
            it.second == UserRepository.currentUser?.user?.unitDetails?.get(
                "distance"
            )
        }
        cellList.add(
            UnitValueSpinnerCell(
                app.resources.getString(R.string.distance),
                distanceValues,
                if (defaultDistance == -1) 0 else defaultDistance,
                "distance"
            )
        )
        // The cholesterol row appears only when a tracked measurement uses cholesterol units, so
        // the spinner count is seven or eight.
        if (isCholesterolTrackable()) {
            val values = getUnitListForCustom("cholesterol")

            val default = values.indexOfFirst {
                it.second == UserRepository.currentUser?.user?.unitDetails?.get(
                    "cholesterol"
                )
            }
            cellList.add(
                UnitValueSpinnerCell(
                    app.resources.getString(R.string.cholesterol),
                    values,
                    if (default == -1) 0 else default,
                    "cholesterol"
                )
            )
        }
    }

    /**
     * Shows one label per category for the chosen fixed system; the notation comes from
     * unitNotationName keyed by category and the selected measure.
     */
    private fun prepareUnitValues() {
        // Read again here rather than passed in, so it may be null when getUnitSystemDetails fell
        // back to its unitType argument.
        val unit = UnitUtils.getSelectedUnitMeasure()
        cellList.add(
            ListDisplayCell(
                app.resources.getString(R.string.weight),
                unitNotationName("weight", unit)
            )
        )
        cellList.add(
            ListDisplayCell(
                app.resources.getString(R.string.height),
                unitNotationName("height", unit)
            )
        )

        cellList.add(
            ListDisplayCell(
                app.resources.getString(R.string.circumference),
                unitNotationName("length", unit)
            )
        )

        cellList.add(
            ListDisplayCell(
                app.resources.getString(R.string.water),
                unitNotationName("meal_volume", unit)
            )
        )
        cellList.add(
            ListDisplayCell(
                app.resources.getString(R.string.food) + " " + "(" + app.resources.getString(R.string.volume) + ")",
                unitNotationName("meal_volume", unit)
            )
        )
        cellList.add(
            ListDisplayCell(
                app.resources.getString(R.string.food) + " " + "(" + app.resources.getString(R.string.weight) + ")",
                unitNotationName("meal_weight", unit)
            )
        )

        cellList.add(
            ListDisplayCell(
                app.resources.getString(R.string.distance),
                unitNotationName("distance", unit)
            )
        )
        // Same cholesterol condition as the custom flow, so both layouts list the same categories.
        if (isCholesterolTrackable()) {
            cellList.add(
                ListDisplayCell(
                    app.resources.getString(R.string.cholesterol),
                    unitNotationName("cholesterol", unit), false
                )
            )
        }
    }

    /**
     * Returns display text and system value pairs in config order, which fixes the spinner
     * positions used for the default lookups above.
     */
    @Suppress("UNCHECKED_CAST")
    private fun getUnitListForCustom(type: String): List<Pair<String, String>> {
        val option = mutableListOf<Pair<String, String>>()
        // The cast expects a non-null list, so the custom options config must be loaded and
        // contain an entry for the requested type.
        val reqList =
            ConfigRepository.getCustomOptionsUnitConfig()?.getOptionsFor(type) as List<Option>
        // Each option's text and system are cast to String, so both must be present strings in the
        // config.
        for (i in reqList) {
            option.add(Pair(i.text as String, i.system as String))
        }
        return option
    }

    /**
     * Wraps the chosen system in a single-entry map under the unit_system key and hands it to the
     * use case.
     */
    fun setUserSelectedUnitOnFirebase(unitType: String) {
        val map = hashMapOf("unit_system" to unitType)
        unitSettingUseCase.execute(map)
    }

    /**
     * Checks whether any measurement the user can track is measured in cholesterol units.
     */
    private fun isCholesterolTrackable(): Boolean {
        val trackableMeasurement = TagsRepository.getTagWrap(TAGS.MEASUREMENTS.value)
        // Each key of the measurements union is looked up in the measurements tag; if that tag is
        // absent every lookup is null, and an empty union also makes the result false.
        return MeasurementUnitUtils.getMeasurementsUnion(true).any {
            trackableMeasurement?.unitTypeOf(it.key) == "cholesterol"
        }
    }
}
