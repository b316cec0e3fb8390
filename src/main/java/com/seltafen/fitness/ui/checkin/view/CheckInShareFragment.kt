/*
 * Lets the user pick one measurement to show with a shared comparison. The passed measurements
 * become before and after photo models for the view model, which builds the overlay cells. The
 * Share button builds a text from both days and the chosen measurement. The selection lives on the
 * overlay models in the view model, so it survives a rebuilt view for as long as the view model
 * lives.
 */
package com.seltafen.fitness.ui.checkin.view

import android.content.Intent
import androidx.core.os.bundleOf
import com.seltafen.fitness.R
import com.seltafen.fitness.common.adapterDelegates.BaseButtonDelegate
import com.seltafen.fitness.common.fragments.FDAppHeaderFragment
import com.seltafen.fitness.databinding.FragmentAppHeaderBinding
import com.seltafen.fitness.modules.checkin.delegate.ShareOverlayCell
import com.seltafen.fitness.modules.checkin.models.ComparePhotosModel
import com.seltafen.fitness.modules.checkin.models.ComparisonValueModel
import com.seltafen.fitness.modules.checkin.viewmodel.CheckInShareViewModel
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.utils.NumberFormatter
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.checkin.adapter.delegates.shareHeaderDelegate
import com.seltafen.fitness.ui.checkin.adapter.delegates.shareOverlayDelegate
import com.seltafen.fitness.ui.genericCells.BaseButtonCell
import com.seltafen.repository.components.localUnit
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Sharing a comparison of two check-ins: the measurement overlay to show with it (of those taken
 * before), and Share, which hands the days and the chosen measurement to the system share sheet.
 */
class CheckInShareFragment : FDAppHeaderFragment<CheckInShareViewModel>() {

    override val viewModel: CheckInShareViewModel by viewModel()
    /**
     * Read from the arguments on each access; a missing list gives an empty one.
     */
    private val measurements get() = requireArguments().getParcelableArrayList<ComparisonValueModel>(KEY_MEASUREMENTS).orEmpty()

    override fun FragmentAppHeaderBinding.setup() {
        setupHeader(getString(R.string.share), true)
        // The overlay list is built only once per view model, so a recreated view keeps the user's
        // choice.
        if (viewModel.getOverlayList().isEmpty()) {
            // Each side maps firestoreKey to its value and leaves out measurements not taken that
            // day: a weight taken only after is absent from the before map.
            viewModel.setPhotoMapAndGenerateCellList(hashMapOf(
                "before" to ComparePhotosModel(measurements.mapNotNull { m -> m.value1?.let { m.firestoreKey to it } }.toMap()),
                "after" to ComparePhotosModel(measurements.mapNotNull { m -> m.value2?.let { m.firestoreKey to it } }.toMap())
            ))
        }
        // The Share button is added after the overlays, as the last row.
        onCellsLoaded(viewModel.getOverlayList() + BaseButtonCell(getString(R.string.share)))
    }

    override suspend fun FragmentAppHeaderBinding.flowsOnStarted() {}

    override fun adapterDelegates(): List<AdapterDelegate<List<Cell>>> = listOf(
        shareHeaderDelegate(),
        shareOverlayDelegate { picked ->
            viewModel.getOverlayList().filterIsInstance<ShareOverlayCell>().forEach { it.model.isSelected = it == picked }
            adapter?.notifyDataSetChanged()
        },
        BaseButtonDelegate { share() }
    )

    private fun share() {
        val days = listOf(KEY_BEFORE, KEY_AFTER).map { DateHelper.formatDate("yyyyMMdd", "dd MMM yyyy", requireArguments().getString(it)) }
        // With no selection the key is null, and the text holds only the days.
        val overlay = viewModel.getOverlayList().filterIsInstance<ShareOverlayCell>().firstOrNull { it.model.isSelected }?.model?.key
        // The text is the day range, then a line of the name, before → after in local units (a
        // missing value shown as -), and the unit. trim removes the trailing space when the unit
        // is empty.
        val text = listOfNotNull(days.joinToString(" - "), measurements.firstOrNull { it.firestoreKey == overlay }?.let { m ->
            val unit = m.unitType.localUnit()
            "${m.name}: ${listOf(m.value1, m.value2).joinToString(" → ") { v -> v?.let { NumberFormatter.formatNumber(it.localUnit(m.unitType)) } ?: "-" }} $unit".trim()
        }).joinToString("\n")
        // Plain text goes through the chooser, so the user picks the receiving app each time.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(send, getString(R.string.share)))
    }

    companion object {
        private const val KEY_BEFORE = "before"
        private const val KEY_AFTER = "after"
        private const val KEY_MEASUREMENTS = "measurements"

        fun newInstance(before: String?, after: String?, measurements: List<ComparisonValueModel>) = CheckInShareFragment().apply {
            // Stored as an ArrayList copy, the list type that measurements reads back.
            arguments = bundleOf(KEY_BEFORE to before, KEY_AFTER to after, KEY_MEASUREMENTS to ArrayList(measurements))
        }
    }
}
