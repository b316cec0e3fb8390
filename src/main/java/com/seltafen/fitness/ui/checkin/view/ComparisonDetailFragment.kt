/*
 * Shows the logs of one compared measurement. The passed ComparisonValueModel asks the view model
 * for its data in measurement view, and each graph update reloads the cells the view model holds.
 * Only DailyEntryCell rows have a delegate, each showing a date and a value.
 */
package com.seltafen.fitness.ui.checkin.view

import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import com.seltafen.fitness.R
import com.seltafen.fitness.common.fragments.FDAppHeaderFragment
import com.seltafen.fitness.databinding.FragmentAppHeaderBinding
import com.seltafen.fitness.modules.checkin.models.ComparisonValueModel
import com.seltafen.fitness.modules.progress.viewmodel.ComparisonDetailViewModel
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.layoutCells.DailyEntryCell
import com.seltafen.repository.util.ProgressViewType
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer
import org.koin.androidx.viewmodel.ext.android.viewModel

/** A compared measurement's logs, latest first, as its comparison detail gives them. */
class ComparisonDetailFragment : FDAppHeaderFragment<ComparisonDetailViewModel>() {

    override val viewModel: ComparisonDetailViewModel by viewModel()

    override fun FragmentAppHeaderBinding.setup() {
        // Fails at once when the model argument is missing; newInstance always sets it.
        val model = requireArguments().getParcelable<ComparisonValueModel>(KEY_MODEL)!!
        setupHeader(model.name.orEmpty(), true)
        // A copy of cellList is handed over on each update, so later changes to the view model's
        // list do not change what the adapter holds.
        viewModel.graphLiveData.observe(viewLifecycleOwner) { onCellsLoaded(viewModel.cellList.toList()) }
        viewModel.getData(ProgressViewType.MEASUREMENT, model)
    }

    override suspend fun FragmentAppHeaderBinding.flowsOnStarted() {}

    override fun adapterDelegates(): List<AdapterDelegate<List<Cell>>> = listOf(
        adapterDelegateLayoutContainer<DailyEntryCell, Cell>(R.layout.item_detail_log) {
            bind {
                // Date and value are shown as the view model's data gives them, with no formatting
                // here.
                ViewCompat.requireViewById<TextView>(itemView, R.id.tvLogDate).text = item.data.date
                ViewCompat.requireViewById<TextView>(itemView, R.id.tvLogValue).text = item.data.value
            }
        }
    )

    companion object {
        private const val KEY_MODEL = "model"

        fun newInstance(model: ComparisonValueModel) = ComparisonDetailFragment().apply { arguments = bundleOf(KEY_MODEL to model) }
    }
}
