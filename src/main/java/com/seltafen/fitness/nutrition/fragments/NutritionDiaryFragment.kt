/*
 * Shows a day's diary list and handles its actions. The cells come from the shared day view model
 * for the week reference, day index and date in the arguments. Taps open other activities, while
 * adds and removes change the view model's working copy and are saved straight away. A second,
 * fragment-scoped view model decides, for the date, whether the grocery button shows; the button
 * starts hidden and its event turns it on or off.
 */
package com.seltafen.fitness.nutrition.fragments

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentSuggestMealBinding
import com.seltafen.fitness.grocery.GroceryActivity
import com.seltafen.fitness.nutrition.AddCategoryCell
import com.seltafen.fitness.nutrition.AddCategoryFoodCell
import com.seltafen.fitness.nutrition.FoodItemCell
import com.seltafen.fitness.nutrition.ManualMacroCell
import com.seltafen.fitness.nutrition.QuickAddTitleCell
import com.seltafen.fitness.nutrition.TitleCell
import com.seltafen.fitness.nutrition.activities.FoodDetailActivity
import com.seltafen.fitness.nutrition.activities.NutritionCategoryActivity
import com.seltafen.fitness.nutrition.activities.QuickMacroAddActivity
import com.seltafen.fitness.nutrition.adapters.FoodListAdapter
import com.seltafen.fitness.nutrition.adapters.NutritionDayAdapter
import com.seltafen.fitness.nutrition.vms.NutritionDayViewModel
import com.seltafen.fitness.nutrition.vms.NutritionOverviewViewModel
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.views.HeaderMediaModel
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.data.TAGS
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The diary tab of a nutrition day: the day's meal categories with what was logged in them. A
 * category's add opens the food picker (another meal's, once picked), quick add the quick macros;
 * foods are added and removed in place. The grocery list opens from here when the plan has foods
 * from this day on.
 */
class NutritionDiaryFragment : BaseFragment<NutritionDayViewModel, FragmentSuggestMealBinding>(),
    FoodListAdapter.OnCellActionListener, FoodListAdapter.AddRemoveMealListener {

    override val viewModel: NutritionDayViewModel by sharedViewModel()
    /**
     * Unlike the shared day view model, this one belongs to this fragment alone.
     */
    private val overviewViewModel: NutritionOverviewViewModel by viewModel()

    /**
     * The date is read on every access, so it follows the current arguments; a missing date gives
     * an empty string.
     */
    private val date: String get() = requireArguments().getString("selectedDate", "")

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentSuggestMealBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        val binding = _binding ?: return
        val args = requireArguments()
        binding.root.setBackgroundColor(Colors.bg.primary)
        binding.fdHeader.setTopLevelViewRef(binding.listSuggestedMeal, requireActivity())
        // The header title converts the date from the yyyyMMdd form into the "EEE, dd MMM" form; a
        // null result becomes an empty title.
        binding.fdHeader.setHeaderModel(HeaderMediaModel.getHeaderModel(DateHelper.formatDate("yyyyMMdd", "EEE, dd MMM", date).orEmpty()))
        binding.fdHeader.setLeftButton(R.drawable.ic_fd_back) { activity?.onBackPressed() }

        // The fragment is passed as every listener, so each tap, add and remove in the list comes
        // back to the handlers below.
        val adapter = NutritionDayAdapter(this, this, this, this)
        binding.listSuggestedMeal.layoutManager = LinearLayoutManager(requireContext())
        binding.listSuggestedMeal.adapter = adapter
        // A MediatorLiveData only watches its sources while it has an active observer; this
        // observer keeps it active and ignores the values.
        viewModel.recipesMediator.observe(viewLifecycleOwner) { }
        viewModel.nutritionDayListCells(args.getString("weekDocReference", ""), args.getInt("dayIndex", 0), date)
            .observe(viewLifecycleOwner) { adapter.update(it) }

        binding.addMealBtn.setTitle(getString(R.string.groceryList))
        // The button stays hidden until the overview view model's visibility event arrives.
        Visibility(false, binding.addMealBtn)
        binding.addMealBtn.setOnClickListener {
            startActivity(Intent(requireContext(), GroceryActivity::class.java).putExtra("selectedDate", date))
        }
        // Observed only to keep it active while the view lives; its values are not used here.
        overviewViewModel.mWeekLive.observe(viewLifecycleOwner) { }
        overviewViewModel.mGroceryVisibilityLive.observe(viewLifecycleOwner, EventObserver { Visibility(it, binding.addMealBtn) })
        overviewViewModel.checkForWeekRange(date)
    }

    override fun onCellSelected(cell: Cell) {
        when (cell) {
            is AddCategoryCell -> {
                // Meal categories come from the tag repository; without them the tap does nothing.
                val tags = TagsRepository.getTagWrap(TAGS.MEAL_CATEGORIES.value) ?: return
                // The keys are sorted by their tag order, and the dialog lists their display
                // values in that same order, so the index of the tapped item maps straight back to
                // a key.
                val meals = tags.hashMap.keys.sortedBy { tags.orderOf(it) }
                AlertDialog.Builder(requireContext())
                    .setItems(meals.map { tags.valueOf(it) }.toTypedArray()) { _, which -> openFoodPicker(meals[which]) }
                    .show()
            }
            is TitleCell -> openFoodPicker(cell.tagKey)
            is AddCategoryFoodCell -> openFoodPicker(cell.tagKey)
            is QuickAddTitleCell -> openQuickMacros(cell.tagKey)
            is ManualMacroCell -> openQuickMacros(cell.category)
            is FoodItemCell -> {
                // A food cell without a food opens nothing.
                val food = cell.food ?: return
                startActivity(Intent(requireContext(), FoodDetailActivity::class.java).apply {
                    putExtra("key_food_item", food)
                    putExtra("key_selected_date", date)
                    putExtra("key_selected_category", cell.category)
                    // These two extras say whether the cell is already logged, and where it sits
                    // in the stored day (-1 when it is not found there).
                    putExtra("key_is_update", cell.isAdded)
                    putExtra("key_save_daywise", true)
                    putExtra("key_day_wise_index", viewModel.getDayWiseIndex(cell))
                })
            }
        }
    }

    private fun openFoodPicker(tag: String) {
        // The picker receives all of this fragment's arguments, including the week reference, day
        // index and date, plus the chosen category under "tag".
        startActivity(Intent(requireContext(), NutritionCategoryActivity::class.java).putExtras(requireArguments()).putExtra("tag", tag))
    }

    private fun openQuickMacros(tag: String) {
        // Quick macros receive only the category and the date, not the week arguments.
        startActivity(Intent(requireContext(), QuickMacroAddActivity::class.java).putExtra("tag", tag).putExtra("selectedDate", date))
    }

    override fun onItemAdded(cell: Cell) {
        // Only food cells can be added from the list; other cells are ignored.
        if (cell is FoodItemCell) {
            viewModel.addFoodItem(cell)
            // Saving right away writes the working copy to the repository and makes it the stored
            // day.
            viewModel.saveDayWise()
        }
    }

    override fun onItemRemoved(cell: Cell) {
        // Both kinds of removal share the save below, while any other cell returns before it, so
        // nothing is written for it.
        when (cell) {
            is FoodItemCell -> viewModel.removeFoodItem(cell)
            is ManualMacroCell -> viewModel.removeManualMacro(cell)
            else -> return
        }
        viewModel.saveDayWise()
    }

    override fun onItemAlternateClicked(cell: Cell) {}
}
