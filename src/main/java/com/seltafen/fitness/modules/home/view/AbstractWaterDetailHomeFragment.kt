/*
 * Shares the water view model with the sibling screens through Koin's sharedViewModel. Once
 * setValues is called, it forwards the view model's list and amount streams to the subclass, which
 * renders them.
 */
package com.seltafen.fitness.modules.home.view

import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.modules.home.viewmodel.WaterDetailHomeViewModel
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The water screen of a day: it shows the day's logs and how much was drunk of the target, as the
 * water view model, shared with the add and settings screens, reports them.
 */
abstract class AbstractWaterDetailHomeFragment<T : ViewBinding> : BaseFragment<WaterDetailHomeViewModel, T>() {

    override val viewModel: WaterDetailHomeViewModel by sharedViewModel()

    override val closesOnFlowClose = false

    abstract fun setList(list: List<Cell>)

    abstract fun setAvlMaxWater(avlWater: Double?, maxWater: Double?)

    /** Shows the day's logs and amounts as the view model reports them. */
    fun setValues() {
        viewModel.waterListLiveData.observe(viewLifecycleOwner) { setList(it) }
        // The pair's first value is passed as the available amount and its second as the maximum;
        // either may be null.
        viewModel.waterAmountLiveData.observe(viewLifecycleOwner) { setAvlMaxWater(it.first, it.second) }
    }
}
