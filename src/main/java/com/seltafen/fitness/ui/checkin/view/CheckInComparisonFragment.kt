/*
 * Shows two check-in days side by side. It listens to all of the user's check-ins, takes the
 * measurements of the before day and the after day, and turns their union into cards. The last
 * built list is kept, so Share and a card tap hand the same values on to CheckInShareFragment and
 * ComparisonDetailFragment. Days travel in the arguments as yyyyMMdd strings.
 */
package com.seltafen.fitness.ui.checkin.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.checkin.delegate.MeasurementCardCell
import com.seltafen.fitness.modules.checkin.models.ComparisonValueModel
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.checkin.adapter.ComparisonMeasurementAdapter
import com.seltafen.fitness.ui.contract.addFragments
import com.seltafen.fitness.ui.core.PlainFragment
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.checkin.FDCheckInWrap
import com.seltafen.repository.platform.data.domain.checkin.IFDCheckInRepo
import kotlinx.coroutines.launch

/**
 * Two check-ins compared: each measurement taken on either day, before and after, opening its
 * progression; Share shares the comparison.
 */
class CheckInComparisonFragment : PlainFragment(), ComparisonMeasurementAdapter.CellClickListener {

    private val adapter = ComparisonMeasurementAdapter(this)
    private val before get() = requireArguments().getString(KEY_BEFORE)
    private val after get() = requireArguments().getString(KEY_AFTER)
    /**
     * Rebuilt on each emission and empty until the first one, so pressing Share early passes no
     * measurements.
     */
    private var measurements = emptyList<ComparisonValueModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_check_in_comparison, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // The arguments are yyyyMMdd and are shown as dd MMM yyyy, joined with " - ".
        ViewCompat.requireViewById<TextView>(view, R.id.tvComparisonTitle).text =
            "${DateHelper.formatDate("yyyyMMdd", "dd MMM yyyy", before)} - ${DateHelper.formatDate("yyyyMMdd", "dd MMM yyyy", after)}"
        ViewCompat.requireViewById<RecyclerView>(view, R.id.rvComparison).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        ViewCompat.requireViewById<View>(view, R.id.btnComparisonShare).setOnClickListener {
            open(CheckInShareFragment.newInstance(before, after, measurements))
        }
        // Without a signed-in user the list stays empty, though the title and Share are already
        // set up.
        val userId = UserRepository.currentUser?.id ?: return
        // Collecting in the view lifecycle scope ends with the view, so no update reaches a
        // destroyed view.
        viewLifecycleOwner.lifecycleScope.launch {
            Repo.get<IFDCheckInRepo>().connectAllCheckIns(userId).collect { showMeasurements(it.orEmpty()) }
        }
    }

    private fun showMeasurements(checkIns: List<FDCheckInWrap>) {
        // When several check-ins share a day, the last one in the list wins; a day with no
        // check-in gives an empty map.
        fun on(day: String?) = checkIns.lastOrNull { it.checkIn.date == day }?.checkIn?.measurementsMap.orEmpty()
        val first = on(before)
        val second = on(after)
        val tags = TagsRepository.getTagWrap(TAGS.MEASUREMENTS.value)
        // Takes the keys of either day, each once, with the before day's keys first. A value
        // missing on one side stays null: a waist taken only on the after day has value1 null. The
        // name and unit come from the measurement tags, and the name falls back to the key.
        measurements = (first.keys + second.keys).distinct().map {
            ComparisonValueModel(it, tags?.valueOf(it) ?: it, first[it], second[it], tags?.unitTypeOf(it).orEmpty())
        }
        // Each emission replaces the whole card list.
        adapter.setData(measurements.map { MeasurementCardCell(it) })
    }

    override fun onCellClick(model: ComparisonValueModel) = open(ComparisonDetailFragment.newInstance(model))

    /**
     * Adds the next screen on the container whose id this fragment has.
     */
    private fun open(fragment: androidx.fragment.app.Fragment) = requireActivity().addFragments(fragment, id)

    companion object {
        private const val KEY_BEFORE = "before"
        private const val KEY_AFTER = "after"

        fun newInstance(before: String, after: String) = CheckInComparisonFragment().apply {
            arguments = bundleOf(KEY_BEFORE to before, KEY_AFTER to after)
        }
    }
}
