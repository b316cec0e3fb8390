/*
 * Shows one Progress stat, chosen by the type name stored in the fragment's arguments.
 * viewInitialization sets the title, the back button and the log list, then asks the view model to
 * load that type. The view model answers through the on…Loaded callbacks, which fill the bar chart
 * and goal line, the log list, the tab strip and the header totals. The chart, tab and header
 * callbacks reach views through _binding, so they change nothing while it is null. Instances must
 * come from newInstance, because viewInitialization requires the type argument.
 */
package com.seltafen.fitness.ui.progress.stats

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentProgressStatsDetailBinding
import com.seltafen.fitness.modules.progress.cell.GraphLogCell
import com.seltafen.fitness.modules.progress.cell.StatsActivityCell
import com.seltafen.fitness.modules.progress.cell.StatsNutritionCell
import com.seltafen.fitness.modules.progress.cell.StatsWaterCell
import com.seltafen.fitness.modules.progress.cell.StatsWorkoutCell
import com.seltafen.fitness.modules.progress.model.GraphEntryModel
import com.seltafen.fitness.modules.progress.model.GraphHeaderModel
import com.seltafen.fitness.modules.progress.view.AbstractStatsDetailFragment
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.GraphColors
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.progress.adapter.DetailLogListAdapter
import com.seltafen.repository.util.ProgressViewType

/** A stat of the Progress tab over the last seven days: its daily average, a bar a day against the goal, and the days logged. */
class StatsDetailFragment : AbstractStatsDetailFragment<FragmentProgressStatsDetailBinding>(), DetailLogListAdapter.CellListener {

    /**
     * The log list adapter, with this fragment as its listener; its cell clicks reach onCellClick,
     * which ignores them.
     */
    private val logs = DetailLogListAdapter(this)

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentProgressStatsDetailBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // No binding means no view to set up, so the type is not read and nothing is loaded.
        val binding = _binding ?: return
        // The argument holds an enum name written by newInstance; a missing argument fails the !!,
        // and a name that is not a ProgressViewType makes valueOf throw.
        val type = ProgressViewType.valueOf(requireArguments().getString(KEY_TYPE)!!)
        binding.tvTitle.text = getString(statOf(type))
        binding.ivBack.setOnClickListener { activity?.onBackPressed() }
        binding.rvLogs.layoutManager = LinearLayoutManager(context)
        binding.rvLogs.adapter = logs
        // Loading starts only after the title, back button and list adapter are in place.
        viewModel.load(type)
    }

    override fun onGraphLoaded(graph: List<GraphEntryModel>, goal: Int) {
        // asReversed gives a reversed view of the graph list, not a copy, so bar i is the i-th
        // entry from the end. For example, a graph of [today, yesterday] puts yesterday at x 0 and
        // today at x 1.
        val days = graph.asReversed()
        _binding?.barChart?.data = CombinedData().apply {
            setData(BarData(BarDataSet(days.mapIndexed { i, it -> BarEntry(i.toFloat(), it.value.toFloat()) }, "").apply { color = GraphColors.lineStroke }))
            // The goal is a two-point line at goal height from the first bar to the last. With
            // seven days it runs from x 0 to x 6. A goal of 0 or less draws no line.
            if (goal > 0) setData(LineData(LineDataSet(listOf(Entry(0f, goal.toFloat()), Entry(days.lastIndex.toFloat(), goal.toFloat())), "").apply {
                color = GraphColors.goalOutline
                setDrawValues(false)
            }))
        }
        // The goal value is shown only when it is positive; otherwise the text is cleared.
        _binding?.tvComplianceValue?.text = if (goal > 0) goal.toString() else ""
    }

    /**
     * Each log pair becomes one GraphLogCell built from its first and second strings, and the
     * adapter is handed the no-logs text alongside.
     */
    override fun onLogLoaded(logs: List<Pair<String, String>>) =
        this.logs.setData(logs.map { GraphLogCell(it.first, it.second) }, getString(R.string.noLogsAvailable))

    override fun onTabLoaded(tabList: List<Int>) {
        Visibility(tabList.isNotEmpty(), _binding?.tabLayout)
    }

    override fun onHeaderInfoLoaded(graphHeaderModel: GraphHeaderModel) {
        _binding?.tvTotalValue?.text = graphHeaderModel.leftTitle
        _binding?.tvTotalValueLabel?.text = graphHeaderModel.leftSubTitle
    }

    override fun onCellClick(cell: Cell) {}

    companion object {
        private const val KEY_TYPE = "type"

        /**
         * The type is stored by name so that viewInitialization can rebuild it with valueOf.
         */
        fun newInstance(type: ProgressViewType) = StatsDetailFragment().apply { arguments = bundleOf(KEY_TYPE to type.name) }

        /**
         * This is the title string for a type. Any type other than workout, nutrition and water
         * gets the activity title.
         */
        private fun statOf(type: ProgressViewType) = when (type) {
            ProgressViewType.WORKOUT -> com.seltafen.fitness.ui.R.string.workouts
            ProgressViewType.NUTRITION -> com.seltafen.fitness.ui.R.string.nutrition
            ProgressViewType.WATER -> com.seltafen.fitness.ui.R.string.water
            else -> com.seltafen.fitness.ui.R.string.activity
        }

        /** The stat a stats cell of the Progress tab stands for, and its title. */
        fun statOf(cell: Cell): Pair<ProgressViewType, Int>? = when (cell) {
            is StatsWorkoutCell -> ProgressViewType.WORKOUT
            is StatsNutritionCell -> ProgressViewType.NUTRITION
            is StatsWaterCell -> ProgressViewType.WATER
            is StatsActivityCell -> ProgressViewType.ACTIVITY
            else -> null
        }?.let { it to statOf(it) }
    }
}
