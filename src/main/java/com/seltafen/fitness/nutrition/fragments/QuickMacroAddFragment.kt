/*
 * Hosts a form for adding quick macros to a category and date. It builds a header and a vertical
 * list whose adapter reports clicks and text edits back here, then passes the "tag" and
 * "selectedDate" arguments to a view model shared with the activity. The view model pushes the
 * full cell list through mFoodCellsLive and single-cell changes through mSingleCellLive. Edits to
 * the protein, fat or carb fields ask it to recompute calories, and saving either finishes the
 * activity or shows a toast.
 */
package com.seltafen.fitness.nutrition.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentQuickMacroAddBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.nutrition.adapters.AddNewMealAdapter
import com.seltafen.fitness.nutrition.vms.QuickMacroAddViewModel
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.utils.dumpError
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.genericCells.BaseButtonCell
import com.seltafen.fitness.ui.genericCells.UserInputCell
import com.seltafen.fitness.ui.genericDelegates.FormCellListener
import com.seltafen.fitness.views.HeaderMediaModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class QuickMacroAddFragment : BaseFragment<QuickMacroAddViewModel, FragmentQuickMacroAddBinding>(),
    AddNewMealAdapter.CellClickListener, FormCellListener {

    private fun autoCalsClicked() {
        viewModel.onAutoCalChanged()
    }

    override val viewModel: QuickMacroAddViewModel by sharedViewModel()
    private var mAdapter: AddNewMealAdapter? = null

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentQuickMacroAddBinding {
        return FragmentQuickMacroAddBinding.inflate(inflater, container, false)
    }

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // Setup stops when no binding exists, because the header, adapter and list all need the
        // bound views.
        if (_binding == null) return

        setupView()
        setupListeners()
        setupViewModelObserver()

        // Missing arguments fall back to empty strings rather than null, so setCategory always
        // receives two strings.
        viewModel.setCategory(arguments?.getString("tag") ?: "", arguments?.getString("selectedDate") ?: "")
    }

    private fun setupView() {

        // The title comes from keyToString through the activity; if the activity is null, the
        // plain resource string is used instead.
        val title = activity?.let { it.keyToString("addCaloriesTitle", R.string.addCaloriesTitle) } ?: getString(R.string.addCaloriesTitle)
        setupHeader(title)
        _binding?.apply {
            root.setBackgroundColor(Colors.bg.secondary)
            // The button cell saves; any other clicked cell toggles automatic calories
            mAdapter = AddNewMealAdapter(emptyList(), this@QuickMacroAddFragment, this@QuickMacroAddFragment) {
                if (it is BaseButtonCell) {
                    onSaveClicked()
                } else {
                    autoCalsClicked()
                }
            }
            rvItems.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            rvItems.adapter = mAdapter

            rvItems.isNestedScrollingEnabled = true
        }
    }

    private fun setupHeader(title: String) {
        _binding?.apply {
            fdHeader.apply {
                setTopLevelViewRef(rvItems, requireActivity())
                setHeaderModel(HeaderMediaModel.getHeaderModel(title), Colors.bg.secondary)
                setLeftButton(R.drawable.ic_fd_back) {
                    activity?.onBackPressed()
                }
            }
        }
    }

    private fun setupListeners() {
        _binding?.apply {
        }
    }

    private fun setupViewModelObserver() {
        viewModel.apply {
            mFoodCellsLive.observe(viewLifecycleOwner, EventObserver {
                mAdapter?.setData(it)
            })

            mSingleCellLive.observe(viewLifecycleOwner, EventObserver {
                if (it is UserInputCell) {
                    // Only an input cell is redrawn. The first list row with the same key gets
                    // notifyItemChanged, so the rest of the list is not reset. Nothing happens
                    // while the adapter is null.
                    mAdapter?.items?.indexOfFirst { item -> item is UserInputCell && it.key == item.key }
                        ?.let { index -> mAdapter?.notifyItemChanged(index) }
                }
            })

            // The empty observer keeps dayWiseLiveData active for as long as the view lives,
            // without reacting to its values.
            dayWiseLiveData.observe(viewLifecycleOwner, {})
        }

    }

    private fun onSaveClicked() {
        // saveQuickMacros reports whether the save went through. On false, the form stays open and
        // shows the no-calories message.
        if(viewModel.saveQuickMacros()) {
            activity?.finish()
        } else {
            showToast(getString(R.string.noCaloriesErrorTitle))
        }
    }

    companion object {
        /**
         * These argument keys must match the ones viewInitialization reads, or the view model gets
         * empty strings.
         */
        fun newInstance(category: String, selectedDay: String): QuickMacroAddFragment {
            return QuickMacroAddFragment().apply {
                arguments = Bundle().apply {
                    putString("tag", category)
                    putString("selectedDate", selectedDay)
                }
            }
        }
    }

    override fun onTextChange(changedText: String, cell: Cell) {
        dumpError("Text Changed $cell", "MEAL")
        if (cell is UserInputCell) {
            // Cell keys are compared with localized resource strings. For example, an edit in the
            // field keyed by the protein string triggers updateCalories, while edits to any other
            // field are only logged.
            if (listOf(getString(R.string.protein), getString(R.string.fat), getString(R.string.carb)).contains(
                    cell.key)) {
                viewModel.updateCalories()
            }
        }
    }

    /**
     * This image-click callback is required by the listener interfaces and does nothing here.
     */
    override fun onImageClicked(cell: Cell) {

    }

    /**
     * Item clicks are handled through the adapter's click lambda instead, so this callback stays
     * empty.
     */
    override fun onItemClick(selectedText: String, cell: Cell, position: Int) {
    }

    override fun onKeyboardNextClicked(position: Int, cell: UserInputCell) {
    }
}
