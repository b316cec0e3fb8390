/*
 * Shows one section of food cells in a RecyclerView, with the section picked by an int mode
 * argument that is compared against SECTION ordinals. viewInitialization sets up the adapter and
 * observes the matching LiveData from the shared NutritionCategoryViewModel. For most sections it
 * switches between the list and an empty-state placeholder, and the search and browse-recipe
 * sections also load more items when the list is scrolled to its end. Adapter and dialog callbacks
 * send taps, long presses, add/remove and alternate actions either to the view model or to
 * FoodDetailActivity and AlternateFoodDialogFragment. Detail results come back through
 * onActivityResult under the same request code, and isLoading decides whether the "no results"
 * placeholder may replace the "searching" one.
 */
package com.seltafen.fitness.nutrition.fragments

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentFoodListBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.nutrition.FoodItemCell
import com.seltafen.fitness.nutrition.SearchCell
import com.seltafen.fitness.nutrition.activities.FoodDetailActivity
import com.seltafen.fitness.nutrition.activities.NutritionCategoryActivity
import com.seltafen.fitness.nutrition.adapters.FoodListAdapter
import com.seltafen.fitness.nutrition.vms.NutritionCategoryViewModel
import com.seltafen.fitness.nutrition.vms.SECTION
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.views.FBError
import com.seltafen.repository.components.UserFoodItemWrap
import com.seltafen.repository.data.Food
import com.seltafen.repository.model.search.SearchFoodItem
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Acts as its own listener: it is passed to FoodListAdapter for cell actions and add/remove
 * events, and it receives the alternate-dialog add/remove callbacks.
 */
class FoodListFragment :
    BaseFragment<NutritionCategoryViewModel, FragmentFoodListBinding>(),
    FragmentNavigation,
    FoodListAdapter.OnCellActionListener,
    FoodListAdapter.AddRemoveMealListener,
    AlternateFoodDialogFragment.AlternateInteractionListener {

    /**
     * Koin's sharedViewModel scopes the view model to the host activity, so every instance of this
     * fragment, one per section, reads and writes the same state, such as
     * foodAddedFromDetailScreen and the deletion marks.
     */
    override val viewModel: NutritionCategoryViewModel by sharedViewModel()

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFoodListBinding {
        return FragmentFoodListBinding.inflate(inflater, container, false)
    }

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // If the binding is gone or there are no arguments at all, nothing is wired. If arguments
        // exist but lack KEY_MODE, getInt yields 0 and the fragment acts as the section whose
        // ordinal is 0.
        val local = _binding ?: return
        val mode = arguments?.getInt(KEY_MODE) ?: return

        // The fragment is passed three times so that the adapter's separate listener roles all
        // call back into it.
        val adapter = FoodListAdapter(this, this, this, true)

        local.recyclerView?.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            this.adapter = adapter
        }

        // Registered for every mode so that isLoading follows the view model's loading flag before
        // any "no results" placeholder is drawn.
        observeLoadingState()
        // The default placeholder uses the no-food-items image and tint; showSearching and
        // showNoResultFound later swap in the no-search-result variant.
        local.noMealAddedView.ivError.setImageResource(FBError.image(FBError.PlaceHolderImage.NO_FOOD_ITEMS))
        local.noMealAddedView.ivError.imageTintList = FBError.tintColor(FBError.PlaceHolderImage.NO_FOOD_ITEMS)?.let { ColorStateList.valueOf(it) }

        setContent(
            local.noMealAddedView.tvTitle,
            TextContent(
                getString(R.string.noFoodItems),
                Font.title.h17,
                Colors.fg.primary
            )
        )

        // Modes are matched by ordinal, so the int passed to instance() must be the ordinal of the
        // intended SECTION constant.
        if (mode == SECTION.NO_TAB.ordinal) {
            setContents(
                local.noMealAddedView.tvSubtitle,
                TextContent(
                    getString(R.string.noRecentsPlaceholder),
                    Font.body.regular,
                    Colors.fg.gray
                )
            )
            // An empty list shows the placeholder and hides the RecyclerView; a non-empty list
            // does the reverse.
            viewModel.noTabCells.observe(viewLifecycleOwner) { cells ->
                Visibility(cells.isEmpty(), local.noMealAddedView.root)
                Visibility(!cells.isEmpty(), local.recyclerView)
                adapter.update(cells)
            }
        } else if (mode == SECTION.MEAL_PLAN.ordinal) {
            // This section never shows the placeholder; it only refreshes the adapter.
            viewModel.mealPlanCells.observe(viewLifecycleOwner) { cells ->
                adapter.update(cells)
            }
        } else if (mode == SECTION.RECENT.ordinal) {
            setContents(
                local.noMealAddedView.tvSubtitle,
                TextContent(
                    getString(R.string.noRecentsPlaceholder),
                    Font.body.regular,
                    Colors.fg.gray
                )
            )
            viewModel.recentCells.observe(viewLifecycleOwner) { cells ->
                Visibility(cells.isEmpty(), local.noMealAddedView.root)
                Visibility(!cells.isEmpty(), local.recyclerView)
                adapter.update(cells)

                // Scroll to the item that was just added from the detail screen
                viewModel.foodAddedFromDetailScreen?.let { food ->
                    val index = cells.indexOfFirst { (it as? FoodItemCell)?.food?.id() == food.id() }
                    if (index > -1) {
                        _binding?.recyclerView?.scrollToPosition(index)
                    }
                    viewModel.foodAddedFromDetailScreen = null
                }
            }
        } else if (mode == SECTION.MY_FOOD.ordinal) {
            setContents(
                local.noMealAddedView.tvSubtitle,
                TextContent(
                    getString(R.string.noManualFoodPlaceholder),
                    Font.body.regular,
                    Colors.fg.gray
                )
            )
            viewModel.myFoodCells.observe(viewLifecycleOwner) { cells ->
                Visibility(cells.isEmpty(), local.noMealAddedView.root)
                Visibility(!cells.isEmpty(), local.recyclerView)
                adapter.update(cells)
            }
        } else if (mode == SECTION.LOCAL_SEARCH.ordinal) {
            viewModel.searchLocalItemCells.observe(viewLifecycleOwner) { cells ->
                adapter.update(cells)
            }
        } else if (mode == SECTION.SEARCH.ordinal) {
            // Each emission resets the scroll to the first row, so a new result set starts at the
            // top. An empty set shows both the placeholder root and its subtitle.
            viewModel.searchApiItemCells.observe(viewLifecycleOwner) { cells ->
                if (cells.isEmpty()) {
                    // Has no effect while isLoading is true, so the "searching" placeholder stays
                    // until loading ends.
                    showNoResultFound()
                }
                Visibility(cells.isEmpty(), local.noMealAddedView.root, local.noMealAddedView.tvSubtitle)
                Visibility(!cells.isEmpty(), local.recyclerView)
                adapter.update(cells)
                local.recyclerView.scrollToPosition(0)
            }

            // Pages more results once the list can't scroll further down (direction 1) and the
            // scroll has settled to idle, but only after serverSearchLiveData holds a non-empty
            // value, so no paging happens before a first search.
            local.recyclerView.addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // If no more items
                    if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (viewModel.serverSearchLiveData.value.isNullOrEmpty()) return
                        viewModel.fetchTrainerFood()
                    }
                }
            })
        } else if (mode == SECTION.BROWSE_RECIPE.ordinal) {
            // The placeholder starts hidden until the first catalog emission decides between it
            // and the list. Its subtitle uses keyToString with the bundled string resource as the
            // fallback.
            Visibility(false, local.noMealAddedView.root)
            setContents(
                local.noMealAddedView.tvSubtitle,
                TextContent(
                    context?.keyToString(
                        "noSearchResultsDescription",
                        R.string.noSearchResultsDescription
                    ),
                    Font.body.regular,
                    Colors.fg.gray
                )
            )
            viewModel.trainerFoodSearchCells.observe(viewLifecycleOwner) { cells ->
                showLoading(false)
                if (cells.isEmpty()) {
                    showNoResultFound()
                }
                Visibility(cells.isEmpty(), local.noMealAddedView.root)
                Visibility(!cells.isEmpty(), local.recyclerView)
                adapter.update(cells)
            }

            // Loads the first catalog page when the view is created; later pages come from the
            // scroll listener below, which has no further guard.
            viewModel.fetchCatalog()

            local.recyclerView.addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // If no more items
                    if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        viewModel.fetchCatalog()
                    }
                }
            })
        }
    }

    companion object {
        /**
         * Argument key for the section mode, also reused as an extra key in the intent sent to the
         * detail screen.
         */
        const val KEY_MODE = "key_mode"

        /**
         * Builds the fragment with its section mode stored in arguments, where viewInitialization,
         * onActivityResult and onDestroy read it.
         */
        fun instance(mode: Int): FoodListFragment {
            val fragment = FoodListFragment()
            val args = Bundle()
            args.putInt(KEY_MODE, mode)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Starts or extends deletion marking only while not already in deletion mode, and only for
     * FoodItemCells whose food is a UserFoodItemWrap. The toggle treats null as unmarked: null
     * becomes true, true becomes false, and false becomes true.
     */
    override fun onCellLongPress(cell: Cell) {
        if (viewModel.isInDeletionMode())
            return
        if (cell !is FoodItemCell) {
            return
        }
        if (cell.food !is UserFoodItemWrap) {
            return
        }
        cell.isMarkedForDeletion = cell.isMarkedForDeletion != true
        viewModel.requestDeletionCells()
    }

    override fun onCellSelected(cell: Cell) {
        if (cell is FoodItemCell) {
            // In deletion mode a tap toggles the mark on user foods, using the same rule as a long
            // press; other foods are ignored. Outside deletion mode it opens the detail screen.
            if (viewModel.isInDeletionMode()) {
                if (cell.food !is UserFoodItemWrap) {
                    return
                }
                cell.isMarkedForDeletion = cell.isMarkedForDeletion != true
                viewModel.requestDeletionCells()
            } else {
                val intent = Intent(activity, FoodDetailActivity::class.java)
                // A copy of the fragment's arguments is filled and passed as the intent extras,
                // so the fragment's own arguments stay as they were. If arguments is null, the
                // intent carries no extras at all.
                val args = arguments?.let { Bundle(it) }
                args?.apply {
                    putParcelable("key_food_item", cell.food)
                    putString("key_selected_date", viewModel.selectedDay)
                    putString("key_selected_category", viewModel.category())
                    // The copy's KEY_MODE value is replaced by the cell's mode when the cell has
                    // one; this fragment's own mode checks keep reading its section mode.
                    cell.mode?.let {
                        putInt(KEY_MODE, it)
                    }
                    intent.putExtras(this)
                }
                // The detail screen's result is matched on this same request code in
                // onActivityResult.
                startActivityForResult(
                    intent,
                    57007
                )
                // Plays a slide transition toward the new screen right after it is started.
                activity?.overridePendingTransition(
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left
                )
            }
        } else if (cell is SearchCell) {
            // The server search runs 300 ms later on the main looper. Nothing cancels it, so
            // repeated taps each queue their own search.
            Handler(Looper.getMainLooper()).postDelayed({
                viewModel.requestServerSearch(cell.query)
            }, 300)
        }
    }

    /**
     * Foods that are SearchFoodItem are skipped. Cells with non-empty altsInfo go through
     * addAltFoodItem, which does nothing when food is null. Any other cell must be a FoodItemCell,
     * or the cast throws ClassCastException.
     */
    override fun onItemAdded(cell: Cell) {
        // If the item is search then
        // Don't need to update the callback
        if (cell is FoodItemCell && cell.food is SearchFoodItem)
            return
        if (cell is FoodItemCell && !cell.altsInfo.isNullOrEmpty())
            cell.food?.let { viewModel.addAltFoodItem(cell, it) }
        else
            viewModel.addFoodItem(cell as FoodItemCell)
    }

    /**
     * Mirrors onItemAdded for removal, with the same cast requirement, but without the
     * SearchFoodItem check.
     */
    override fun onItemRemoved(cell: Cell) {
        if (cell is FoodItemCell && !cell.altsInfo.isNullOrEmpty())
            cell.food?.let { viewModel.removeAltFoodItem(cell, it) }
        else
            viewModel.removeFoodItem(cell as FoodItemCell)
    }

    override fun onItemAlternateClicked(cell: Cell) {
        // Opens the alternate dialog only when arguments exist and the cell is a FoodItemCell with
        // showAlt true and an assigned item whose ref has a path.
        if (arguments != null && cell is FoodItemCell && cell.showAlt == true && cell.assignedFoodItem != null && cell.assignedFoodItem?.ref != null && cell.assignedFoodItem?.ref?.path != null) {

            // A missing weekRef becomes an empty string, and a missing dayIndex becomes 0.
            val weekRef: String = viewModel.weekRef ?: ""
            val day = viewModel.dayIndex ?: 0
            val sdate = viewModel.selectedDay
            val category = cell.category
            val path = cell.assignedFoodItem?.ref?.path ?: ""
            // Collects only the paths of altsInfo entries whose value is above 0. For example,
            // {A→2, B→0} yields [A.path]. The filter runs twice: once to size the list and once to
            // fill it.
            val altsMap: ArrayList<String> = ArrayList(cell.altsInfo.filter { (_, value) -> value > 0 }.size)
            cell.altsInfo.filter { (_, value) -> value > 0 }.forEach { (key, _) ->
                altsMap.add(key.path)
            }
            AlternateFoodDialogFragment.newInstance(
                weekRef,
                day,
                sdate,
                category,
                path,
                altsMap
            ).show(childFragmentManager,   "AlternateFoodDialogFragment")
        }
    }

    /**
     * Handles only results from the detail screen under request code 57007 that ended with
     * RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 57007 && resultCode == Activity.RESULT_OK) {
            val foodItem = data?.getParcelableExtra<Food>("key_food_item")
            val category = data?.getStringExtra("key_selected_category") ?: ""
            // The browse-recipe section reports the added food at once. The other sections report
            // it 500 ms later on the current thread's looper, and nothing is reported if that
            // thread has no looper.
            if (arguments?.getInt(KEY_MODE) == SECTION.BROWSE_RECIPE.ordinal) {
            viewModel.onFoodAddedFromDetailScreen(foodItem, category)
            } else {
                Looper.myLooper()?.let {
                    Handler(it).postDelayed({
                        viewModel.onFoodAddedFromDetailScreen(foodItem, category)
                    }, 500)
                }
            }
            // Finish the activity if the results are from the search or trainer food tab
            val mode = arguments?.getInt(KEY_MODE)
            // For the search and trainer-food sections, a successful add also closes the host
            // screen through onBackPressed.
            if (mode == SECTION.SEARCH.ordinal || mode == SECTION.TRAINER_FOOD.ordinal) {
                activity?.onBackPressed()
            }

            // For local search, tells NutritionCategoryActivity whether the returned food matches
            // any my-food cell by id; a missing my-food list gives false.
            if (arguments?.getInt(KEY_MODE) == SECTION.LOCAL_SEARCH.ordinal) {
                val myFoods = viewModel.myFoodCells.value
                val showAddedIcon =
                    myFoods?.any { (it as? FoodItemCell)?.food?.id() == foodItem?.id() }
                        ?: false
                (activity as? NutritionCategoryActivity)?.updateCategoryPagerItemPosition(
                    showAddedIcon
                )
            }
        }
    }

    private fun observeLoadingState() {
        // Bound to the fragment's lifecycle rather than the view's. A true value shows the
        // "searching" placeholder, while false only clears the flag and leaves the placeholder
        // text for the cell observers to replace.
        viewModel.loading.observe(this) {
            isLoading = it
            if (it) {
                showSearching()
            }
        }
    }

    /**
     * Mirrors the latest loading value and is read only by showNoResultFound.
     */
    private var isLoading = false

    /**
     * Switches the placeholder to the search-result image and a "searching" title, and blanks the
     * subtitle. Each step is skipped when the binding is null.
     */
    private fun showSearching() {
        _binding?.noMealAddedView?.ivError?.setImageResource(FBError.image(FBError.PlaceHolderImage.NO_SEARCH_RESULT))
        _binding?.noMealAddedView?.ivError?.imageTintList = FBError.tintColor(FBError.PlaceHolderImage.NO_SEARCH_RESULT)?.let { ColorStateList.valueOf(it) }

        _binding?.noMealAddedView?.tvTitle?.let {
            setContents(
                it,
                TextContent(
                    getString(R.string.searching),
                    Font.title.h17,
                    Colors.fg.primary
                )
            )
        }

        _binding?.noMealAddedView?.tvSubtitle?.let {
            setContents(
                it,
                TextContent(
                    "",
                    Font.body.regular,
                    Colors.fg.gray
                )
            )
        }
    }

    /**
     * Does nothing while loading. Otherwise it switches the placeholder to the no-search-result
     * image with its title and description.
     */
    private fun showNoResultFound() {
        if (isLoading) {
            return
        }
        _binding?.noMealAddedView?.ivError?.setImageResource(FBError.image(FBError.PlaceHolderImage.NO_SEARCH_RESULT))
        _binding?.noMealAddedView?.ivError?.imageTintList = FBError.tintColor(FBError.PlaceHolderImage.NO_SEARCH_RESULT)?.let { ColorStateList.valueOf(it) }
        _binding?.noMealAddedView?.tvTitle?.let {
            setContents(
                it,
                TextContent(
                    getString(R.string.noSearchResultsTitle),
                    Font.title.h17,
                    Colors.fg.primary
                )
            )
        }

        _binding?.noMealAddedView?.tvSubtitle?.let {
            setContents(
                it,
                TextContent(
                    getString(R.string.noSearchResultsDescription),
                    Font.body.regular,
                    Colors.fg.gray
                )
            )
        }
    }

    /**
     * Search and trainer-food sections notify the shared view model that searching has ended
     * before the fragment is torn down.
     */
    override fun onDestroy() {
        val mode = arguments?.getInt(KEY_MODE)
        if (mode == SECTION.SEARCH.ordinal || mode == SECTION.TRAINER_FOOD.ordinal) {
            viewModel.onSearchClose()
        }
        super.onDestroy()
    }

    /**
     * Called by the alternate dialog, where ref is a cell path. The chosen food is added as an
     * alternate to the first listed FoodItemCell with that path. The call returns quietly if the
     * cell is not a FoodItemCell, the adapter or its items are missing, or no path matches.
     */
    override fun onAltItemAdded(cell: Cell, ref: String) {
        val selectedCell = cell as? FoodItemCell ?: return
        val recyclerAdapter = _binding?.recyclerView?.adapter as? FoodListAdapter ?: return
        val items = recyclerAdapter.items ?: return
        val listCell = items.firstOrNull {
            it is FoodItemCell && it.path == ref
        } as? FoodItemCell
        val food = selectedCell.food
        if (listCell != null && food != null) {
            viewModel.addAltFoodItem(listCell, food)
        }
    }

    /**
     * Mirrors onAltItemAdded, removing the chosen food as an alternate from the first listed cell
     * whose path equals ref.
     */
    override fun onAltItemRemoved(cell: Cell, ref: String) {
        val selectedCell = cell as? FoodItemCell ?: return
        val recyclerAdapter = _binding?.recyclerView?.adapter as? FoodListAdapter ?: return
        val items = recyclerAdapter.items ?: return
        val listCell = items.firstOrNull {
            it is FoodItemCell && it.path == ref
        } as? FoodItemCell
        val food = selectedCell.food
        if (listCell != null && food != null) {
            viewModel.removeAltFoodItem(listCell, food)
        }
    }

}
