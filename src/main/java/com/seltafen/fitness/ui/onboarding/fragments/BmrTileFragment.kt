/*
 * One BMR step of onboarding. The question picked by currentFragmentIndex supplies the title and
 * options. Each option becomes an OptionCell, marked selected when its text is among the stored
 * selections, and TileQuestAdapter shows them. saveDataToFirestore, called from outside, gathers
 * the options still selected and saves them under the question's id through the view model, then
 * tells the activity the step is done.
 */
package com.seltafen.fitness.ui.onboarding.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.databinding.BmrTileFragmentBinding
import com.seltafen.fitness.modules.profile.onboarding.OptionCell
import com.seltafen.fitness.modules.profile.onboarding.interfaces.OnDataSelected
import com.seltafen.fitness.modules.profile.onboarding.interfaces.OnDataUpdated
import com.seltafen.fitness.modules.profile.onboarding.view.stepAbstractfragments.AbstractBmrTileFragment
import com.seltafen.fitness.modules.profile.onboarding.viewmodel.OnBoardingViewModel
import com.seltafen.fitness.questionaire.TileQuestAdapter
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.interfaces.OnCellClickListner

/**
 * A BMR question (activity, diet or goal): one of the trainer's BMR options for its subtype is
 * chosen and saved with its factor.
 */
class BmrTileFragment : AbstractBmrTileFragment<BmrTileFragmentBinding>(), OnCellClickListner,
    TileQuestAdapter.AddTileListener, TileQuestAdapter.TileQuestListener {

    /**
     * Kept from viewInitialization so that saveDataToFirestore has the question's id.
     */
    private var bmrData: OnBoardingViewModel.BmrDataModel? = null
    private var adapter: TileQuestAdapter? = null

    /**
     * Both system bars take the secondary background colour.
     */
    override fun statusBarParsedColor(): Int? = Colors.bg.secondary

    override fun navigationBarParsedColor(): Int? = Colors.bg.secondary

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): BmrTileFragmentBinding {
        return BmrTileFragmentBinding.inflate(inflater, container, false)
    }

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        val binding = _binding ?: return
        // A missing argument reads as index 0.
        val data = getData(arguments?.getInt("currentFragmentIndex", 0) ?: 0)
        bmrData = data
        binding.tvHeader.setContent(TextContent(data.title, Font.body.large, Colors.fg.primary))
        adapter = TileQuestAdapter(this, this, this).apply {
            // An option with no text gets an empty label.
            items = data.options.map { OptionCell(it.text ?: "", it.text in data.selected, optionBmr = it) }
        }
        binding.rvTile.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.rvTile.adapter = adapter
        (activity as? OnDataSelected)?.onDataSelected(true)
    }

    /**
     * The step reports data as selected as soon as its view is built. An empty choice is therefore
     * caught only here: a toast is shown, and nothing is saved or reported.
     */
    fun saveDataToFirestore() {
        // isSelected is compared with true, so a null counts as not chosen. Cells without an
        // optionBmr are dropped.
        val chosen = adapter?.items?.filterIsInstance<OptionCell>()?.filter { it.isSelected == true }
            ?.mapNotNull { it.optionBmr }.orEmpty()
        if (chosen.isEmpty()) {
            showToast(getString(com.seltafen.fitness.ui.R.string.please_enter_something))
            return
        }
        // bmrData is null only if the view was never initialized, in which case the id passed is
        // null.
        viewModel.saveBmrValuesToFirestore(bmrData?.id, chosen)
        (activity as OnDataUpdated).setOnDataUpdated()
    }

    /**
     * The adapter takes this fragment as all three of its listeners. Cell clicks, adding tiles and
     * deleting tiles do nothing on this step.
     */
    override fun onCellClick(cell: Cell) {}

    override fun onAddClicked() {}

    override fun onDelete(optionCell: OptionCell) {}

    override fun onItemAdded(text: String) {}

    companion object {
        fun newInstance(currentFragmentIndex: Int, isSkippingAnimation: Boolean = false): BmrTileFragment {
            return BmrTileFragment().apply {
                arguments = Bundle().apply {
                    putInt("currentFragmentIndex", currentFragmentIndex)
                    putBoolean("is_skipping", isSkippingAnimation)
                }
            }
        }
    }
}
