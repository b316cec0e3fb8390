/*
 * Form screen with one volume row that either creates a water log or edits the log passed in its
 * arguments. The parcelled log decides the mode: its volume fills the row, its id goes with the
 * save, and the delete button appears only with it. Saving validates the row, converts the value
 * from the user's unit back to the stored unit, and hands it to the view model shared with the
 * activity's other fragments.
 */
package com.seltafen.fitness.ui.waterdetail.addwater

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentWaterFormBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.home.cell.homeActivity.AddWaterCell
import com.seltafen.fitness.modules.home.cell.homeActivity.WaterHomeListCell
import com.seltafen.fitness.modules.home.viewmodel.WaterDetailHomeViewModel
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.utils.EditTextValidator
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.components.serverUnit
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Logs a custom volume of water on the day, or changes or deletes the log it is opened with.
 */
class AddWaterFragment : BaseFragment<WaterDetailHomeViewModel, FragmentWaterFormBinding>() {

    override val viewModel: WaterDetailHomeViewModel by sharedViewModel()

    private val adapter = ListDelegationAdapter<List<Cell>>(AddWaterDelegate())

    @Suppress("DEPRECATION")
    private val log: WaterHomeListCell? by lazy { arguments?.getParcelable(KEY_WATER_LOG) }

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentWaterFormBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // Nothing is set up if the view binding is already gone.
        val binding = _binding ?: return
        val editing = log
        binding.tvTitle.text = if (editing == null) requireContext().keyToString("addCustom", R.string.addCustom)
        else getString(R.string.editWaterLog)
        // One row keyed by WATER_INTAKE. In edit mode it starts with the log's volume in the
        // user's unit at one decimal; in add mode it starts empty.
        adapter.items = listOf(
            AddWaterCell(WATER_INTAKE, editing?.let { format(it.volume.localUnit("water"), 1) }, "water".localUnit())
        )
        binding.rvForm.adapter = adapter
        Visibility(editing != null, binding.btnDelete)
        binding.ivBack.setOnClickListener { parentFragmentManager.popBackStack() }
        binding.btnSave.setOnClickListener {
            // Both checks run over the adapter's rows, and the value is read only after both pass.
            if (EditTextValidator.checkEmptyInput(adapter) && EditTextValidator.checkNonZeroValues(adapter)) {
                // If localeDouble yields null, the click ends without saving.
                val volume = (adapter.items.first() as AddWaterCell).value?.localeDouble() ?: return@setOnClickListener
                // A null logId goes with an add; the log's id goes with an edit.
                viewModel.addWater(volume = volume.serverUnit("water"), logId = editing?.id)
            }
        }
        // Delete acts only in edit mode, where the button is visible.
        binding.btnDelete.setOnClickListener { editing?.let { viewModel.removeWater(it.id) } }
    }

    companion object {
        /** The name EditTextValidator checks water intake inputs by. */
        const val WATER_INTAKE = "Water Intake"
        private const val KEY_WATER_LOG = "water_log"

        /**
         * Always passes a log, so instances made here open in edit mode.
         */
        fun newInstance(cell: WaterHomeListCell) = AddWaterFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_WATER_LOG, cell) }
        }
    }
}
