/*
 * Lets the user pick alternate foods for grocery items, in either a same-day or a different-day
 * view. On open, it copies the activity's saved selections into a local map, starts in same-day
 * mode and asks the shared activity view model for cells built from that map. Each mode change or
 * alternate tap sends the map back to request a fresh list. Each list that arrives gets a leading
 * separator and three trailing empty cells. Save writes the map into the activity view model,
 * rebuilds the grocery cells and leaves the screen.
 */
package com.seltafen.fitness.grocery.framents

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentGroceryAlternatesBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.grocery.adapters.GroceryAlternatesAdapter
import com.seltafen.fitness.modules.grocery.EmptyCell
import com.seltafen.fitness.modules.grocery.GroceryAltFoodCell
import com.seltafen.fitness.modules.grocery.GroceryAlternateHeader
import com.seltafen.fitness.modules.grocery.GroceryCell
import com.seltafen.fitness.modules.grocery.model.GroceryAlternateModes
import com.seltafen.fitness.modules.grocery.viewmodel.GroceryAlternatesFragmentViewModel
import com.seltafen.fitness.modules.grocery.viewmodel.GroceryViewModel
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.ui.genericCells.SeparatorCell
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class GroceryAlternatesFragment :
    BaseFragment<GroceryAlternatesFragmentViewModel, FragmentGroceryAlternatesBinding>(),
    FragmentNavigation, GroceryAlternatesAdapter.GroceryAltCellClickListener {

    /**
     * Scoped to this fragment. It tracks the current alternate mode and emits the header cell
     * watched in setupViewModelObserver.
     */
    override val viewModel by viewModel<GroceryAlternatesFragmentViewModel>()
    /**
     * Shared with the host activity. It owns the committed selections and builds the alternate
     * cell lists.
     */
    val activityViewModel by sharedViewModel<GroceryViewModel>()

    var mAdapter: GroceryAlternatesAdapter? = null
    /**
     * Draft selections, mapping a cell id to the chosen food id. They reach activityViewModel only
     * when Save is tapped.
     */
    val selectedAltHash = HashMap<String, String>()

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentGroceryAlternatesBinding {

        return (FragmentGroceryAlternatesBinding.inflate(
            inflater,
            container,
            false
        ))
    }

    override fun statusBarParsedColor(): Int? {
        return Colors.bg.default
    }

    override fun navigationBarParsedColor(): Int? {
        return Colors.bg.default
    }

    /**
     * setupView runs first because it creates mAdapter. The observers write through mAdapter?., so
     * a list delivered before the adapter existed would be dropped.
     */
    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        setupView()
        setupListener()
        setupViewModelObserver()
    }

    private fun setupView() {
        _binding?.run {

            root.setBackgroundColor(Colors.bg.secondary)
            cvHeader.setBackgroundColor(Colors.bg.default)
            headerBorder.setBackgroundColor(Colors.strokes.toolbar)

            TextViewCompat.setCompoundDrawableTintList(
                tvHeaderTitle,
                ColorStateList.valueOf(Colors.toolbar)
            )

            // Copies every entry whose lookup is non-null. Edits to the draft then leave the
            // activity's map untouched until Save.
            activityViewModel.mGrocerySelectedAltHash.keys.forEach {
                activityViewModel.mGrocerySelectedAltHash[it]?.apply {
                    selectedAltHash[it] = this
                }
            }

            setupRecyclerView()

            // Every opening starts in same-day mode, whatever mode was shown last time.
            viewModel.changeAlternateMode(GroceryAlternateModes.SAME_DAY)
            activityViewModel.postScreenHeader(true)
        }

    }

    private fun setupRecyclerView() {
        _binding?.run {
            rvGrocery.layoutManager = LinearLayoutManager(rvGrocery.context)
            mAdapter = GroceryAlternatesAdapter(this@GroceryAlternatesFragment)
            rvGrocery.adapter = mAdapter

            btnSave.setTitle(requireContext().keyToString("save"))
        }
    }

    private fun setupListener() {

        _binding?.run {
            // An empty listener makes the root clickable. Taps on blank areas are then consumed
            // here instead of reaching views behind the fragment.
            root.setOnClickListener {
                //no-op
            }
            tvHeaderTitle.setSafeOnClickListener {
                // The new mode comes back through mHeaderView, and that path updates the title and
                // reloads the list.
                viewModel.changeAlternateMode()
            }

            btnSave.setSafeOnClickListener {
                // Writes every draft choice, then rebuilds the main grocery cells before going
                // back, so the list behind shows the new alternates.
                selectedAltHash.keys.forEach {
                    selectedAltHash[it]?.let { altId ->
                        activityViewModel.setSelectedAlt(it, altId)
                    }
                }
                activityViewModel.getGroceryCells()
                activity?.onBackPressed()

            }

        }

    }

    private fun setupViewModelObserver() {
        viewModel.mHeaderView.observe(viewLifecycleOwner) { cell ->
            (cell as? GroceryAlternateHeader)?.apply {
                updateAlternateMode(this)
            }
        }

        activityViewModel.mGroceryDiffAltCellsLive.observe(viewLifecycleOwner, EventObserver { cell ->
            val items = cell.toMutableList()
            // Example: four different-day cells become eight rows. The separator sits at index 0,
            // the four cells at 1 to 4, and empty cells at 5 to 7.
            items.add(
                0,
                SeparatorCell(
                    Theme.sectionSeparatorHeader,
                    separatorColor = Colors.track()

                )
            )
            items.add(EmptyCell())
            items.add(EmptyCell())
            items.add(EmptyCell())
            mAdapter?.updateItems(items)

        })

        activityViewModel.mGrocerySameAltCellsLive.observe(viewLifecycleOwner, EventObserver { cell ->
            val items = cell.toMutableList()
            // Same padding as the different-day list: separator first, three empty cells last.
            items.add(
                0, SeparatorCell(
                    Theme.sectionSeparatorHeader,
                    separatorColor = Colors.track()
                )
            )
            items.add(EmptyCell())
            items.add(EmptyCell())
            items.add(EmptyCell())
            mAdapter?.updateItems(items)
        })
    }

    private fun updateAlternateMode(alternateMode: GroceryAlternateHeader) {
        _binding?.run {
            // Any mode other than SAME_DAY gets the different-day title.
            tvHeaderTitle.setContent(
                TextContent(
                    if (alternateMode.mode == GroceryAlternateModes.SAME_DAY)
                        getString(R.string.groceryListAltForDaysTitle)
                    else
                        getString(R.string.groceryListAltForDiffTitle),
                    Font.body.regularHeavy.font,
                    Colors.fg.primary
                )
            )

            // The list reload follows the same mode split as the title and passes the current
            // draft map.
            if (alternateMode.mode == GroceryAlternateModes.SAME_DAY) {
                activityViewModel.getSameDayGroceryAltCells(selectedAltHash)
            } else {
                activityViewModel.getDiffDayGroceryAltCells(selectedAltHash)
            }

        }
    }

    override fun onAlternateChanged(cell: GroceryAltFoodCell) {
        // Overwrites any earlier choice for this cell, so each cell keeps at most one alternate.
        // The list is then rebuilt so its rows show the new choice.
        selectedAltHash[cell.id] = cell.food.id()
        // Reads the mode from viewModel.currentAlternateMode rather than from the last header
        // cell.
        if (viewModel.currentAlternateMode == GroceryAlternateModes.SAME_DAY) {
            activityViewModel.getSameDayGroceryAltCells(selectedAltHash)
        } else {
            activityViewModel.getDiffDayGroceryAltCells(selectedAltHash)
        }
    }

    override fun onDestroyView() {
        // Restores the filter CTA flag and posts the header without the true argument, reversing
        // postScreenHeader(true) from setupView.
        activityViewModel.showFilterCta = true
        activityViewModel.postScreenHeader()
        super.onDestroyView()
    }
    companion object {
        /**
         * Gives the fragment an empty Bundle as its arguments.
         */
        fun newInstance(): GroceryAlternatesFragment {
            return GroceryAlternatesFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
