/*
 * Edits two water settings, the daily goal and the glass size, using the same form layout and row
 * delegate as the custom add screen. Both rows are filled from the shared view model in the user's
 * unit, and saving converts both back and sends them together.
 */
package com.seltafen.fitness.ui.waterdetail.watersettings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentWaterFormBinding
import com.seltafen.fitness.modules.home.cell.homeActivity.AddWaterCell
import com.seltafen.fitness.modules.home.viewmodel.WaterDetailHomeViewModel
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.waterdetail.addwater.AddWaterDelegate
import com.seltafen.fitness.utils.EditTextValidator
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.components.serverUnit
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The user's water settings: the daily goal and the glass that a quick add logs.
 */
class WaterSettingsFragment : BaseFragment<WaterDetailHomeViewModel, FragmentWaterFormBinding>() {

    override val viewModel: WaterDetailHomeViewModel by sharedViewModel()

    private val adapter = ListDelegationAdapter<List<Cell>>(AddWaterDelegate())

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentWaterFormBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        val binding = _binding ?: return
        val unit = "water".localUnit()
        binding.tvTitle.text = getString(R.string.waterSettings)
        // Order matters: the save handler destructures the values by position, goal first and
        // glass size second.
        adapter.items = listOf(
            AddWaterCell(getString(R.string.waterDailyGoal), viewModel.getMaximumWater()?.let { format(it.localUnit("water"), 1) }, unit),
            AddWaterCell(getString(R.string.waterGlassSize), format(viewModel.getVolume().localUnit("water"), 1), unit)
        )
        binding.rvForm.adapter = adapter
        // Settings can't be deleted, so the shared layout's delete button is hidden.
        Visibility(false, binding.btnDelete)
        binding.ivBack.setOnClickListener { parentFragmentManager.popBackStack() }
        binding.btnSave.setOnClickListener {
            // Both rows must pass the empty and non-zero checks before anything is read.
            if (EditTextValidator.checkEmptyInput(adapter) && EditTextValidator.checkNonZeroValues(adapter)) {
                // Each value is parsed and converted to the stored unit. A value that fails to
                // parse is passed on as null.
                val (goal, glass) = adapter.items.map { (it as AddWaterCell).value?.localeDouble()?.serverUnit("water") }
                viewModel.updateWaterSettings(goal, glass)
            }
        }
    }
}
