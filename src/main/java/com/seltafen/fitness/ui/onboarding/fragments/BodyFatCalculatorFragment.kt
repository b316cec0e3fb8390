/*
 * Builds the calculator form from the view model's fields for the given gender and prefilled
 * values. The rows are kept in cells and redrawn through onCellsLoaded. Picking a gender adds or
 * removes the hip row. The button runs calculate, which reads the rows, checks them and applies
 * the formula. On success it stores waist, hip and neck through the view model, pops this screen
 * and passes the rounded result on.
 */
package com.seltafen.fitness.ui.onboarding.fragments

import androidx.core.os.bundleOf
import com.seltafen.fitness.R
import com.seltafen.fitness.common.adapterDelegates.BaseButtonDelegate
import com.seltafen.fitness.common.adapterDelegates.CellFormInputDelegate
import com.seltafen.fitness.common.adapterDelegates.CellFormInputSpinnerDelegate
import com.seltafen.fitness.common.fragments.FDAppHeaderFragment
import com.seltafen.fitness.databinding.FragmentAppHeaderBinding
import com.seltafen.fitness.modules.profile.onboarding.cell.HeightSpinnerCell
import com.seltafen.fitness.modules.profile.onboarding.interfaces.OnBodyFatCalculated
import com.seltafen.fitness.modules.profile.onboarding.viewmodel.BodyFatCalculatorViewModel
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.genericCells.UserInputCell
import com.seltafen.fitness.ui.genericCells.UserInputCellSpinner
import com.seltafen.fitness.ui.genericDelegates.FormCellListener
import com.seltafen.repository.components.serverUnit
import com.seltafen.repository.data.SUBTYPES
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kotlin.math.log10
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The body fat calculator: the height, waist, neck and, for women, hip its view model asks for give
 * the body fat by the US Navy formula, handed with those measurements (stored units) to the
 * activity's [OnBodyFatCalculated] once this screen is closed.
 */
class BodyFatCalculatorFragment : FDAppHeaderFragment<BodyFatCalculatorViewModel>(), FormCellListener {

    override val viewModel: BodyFatCalculatorViewModel by viewModel()
    /**
     * The form's rows. They are the single list that show, the gender handler and calculate all
     * read and change.
     */
    private val cells = mutableListOf<Cell>()
    private var female = false

    override fun FragmentAppHeaderBinding.setup() {
        setupHeader(getString(R.string.bodyFatCalculator), true)
        val gender = arguments?.getString(KEY_GENDER)
        // Only the exact text Female counts as female here, while the picker compares against the
        // localized genderFemale string.
        female = gender == "Female"
        @Suppress("UNCHECKED_CAST")
        val prefilled = arguments?.getSerializable(KEY_PREFILLED) as? HashMap<SUBTYPES, Double> ?: hashMapOf()
        viewModel.getFields(gender, prefilled).observe(viewLifecycleOwner) {
            cells.clear()
            cells.addAll(it)
            show()
        }
    }

    override suspend fun FragmentAppHeaderBinding.flowsOnStarted() {}

    // A height in feet and inches has no row here; the profile's height it was filled from is used.
    private fun show() = _binding?.onCellsLoaded(cells.filter { it !is HeightSpinnerCell })

    override fun adapterDelegates(): List<AdapterDelegate<List<Cell>>> = listOf(
        CellFormInputDelegate(this),
        CellFormInputSpinnerDelegate({ picked, _, _ -> onGenderPicked(picked) }, null, this),
        BaseButtonDelegate { calculate() }
    )

    private fun onGenderPicked(picked: String) {
        female = picked == getString(com.seltafen.fitness.ui.R.string.genderFemale)
        cells.removeAll { it is UserInputCell && it.key == HIP }
        // Removing the hip row first keeps repeated picks from adding a second one. The new hip
        // row goes right after the waist row. With no waist row, indexOfFirst gives -1, so the hip
        // row goes first.
        if (female) cells.add(cells.indexOfFirst { it is UserInputCell && it.key == WAIST } + 1, viewModel.getHipCell(null))
        show()
    }

    /**
     * A blank field gives null. A filled field's number is passed through serverUnit with "length"
     * before use.
     */
    private fun value(key: String): Double? =
        cells.filterIsInstance<UserInputCell>().firstOrNull { it.key == key }?.value?.takeIf { it.isNotBlank() }?.localeDouble()?.serverUnit("length")

    private fun calculate() {
        // A feet-and-inches row wins over a typed height: 5 ft 10 in gives (5 * 12 + 10) * 2.54 =
        // 177.8 cm. Otherwise the Height row's value goes through serverUnit with "height".
        val height = cells.filterIsInstance<HeightSpinnerCell>().firstOrNull()
            ?.let { (it.selectedFeet * 12 + it.selectedInches) * 2.54 }
            ?: cells.filterIsInstance<UserInputCell>().firstOrNull { it.key == HEIGHT }?.value?.localeDouble()?.serverUnit("height")
        val waist = value(WAIST)
        val neck = value(NECK)
        val hips = if (female) value(HIP) else null
        if (height == null || waist == null || neck == null || (female && hips == null)) {
            showToast(getString(com.seltafen.fitness.ui.R.string.exerciseLogValidationError))
            return
        }
        // Worked example for a man with waist 90, neck 40 and height 180. log10(50) and log10(180)
        // give a denominator of about 1.0569, and 495 / 1.0569 is about 468.36, so the result is
        // about 18.36. For women, hip is added to waist inside the first log.
        val fat = if (female) 495 / (1.29579 - 0.35004 * log10(waist + hips!! - neck) + 0.22100 * log10(height)) - 450
        else 495 / (1.0324 - 0.19077 * log10(waist - neck) + 0.15456 * log10(height)) - 450
        // If waist is not above neck (or waist plus hip, for women), the log becomes minus
        // infinity or NaN. That ends as -450 or a non-finite value, and both are rejected here
        // along with any other result at or below zero.
        if (!fat.isFinite() || fat <= 0) {
            showToast(getString(com.seltafen.fitness.ui.R.string.exerciseLogValidationError))
            return
        }
        // The measurements are stored before the screen is popped.
        viewModel.bodyFatDataInPreference(waist, hips, neck)
        val data = hashMapOf(SUBTYPES.HEIGHT to height, SUBTYPES.WAIST to waist, SUBTYPES.NECK to neck)
        // The hip entry is added only for women, since hips is null otherwise.
        hips?.let { data[SUBTYPES.HIPS] = it }
        // activity is read before the pop, because the pop detaches this fragment at once and
        // activity is null after that.
        val listener = activity as? OnBodyFatCalculated
        parentFragmentManager.popBackStackImmediate()
        // Rounded to one decimal: 18.36 becomes round(183.6) / 10 = 18.4.
        listener?.onCalculated(Math.round(fat * 10) / 10.0, data)
    }

    /**
     * Values are read from cells only when calculate runs, so these form callbacks do nothing.
     */
    override fun onItemClick(selectedText: String, cell: Cell, position: Int) {}

    override fun onTextChange(changedText: String, cell: Cell) {}

    override fun onKeyboardNextClicked(position: Int, cell: UserInputCell) {}

    override fun onImageClicked(cell: Cell) {}

    companion object {
        private const val KEY_GENDER = "gender"
        private const val KEY_PREFILLED = "prefilled"
        /**
         * These keys must match the UserInputCell keys the view model gives its rows, because
         * every lookup here is by key.
         */
        private const val HEIGHT = "Height"
        private const val WAIST = "Waist (at navel)"
        private const val HIP = "Hip (at widest)"
        private const val NECK = "Neck (at narrowest)"

        fun newInstance(gender: String?, prefilled: HashMap<SUBTYPES, Double>) = BodyFatCalculatorFragment().apply {
            arguments = bundleOf(KEY_GENDER to gender, KEY_PREFILLED to prefilled)
        }
    }
}
