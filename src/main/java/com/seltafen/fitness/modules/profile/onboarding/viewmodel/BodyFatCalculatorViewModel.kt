/*
 * Builds the input cells for the body fat calculator screen and saves entered measurements to
 * preferences. getFields converts prefilled measurements to the user's local units. It then adds
 * cells in a fixed order: an optional gender spinner, height, waist, hips for women only, neck and
 * a calculate button. The list is posted to one LiveData reused on every call, so earlier
 * observers also receive later lists.
 */
package com.seltafen.fitness.modules.profile.onboarding.viewmodel

import android.app.Application
import android.content.SharedPreferences
import android.text.InputType

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.seltafen.fitness.modules.profile.onboarding.cell.HeightSpinnerCell
import com.seltafen.fitness.support.extension.toDoubleOrInt
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.fitness.ui.genericCells.BaseButtonCell
import com.seltafen.fitness.ui.genericCells.UserInputCell
import com.seltafen.fitness.ui.genericCells.UserInputCellSpinner
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.components.heightNotation
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.components.localUnitSystem
import com.seltafen.repository.components.UnitSystem
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.SUBTYPES

class BodyFatCalculatorViewModel(
    val app: Application,
    val preference: SharedPreferences
) : BaseScopeViewModel(app) {

    /**
     * The same instance is returned by every getFields call, and each call replaces its value.
     */
    private val bodyFatFields = MutableLiveData<List<Cell>>()

    fun getFields(
        gender: String?, prefilledData: HashMap<SUBTYPES, Double>
    ): LiveData<List<Cell>> {
        // Missing keys leave these null, which become empty fields below. Height becomes a display
        // string, while the lengths stay numbers.
        val height = prefilledData[SUBTYPES.HEIGHT]?.let {
            localUnit(it, "height").heightNotation()
        }
        val waistLength = prefilledData[SUBTYPES.WAIST]?.let {
            localUnit(it, "length")
        }
        val neckLength = prefilledData[SUBTYPES.NECK]?.let {
            localUnit(it, "length")
        }
        val hipLength = prefilledData[SUBTYPES.HIPS]?.let {
            localUnit(it, "length")
        }


        val cells = arrayListOf<Cell>()
        val tagWrap = TagsRepository.getTagWrap(TAGS.MEASUREMENTS.value)
        val tagWrapProfile = TagsRepository.getTagWrap(TAGS.PROFILE.value)
        // The spinner appears only when the gender passed in is not exactly "Male" or "Female".
        // This check is case-sensitive, unlike the equals calls below.
        if (gender == null || (gender != "Male"
                && gender != "Female")
        ) {
            val genderTypes = listOf("Male", "Female")
            // Preselects the current user's stored gender when it is "Male" or "Female", and
            // otherwise "Male".
            val selectedGender = if (genderTypes.contains(UserRepository.currentUser?.getGender() ?: "")
                    .not()
            ) {
                "Male"
            } else {
                UserRepository.currentUser?.getGender() ?: "Male"
            }
            cells.add(
                UserInputCellSpinner(
                    "Gender", mutableListOf(
                        app.getString(R.string.genderMale),
                        app.getString(R.string.genderFemale)
                    ), selectedGender,
                    editable = false,
                    title = "${tagWrapProfile?.valueOf("gender")} (${app.getString(R.string.genderTitleInfoForFatCal)})"
                )
            )
        }

        if (localUnitSystem("height") == UnitSystem.METRIC.unitName) {
            val heightUnit = localUnit("height")
            // Whole metric heights lose the trailing decimal, e.g. "180.0" becomes "180". A
            // missing height gives an empty field.
            val heightValue = if (height != null && height.endsWith(".0")) {
                height.replace(".0", "")
            } else height?.format(2) ?: ""
            cells.add(
                UserInputCell(
                    title = "Height",
                    value = heightValue,
                    hint = "-",
                    inputType = InputType.TYPE_CLASS_NUMBER,
                    unit = heightUnit,
                    tip = tagWrapProfile?.valueOf("height")
                )
            )
        } else {
            // Imperial height is split at the first apostrophe, e.g. 5'11" gives 5 feet and 11
            // inches. A missing or unparsable part defaults to 5, so an empty profile starts at
            // 5'5".
            val heightInFeetAndInch = height?.split("'".toRegex(), 2)
            val label = app.getString(R.string.height)
            val feet = heightInFeetAndInch?.getOrNull(0)?.toIntOrNull() ?: 5
            val inch = heightInFeetAndInch?.getOrNull(1)?.replace("\"", "")?.toIntOrNull() ?: 5
            cells.add(
                HeightSpinnerCell(
                    label = label, selectedFeet = feet, selectedInches = inch,
                    tip = tagWrapProfile?.valueOf("height")
                )
            )
        }

        val waistUnit = localUnit("length")
        val waistValue = waistLength?.toDoubleOrInt() ?: ""
        // The tip names the narrowest point for women and the navel for everyone else, matched
        // case-insensitively.
        val waistInfo = "${tagWrap?.valueOf("waist")} (${if (gender.equals("Female", true)) app.getString(R.string.atNarrowest) else app.getString(R.string.atNavel)})"
        cells.add(
            UserInputCell(
                title = "Waist (at navel)",
                value = waistValue,
                hint = "-",
                unit = waistUnit,
                tip = waistInfo,
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            )
        )



        // The hip cell sits between waist and neck, so for women the neck cell moves one position
        // down.
        if (gender.equals("Female", true))
            cells.add(getHipCell(hipLength))

        val neckUnit = localUnit("length")
        val neckValue = neckLength?.toDoubleOrInt() ?: ""
        val neckInfo =
            "${tagWrap?.valueOf("neck")} (${app.getString(R.string.atNarrowest)})"
        cells.add(
            UserInputCell(
                title = "Neck (at narrowest)",
                value = neckValue,
                hint = "-",
                unit = neckUnit,
                tip = neckInfo,
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            )
        )

        cells.add(BaseButtonCell(app.getString(R.string.calculate)))
        // postValue hands the list to the main thread later, so right after this call the returned
        // LiveData may still hold the previous list.
        bodyFatFields.postValue(cells)
        return bodyFatFields
    }

    /**
     * A null value shows an empty field. The tip text is read from the measurements tags each time
     * this is called.
     */
    fun getHipCell(hips: Double?) =
        UserInputCell(
            title = "Hip (at widest)",
            value = hips?.toDoubleOrInt() ?: "",
            hint = "-",
            editable = true,
            unit = localUnit("length"),
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
            tip = "${TagsRepository.getTagWrap(TAGS.MEASUREMENTS.value)?.valueOf("hips")} (${app.getString(R.string.atWidest)})"
        )

    /**
     * Null measurements are stored as 0.0f, so a reader cannot tell a missing value from zero.
     * apply writes in the background and reports no failure.
     */
    fun bodyFatDataInPreference(waist: Double?, hips: Double?, neck: Double?) {
        preference.edit().putFloat("waist_value_f", waist?.toFloat() ?: 0.0f)
            .putFloat("hip_value_f", hips?.toFloat() ?: 0.0f)
            .putFloat("neck_value_f", neck?.toFloat() ?: 0.0f)
            .apply()
    }
}
