/*
 * Base for an exercise detail screen. It binds the detail view model's four live values to
 * abstract callbacks, so a subclass only draws the logs, tabs, header and graph.
 */
package com.seltafen.fitness.modules.progress.view

import android.view.View
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.modules.progress.cell.StatsExerciseCell
import com.seltafen.fitness.modules.progress.model.GraphHeaderModel
import com.seltafen.fitness.modules.progress.model.GraphMultiEntryModel
import com.seltafen.fitness.modules.progress.viewmodel.ExerciseProgressionDetailViewModel
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.core.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class AbstractExerciseProgressionDetailFragment<T : ViewBinding> :
    BaseFragment<ExerciseProgressionDetailViewModel, T>() {

    override val viewModel: ExerciseProgressionDetailViewModel by viewModel()

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // Observing with viewLifecycleOwner drops these observers when the view is destroyed, so a
        // recreated view does not add a second set.
        viewModel.mLogList.observe(viewLifecycleOwner) { onLogLoaded(it) }
        viewModel.mTabList.observe(viewLifecycleOwner) { onTabLoaded(it) }
        // The second header value is null when there is nothing to compare or no change, true for
        // a rise and false for a drop.
        viewModel.mHeader.observe(viewLifecycleOwner) { onHeaderInfoLoaded(it.first, it.second) }
        // The second graph value is the goal; the exercise view model always posts 0 here.
        viewModel.mGraph.observe(viewLifecycleOwner) { onGraphLoaded(it.first, it.second) }
    }

    /**
     * Sets only the status bar colour, and does nothing when the host activity is not a
     * BaseActivity.
     */
    fun initStatusAndNavigationBar(statusColor: Int) {
        (activity as? BaseActivity<*, *>)?.initStatusAndNavigationBar(statusBarParsedColor = statusColor)
    }

    abstract fun onLogLoaded(logs: List<StatsExerciseCell>)

    abstract fun onTabLoaded(tabList: List<String>)

    abstract fun onHeaderInfoLoaded(headerModel: GraphHeaderModel, isPositive: Boolean?)

    abstract fun onGraphLoaded(graph: List<GraphMultiEntryModel>, goal: Int)
}
