/*
 * Binds a Koin-provided StatsDetailViewModel to four abstract callbacks once preparation finishes;
 * log, graph, tab and header events go through EventObserver, with log and graph lists reversed
 * before subclasses receive them.
 */
package com.seltafen.fitness.modules.progress.view

import android.view.View
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.modules.progress.model.GraphEntryModel
import com.seltafen.fitness.modules.progress.model.GraphHeaderModel
import com.seltafen.fitness.modules.progress.viewmodel.StatsDetailViewModel
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.ui.core.BaseFragment
import kotlin.Pair
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class AbstractStatsDetailFragment<T : ViewBinding> :
    BaseFragment<StatsDetailViewModel, T>() {

    /**
     * Koin's viewModel delegate resolves this lazily, scoped to this fragment.
     */
    override val viewModel: StatsDetailViewModel by viewModel()

    /**
     * super runs first; observers use viewLifecycleOwner, so they detach when the view is
     * destroyed.
     */
    override fun onPreparationFinished(view: View) {
        super.onPreparationFinished(view)

        viewModel.mWorkoutCell.observe(viewLifecycleOwner) { }
        viewModel.mNutritionCell.observe(viewLifecycleOwner) { }
        viewModel.mWaterCell.observe(viewLifecycleOwner) { }
        viewModel.mActivityCell.observe(viewLifecycleOwner) { }

        viewModel.mLogList.observe(viewLifecycleOwner, EventObserver {
            // asReversed gives a reversed view, not a copy: logs [a, b, c] arrive as [c, b, a].
            onLogLoaded(it.asReversed())
        })

        viewModel.mGraphModel.observe(viewLifecycleOwner, EventObserver {
            // Only the entry list is reversed; the goal in second passes through unchanged.
            onGraphLoaded(it.first.asReversed(), it.second)
        })

        viewModel.mTabList.observe(viewLifecycleOwner, EventObserver {

            onTabLoaded(it)
        })

        viewModel.mGraphHeader.observe(viewLifecycleOwner, EventObserver {
            onHeaderInfoLoaded(it)
        })
    }

    abstract fun onGraphLoaded(graph: List<GraphEntryModel>, goal: Int)

    abstract fun onLogLoaded(logs: List<Pair<String, String>>)

    abstract fun onTabLoaded(tabList: List<Int>)

    abstract fun onHeaderInfoLoaded(graphHeaderModel: GraphHeaderModel)
}
