/*
 * The progress tab's main list screen. Two buttons open the check-in and measurement forms over
 * the content overlay. One list compares the earliest and latest dated check-ins, fed by a
 * check-in flow collected while the view lives. Another list combines tracked measurements,
 * exercise progression cells and stats cells, and it is rebuilt each time the exercise progression
 * LiveData emits. Taps from either adapter come back through the listener interfaces this class
 * implements, and each one opens a detail fragment through open.
 */
package com.seltafen.fitness.ui.progress.stats

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.checkin.utils.MeasurementUnitUtils
import com.seltafen.fitness.modules.progress.cell.HomeProgressionImageCell
import com.seltafen.fitness.modules.progress.cell.ProgressionExerciseCell
import com.seltafen.fitness.modules.progress.model.ProgressionMeasurementModel
import com.seltafen.fitness.modules.progress.viewmodel.ExerciseProgressionListViewModel
import com.seltafen.fitness.modules.progress.viewmodel.StatsViewModel
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.checkin.view.AddCheckInFragment
import com.seltafen.fitness.ui.checkin.view.AddMeasurementFragment
import com.seltafen.fitness.ui.checkin.view.SelectCheckInFragment
import com.seltafen.fitness.ui.contract.addFragments
import com.seltafen.fitness.ui.core.PlainFragment
import com.seltafen.fitness.ui.progress.adapter.DetailLogListAdapter
import com.seltafen.fitness.ui.progress.adapter.HomeProgressComparisonImageAdapter
import com.seltafen.fitness.ui.progress.progression.ExerciseProgressionDetailFragment
import com.seltafen.fitness.ui.progress.progression.MeasurementProgressionDetailFragment
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.checkin.FDCheckInWrap
import com.seltafen.repository.platform.data.domain.checkin.IFDCheckInRepo
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The progress tab: adding a check-in or measurements, the first and latest check-in compared, the
 * tracked measurements and logged exercises, each opening its progression graph, and the stats,
 * each opening its detail.
 */
class HomeProgressPagerFragment : PlainFragment(), DetailLogListAdapter.CellListener,
    HomeProgressComparisonImageAdapter.ComparisonInteractionListener {

    /**
     * Its exercise progression LiveData triggers every rebuild of the main list.
     */
    private val viewModel: ExerciseProgressionListViewModel by viewModel()
    /**
     * Read only while the main list is rebuilt, so the stats cells shown are whatever
     * getStatsCells returns at that moment. Nothing in this fragment re-reads them on their own.
     */
    private val stats: StatsViewModel by viewModel()
    /**
     * Both adapters are created with the fragment, not the view, so they survive view recreation
     * and are only reattached in viewInitialization.
     */
    private val adapter = DetailLogListAdapter(this)
    private val comparison = HomeProgressComparisonImageAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_progress_list, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        ViewCompat.requireViewById<TextView>(view, R.id.tvListTitle).text = getString(R.string.progressTrendsTitle)
        ViewCompat.requireViewById<View>(view, R.id.btnAddCheckIn).setOnClickListener { open(AddCheckInFragment.newInstance()) }
        ViewCompat.requireViewById<View>(view, R.id.btnAddMeasurement).setOnClickListener {
            open(AddMeasurementFragment.newInstance(null, null))
        }
        ViewCompat.requireViewById<RecyclerView>(view, R.id.rvListCells).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        ViewCompat.requireViewById<RecyclerView>(view, R.id.rvProgressComparison).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = comparison
        }
        // With no signed-in user id, nothing is collected and the comparison list is never given
        // data.
        UserRepository.currentUser?.id?.let { userId ->
            viewLifecycleOwner.lifecycleScope.launch {
                // Collected in the view lifecycle scope, so collection stops with the view and
                // starts again with the next one. A null list counts as no check-ins.
                Repo.get<IFDCheckInRepo>().connectAllCheckIns(userId).collect { showComparison(it.orEmpty()) }
            }
        }
        // peekContent reads the event without consuming it. Only ProgressionExerciseCell items are
        // kept, placed after the measurements and before the stats cells. The no-logs text is
        // passed along with the cells.
        viewModel.mExerciseProgressionLive.observe(viewLifecycleOwner) { event ->
            adapter.setData(measurements() + event.peekContent().filterIsInstance<ProgressionExerciseCell>() + stats.getStatsCells(),
                getString(R.string.noLogsAvailable))
        }
        // The list observer above is already attached when this is called.
        viewModel.observePlanLiveData()
    }

    override fun onCellClick(cell: Cell) {
        // Exercise cells open their graph with the exercise's type. Measurement cells open the
        // measurement graph with the full measurement list and the tapped name. Any other cell is
        // looked up as a stat, and it is ignored if statOf returns null.
        when (cell) {
            is ProgressionExerciseCell -> open(ExerciseProgressionDetailFragment.newInstance(cell, cell.exercise.type))
            is ProgressionMeasurementModel -> open(MeasurementProgressionDetailFragment.newInstance(measurements(), cell.name))
            else -> StatsDetailFragment.statOf(cell)?.let { open(StatsDetailFragment.newInstance(it.first)) }
        }
    }

    /** The first and the latest check-in side by side, with a photo of each, once they are on two days. */
    private fun showComparison(checkIns: List<FDCheckInWrap>) {
        // Undated check-ins are dropped before sorting, so they can never be first or latest. With
        // dates on the 3rd and 10th, first is the 3rd and latest the 10th.
        val days = checkIns.filter { it.checkIn.date != null }.sortedBy { it.checkIn.date }
        val first = days.firstOrNull()
        val latest = days.lastOrNull()
        // The photo is the image data of the first value the pose map yields, or null when there
        // are no photos or poses.
        fun FDCheckInWrap.photo() = checkIn.photos?.poseMap?.values?.firstOrNull()?.image_data
        // Dates are compared, not objects, so a single check-in, or several on one date, gives an
        // empty list and hides the comparison.
        comparison.setData(if (first == null || latest == null || first.checkIn.date == latest.checkIn.date) emptyList()
        else listOf(HomeProgressionImageCell(first.photo(), latest.photo(), first.checkIn.date, latest.checkIn.date)))
    }

    /**
     * The comparison cell's two dates are handed on as the picker's date and compare date.
     */
    override fun onComparisonClicked(cell: HomeProgressionImageCell) = open(SelectCheckInFragment.newInstance(cell.date, cell.compareDate))

    /** The tracked measurements, each opening its graph. */
    private fun measurements(): List<ProgressionMeasurementModel> = MeasurementUnitUtils.getMeasurable().map {
        // Rebuilt from MeasurementUnitUtils on every call. A measurable with no display name is
        // titled with its firestore key.
        ProgressionMeasurementModel(it.firestoreKey, it.displayName ?: it.firestoreKey, target = it.target, unitType = it.unitType, priority = it.priority)
    }

    /**
     * Added over fl_content_overlay and put on the back stack, so back returns to this tab.
     */
    private fun open(fragment: Fragment) {
        requireActivity().addFragments(fragment, R.id.fl_content_overlay, addToBackStack = true)
    }

    companion object {
        /** The same screen as the tab's content ([forTab]) or opened over the content. */
        fun newInstance(forTab: Boolean = true) = HomeProgressPagerFragment()
    }
}
