/*
 * Base for a measurement detail screen. It subscribes to the measurement view model's plan, logs,
 * header and graph, and hands the last three to abstract callbacks that a subclass renders.
 */
package com.seltafen.fitness.modules.progress.view

import android.view.View
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.modules.progress.cell.GraphLogCell
import com.seltafen.fitness.modules.progress.model.GraphEntryModel
import com.seltafen.fitness.modules.progress.model.GraphHeaderModel
import com.seltafen.fitness.modules.progress.viewmodel.MeasurementProgressionDetailViewModel
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.core.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class AbstractMeasurementProgressionDetailFragment<T : ViewBinding> :
    BaseFragment<MeasurementProgressionDetailViewModel, T>() {

    override val viewModel: MeasurementProgressionDetailViewModel by viewModel()

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // The empty observer only keeps the plan LiveData active while the view lives.
        viewModel.mPlanLive.observe(viewLifecycleOwner) { }
        viewModel.mMeasurementLogListLive.observe(viewLifecycleOwner) { onLogLoaded(it) }
        // The header comes wrapped in an Event and is read through EventObserver, unlike the other
        // values. It carries the header model, whether the change is positive and whether the end
        // value is the maximum.
        viewModel.mHeaderModelLive.observe(viewLifecycleOwner, EventObserver { onHeaderLoaded(it.first, it.second, it.third) })
        viewModel.mGraphModelLive.observe(viewLifecycleOwner) { onGraphLoaded(it.first, it.second) }
    }

    /**
     * Unlike the exercise screen, this colours only the navigation bar.
     */
    fun initStatusAndNavigationBar(bottomColor: Int) {
        (activity as? BaseActivity<*, *>)?.initStatusAndNavigationBar(navigationBarParsedColor = bottomColor)
    }

    abstract fun onLogLoaded(logs: List<GraphLogCell>?)

    abstract fun onHeaderLoaded(headerModel: GraphHeaderModel, isPositiveChange: Boolean?, isEndValueMax: Boolean)

    abstract fun onGraphLoaded(graph: List<GraphEntryModel>, goal: Double?)
}
