/*
 * Builds an editable quick-macro form for one meal category on a selected day and writes the
 * entered values back into that day's nutrition record. The form has protein, fat, carbs and
 * calories fields, an auto-calculate toggle and a save button. setCategory starts the flow: with
 * no day-wise local copy it fetches the day through dayWise, which then calls cells; otherwise it
 * calls cells directly. cells fills mFoodCells and posts it, and later calls read and change those
 * same cell objects by key, so cells must run before updateCalories or saveQuickMacros can find
 * anything. Full rebuilds go out through mFoodCellsLive and single-cell updates through
 * mSingleCellLive.
 */
package com.seltafen.fitness.nutrition.vms

import android.app.Application
import android.text.InputType

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope

import com.seltafen.fitness.R
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.grocery.EmptyCell
import com.seltafen.fitness.nutrition.CustomMealSaveCell
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.genericCells.BaseButtonCell
import com.seltafen.fitness.ui.genericCells.UserInputCell
import com.seltafen.repository.components.DayWiseWrap
import com.seltafen.repository.core.DayWiseRepository
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.data.Macros
import com.seltafen.repository.data.TAGS

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class QuickMacroAddViewModel(val app: Application) : BaseDayWiseViewModel(app) {

    /**
     * Seeded from the stored category macros on the first cells call and never reloaded, so later
     * rebuilds show those first values.
     */
    var customMacros: Macros? = null

    var mSelectedDay: String? = null
    var mSelectedCategory: String? = null

    /**
     * Holds the cells from the last cells call; getCellForKey searches this list, and edits made
     * to its UserInputCell objects are what updateCalories and saveQuickMacros read.
     */
    val mFoodCells = mutableListOf<Cell>()
    val mFoodCellsLive = MutableLiveData<Event<List<Cell>>>()
    val mSingleCellLive = MutableLiveData<Event<Cell>>()
    val dayWiseLiveData = MutableLiveData<DayWiseWrap>()

    /**
     * Stores the category and day so the default arguments of dayWise and cells pick them up.
     */
    fun setCategory(category: String, selectedDay: String) {
        mSelectedCategory = category
        mSelectedDay = selectedDay

        setSelectedDay(selectedDay)

        if (DayWiseRepository.getDayWiseLocalCopy() == null) {
            dayWise()
        } else {
            cells()
        }
    }

    /**
     * Runs on every emission of the day's data. A successful result replaces the selected day-wise
     * data, but the local copy is set up, cells are rebuilt and the selection is posted either
     * way, so a failed load still produces a form.
     */
    fun dayWise(selectedDay: String = mSelectedDay.orEmpty()): Job = viewModelScope.launch {
        DayWiseRepository.getNutritionByDay(selectedDay).asFlow().collect {
            if (it.isSuccessful) {
                it.data()?.let { dayWiseWrap ->
                    setSelectedDayWise(dayWiseWrap)
                }
            }

            initDayWiseLocalCopy()
            cells()
            dayWiseLiveData.postValue(getSelectedDayWise())
        }
    }

    fun cells(selectedCategory: String = mSelectedCategory.orEmpty()) {
        val cells = mutableListOf<Cell>()
        // Saved setting, or the default when none is saved.
        var autoCalEnabled = DayWiseRepository.getDayWiseLocalCopy()?.getCategory(selectedCategory)
            ?.manualMacros?.autoCal ?: true

        // Stored values are copied only while customMacros is null, which is only the first build.
        // Missing stored fields become 0.0, and autoCalEnabled is read again from the same flag.
        if (customMacros == null) {
            customMacros = Macros()

            DayWiseRepository.getDayWiseLocalCopy()?.getCategory(selectedCategory)?.apply {
                customMacros?.calories = manualMacros?.macros?.calories ?: 0.0
                customMacros?.carbs = manualMacros?.macros?.carbs ?: 0.0
                customMacros?.fat = manualMacros?.macros?.fat ?: 0.0
                customMacros?.protein = manualMacros?.macros?.protein ?: 0.0
                autoCalEnabled = manualMacros?.autoCal ?: true
            }
        }

        // Used below to turn the category key into a display name for the save button.
        val tagWrap = TagsRepository.getTagWrap(TAGS.MEAL_CATEGORIES.value)

        cells.add(
            UserInputCell(
                key = app.getString(R.string.protein),
                value = customMacros?.protein?.format(1) ?: "",
                valueHint = "-",
                unitNotation = "g",
                textInputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
                etEnabled = true
            )
        )
        cells.add(
            UserInputCell(
                key = app.getString(R.string.fat),
                value = customMacros?.fat?.format(1) ?: "",
                valueHint = "-",
                unitNotation = "g",
                textInputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
                etEnabled = true
            )
        )
        cells.add(
            UserInputCell(
                key = app.getString(R.string.carb),
                value = customMacros?.carbs?.format(1) ?: "",
                valueHint = "-",
                unitNotation = "g",
                textInputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
                etEnabled = true,
                isLastElement = true
            )
        )

        // Editable only when auto-calculation is off; with it on, updateCalories fills in the
        // value.
        cells.add(
            UserInputCell(
                key = app.getString(R.string.calories),
                value = customMacros?.calories?.format(1) ?: "",
                valueHint = "-",
                unitNotation = "cals",
                textInputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
                etEnabled = !autoCalEnabled,
                clearDrawable = true,
                imeOptions = 1
            )
        )
        cells.add(
            CustomMealSaveCell(
                app.keyToString("autoCalculateCalories", R.string.autoCalculateCalories),
                autoCalEnabled
            )
        )

        // When the tag wrap or the name is missing, the button shows the plain add text.
        val categoryName = tagWrap?.valueOf(selectedCategory)
        val saveButtonText = if (categoryName == null) app.getString(R.string.add)
        else app.getString(R.string.addToCategory, categoryName)
        cells.add(BaseButtonCell(saveButtonText))

        mFoodCells.clear()
        // The spacer goes into both mFoodCells and the posted list, which hold the same cells.
        cells.add(EmptyCell()) // for space at bottom
        mFoodCells.addAll(cells)
        mFoodCellsLive.postValue(Event(cells))
    }

    /**
     * Passes the inverse of the toggle cell's autoCal as calories editability. So autoCal true
     * locks the field and recalculates, while a missing toggle cell makes calories editable.
     */
    fun onAutoCalChanged() {
        val autoCalCell = mFoodCells.filterIsInstance<CustomMealSaveCell>().firstOrNull()
        val autoCalEnabled = autoCalCell?.autoCal ?: false

        updateCalories(!autoCalEnabled)
    }

    /**
     * A null argument keeps the field's current editability. When the field ends up editable, the
     * cell is posted unchanged and no sum is computed.
     */
    fun updateCalories(isEnabled: Boolean? = null) {
        val caloriesCell = getCellForKey(app.getString(R.string.calories))
        caloriesCell?.etEnabled = isEnabled ?: caloriesCell?.etEnabled ?: false
        if (caloriesCell?.etEnabled == true) {
            mSingleCellLive.postValue(Event(caloriesCell))
            return
        }

        var protein = getCellForKey(app.getString(R.string.protein))?.value ?: ""
        if (protein.isEmpty()) protein = "0"

        var fat = getCellForKey(app.getString(R.string.fat))?.value ?: ""
        if (fat.isEmpty()) fat = "0"

        var carbs = getCellForKey(app.getString(R.string.carb))?.value ?: ""
        if (carbs.isEmpty()) carbs = "0"

        // Uses 4 per gram for protein and carbs and 9 for fat, with empty fields counted as 0.
        // Example: protein 10, carbs 20 and fat 5 give (10+20)*4 + 5*9 = 165.
        val cals = (protein.localeDouble() + carbs.localeDouble()) * 4 + (fat.localeDouble() * 9)
        // A total of zero or less clears the field instead of showing 0.0.
        caloriesCell?.value = when (cals <= 0.0) {
            true -> ""
            else -> cals.format(1)
        }

        caloriesCell?.let { mSingleCellLive.postValue(Event(it)) }
    }

    private fun getCellForKey(key: String): UserInputCell? {
        return mFoodCells.filterIsInstance<UserInputCell>().firstOrNull { it.key == key }
    }

    /**
     * Saves nothing and returns false when calories is empty. Otherwise empty macro fields are
     * stored as 0, together with the toggle state (true if no toggle cell) under the selected
     * category. If localCopy returns null the macros are skipped, but saveDayWise still runs.
     */
    fun saveQuickMacros(): Boolean {
        val isValid = validateMacros()
        if (isValid) {
            val protein = getCellForKey(app.getString(R.string.protein))?.value ?: ""
            val fat = getCellForKey(app.getString(R.string.fat))?.value ?: ""
            val carbs = getCellForKey(app.getString(R.string.carb))?.value ?: ""
            val calories = getCellForKey(app.getString(R.string.calories))?.value ?: ""
            val autoCal = mFoodCells.filterIsInstance<CustomMealSaveCell>().firstOrNull()?.autoCal

            val obj = localCopy()
            obj?.addManualMacros(
                macros = Macros(
                    calories = calories.ifEmpty { "0" }.localeDouble(),
                    carbs = carbs.ifEmpty { "0" }.localeDouble(),
                    fat = fat.ifEmpty { "0" }.localeDouble(),
                    protein = protein.ifEmpty { "0" }.localeDouble()
                ),
                category = mSelectedCategory ?: "",
                autoCal = autoCal ?: true
            )

            saveDayWise()
        }
        return isValid
    }

    /**
     * Checks only the calories cell: any non-empty text passes, and an empty value or a missing
     * cell fails.
     */
    private fun validateMacros(): Boolean {
        val cal = getCellForKey(app.getString(R.string.calories))

        val calories = cal?.value
        return (calories?.length ?: 0) > 0
    }
}
