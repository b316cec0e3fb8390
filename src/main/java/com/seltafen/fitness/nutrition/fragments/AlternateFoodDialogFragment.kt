/*
 * Shows a bottom sheet of alternative food and supplement cells for one meal category, where the
 * user can open, add or remove each one. One of the two newInstance factories builds the
 * arguments, and setupView reads them and hands them to AlternativeFoodViewModel. The view model's
 * food cell events then refill the MealPlanAdapter. Adding or removing goes to an
 * AlternateInteractionListener found in onAttach when there is one; otherwise the change is
 * written through the view model and saved by day.
 */
package com.seltafen.fitness.nutrition.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.common.framents.BaseBottomSheetFragment
import com.seltafen.fitness.databinding.DialogAlternateFoodBinding
import com.seltafen.fitness.explore.adapter.MealPlanDetailAdapter
import com.seltafen.fitness.explore.cell.MealFoodInfoCell
import com.seltafen.fitness.nutrition.FoodItemCell
import com.seltafen.fitness.nutrition.SupplementItemCell
import com.seltafen.fitness.nutrition.activities.FoodDetailActivity
import com.seltafen.fitness.nutrition.activities.SupplementDetailActivity
import com.seltafen.fitness.nutrition.adapters.FoodListAdapter
import com.seltafen.fitness.nutrition.adapters.MealPlanAdapter
import com.seltafen.fitness.nutrition.vms.AlternativeFoodViewModel
import com.seltafen.fitness.nutrition.vms.NutritionCategoryViewModel
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.repository.model.explorehome.ExploreMealPlan
import com.seltafen.repository.util.LaunchSource
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Serves as the adapter's click, long-press, add/remove and meal-plan listener, passing itself
 * three times to MealPlanAdapter.
 */
class AlternateFoodDialogFragment :
        BaseBottomSheetFragment<DialogAlternateFoodBinding>(),
        FragmentNavigation,
        FoodListAdapter.OnCellActionListener,
        FoodListAdapter.AddRemoveMealListener,
        MealPlanDetailAdapter.MealPlanDetailInteractionListener {
    val viewModel: AlternativeFoodViewModel by viewModel()
    /**
     * Koin's sharedViewModel scopes this to the host activity, so the local copy read in setupView
     * comes from state shared with other screens.
     */
    val nutritionCategoryViewModel: NutritionCategoryViewModel by sharedViewModel()
    var mAdapter: MealPlanAdapter? = null
    /**
     * Filled from EXPLORE_FOOD_REF in setupView; falls back to an empty string wherever it is
     * passed on.
     */
    private var foodPathRef: String? = null

    /**
     * When non-null, add and remove are only reported here and nothing is saved by this fragment.
     */
    var onActionListener: AlternateInteractionListener? = null

    interface AlternateInteractionListener {
        fun onAltItemAdded(cell: Cell, ref: String)
        fun onAltItemRemoved(cell: Cell, ref: String)
    }

    /**
     * The activity is checked before the parent fragment, so it wins when both implement the
     * interface; when neither does, any listener assigned earlier is left unchanged.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        when {
            activity is AlternateInteractionListener -> onActionListener = activity as AlternateInteractionListener
            parentFragment is AlternateInteractionListener -> onActionListener = parentFragment as AlternateInteractionListener
        }
    }

    override fun getBindingView(
            inflater: LayoutInflater,
            container: ViewGroup?
    ): DialogAlternateFoodBinding {
        return DialogAlternateFoodBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupListener()
        setupViewModelObserver()
    }

    /**
     * mAdapter is null only if setupView returned early, in which case updates are dropped.
     */
    private fun setupViewModelObserver() {
        viewModel.mFoodCellsLive.observe(viewLifecycleOwner, EventObserver { cells: List<FoodItemCell> ->
            mAdapter?.update(cells)
        })
    }

    /**
     * Without a binding nothing is set up; without arguments the adapter is attached but no
     * category is loaded.
     */
    private fun setupView() {
        val binding = _binding ?: return
        binding.root.setBackgroundColor(Colors.bg.card)
        mAdapter = MealPlanAdapter(this, this, this)
        binding.recyclerView.adapter = mAdapter

        arguments?.let {
            val weekDocRef = it.getString("weekDocReference", "")
            val dayIndex = it.getInt("dayIndex", 0)
            val selectedDate = it.getString("selectedDate", "")
            val category = it.getString(CATEGORY, "")
            val exploreMealPlan = it.getParcelable<Parcelable>(EXPLORE_MEAL_PLAN) as? ExploreMealPlan
            foodPathRef = it.getString(EXPLORE_FOOD_REF, "")
            // The key exists only when the first factory got a non-null selectedAlts list; a null
            // stored list becomes an empty selection.
            if (it.containsKey(SELECTED_ALTS)) {
                val alts = it.getStringArrayList(SELECTED_ALTS) ?: emptyList<String>()
                viewModel.setSelectedAlts(alts.toMutableList())
                viewModel.setCachedLocalCopy(nutritionCategoryViewModel.localCopy())
            }
            // A plan present means explore mode. Otherwise the day-based call is used with
            // defaults, so newInstance("Breakfast", null, "r") leads to setCategory("Breakfast",
            // "", "", 0, "r").
            if (exploreMealPlan != null) {
                viewModel.setCategory(category, exploreMealPlan, foodPathRef)
            } else {
                viewModel.setCategory(category, selectedDate, weekDocRef, dayIndex, foodPathRef ?: "")
            }
        }
    }

    override fun onCellSelected(cell: Cell) {
        if (cell is FoodItemCell) {
            cell.food?.let {
                val intent = Intent(activity, FoodDetailActivity::class.java)
                arguments?.let { bundle ->
                    bundle.putParcelable("key_food_item", it)
                    // Day-based mode sends date, category and index. Saving by day is requested
                    // only when no selected alternatives were passed in.
                    if (viewModel.mExploreMealPlan == null) {
                        bundle.putString("key_selected_date", viewModel.selectedDay)
                        bundle.putString("key_selected_category", cell.category)
                        bundle.putBoolean("key_is_update", cell.isAdded)
                        bundle.putBoolean("key_is_meal_plan", false)
                        bundle.putBoolean("key_save_daywise", arguments?.containsKey(SELECTED_ALTS) != true)
                        bundle.putInt("key_day_wise_index", viewModel.getDayWiseIndex(cell))
                    } else {
                        // Explore mode uses today's date in yyyyMMdd form instead of the view
                        // model's selected day.
                        bundle.putString("key_selected_date", DateHelper.getCurrentDate("yyyyMMdd"))
                        bundle.putString("source", LaunchSource.EXPLORE.value)
                    }
                    bundle.putBoolean("key_source_alt", true)
                    intent.putExtras(bundle)
                }

                // 57007: request code for the food detail result
                if (arguments?.containsKey(SELECTED_ALTS) == true) {
                    parentFragment?.startActivityForResult(intent, 57007)
                    dismissAllowingStateLoss()
                } else {
                    startActivityForResult(intent, 57007)
                }
                activity?.overridePendingTransition(R.anim.slide_in_from_bottom, 0)
            }
        } else if (cell is SupplementItemCell) {
            // Supplement cells open only when a remote path exists; a missing quantity is sent as
            // 0.0.
            cell.recipeWrap?.remotePath?.let {
                val intent = Intent(activity, SupplementDetailActivity::class.java)
                arguments?.let { b ->
                    b.putDouble("supplement_qty", cell.supplement.quantity ?: 0.0)
                    b.putString("supplement_id", it)
                    intent.putExtras(b)
                }

                startActivity(intent)
                activity?.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
            }
        }
    }

    override fun onCellLongPress(cell: Cell) {
    }

    override fun onFoodDocumentClick(cell: Cell) {

    }

    override fun onItemAlternateClicked(cell: Cell) {
    }


    /**
     * With a listener, only the cell's flag changes before the listener is told; without one, the
     * view model adds the item and saveDayWise persists it. Non-food cells are ignored.
     */
    override fun onItemAdded(cell: Cell) {
        if (cell is FoodItemCell) {
            if (onActionListener != null) {
                cell.isAdded = true
                onActionListener?.onAltItemAdded(cell, foodPathRef ?: "")
            } else {
                viewModel.addFoodItem(cell)
                viewModel.saveDayWise()
            }

            // The whole list is redrawn so that the changed isAdded state shows on the cell.
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Mirrors onItemAdded: it clears the flag and notifies the listener, or it removes the item
     * through the view model and saves.
     */
    override fun onItemRemoved(cell: Cell) {
        if (cell is FoodItemCell) {
            if (onActionListener != null) {
                cell.isAdded = false
                onActionListener?.onAltItemRemoved(cell, foodPathRef ?: "")
            } else {
                viewModel.removeFoodItem(cell)
                viewModel.saveDayWise()
            }

            mAdapter?.notifyDataSetChanged()
        }
    }

    private fun setupListener() {}

    companion object {
        const val CATEGORY = "selected_cat"
        const val SELECTED_ALTS = "selected_alts"
        const val EXPLORE_MEAL_PLAN = "explore_meal_plan"
        const val EXPLORE_FOOD_REF = "explore_food_ref"

        /**
         * Builds the day-based arguments. Leaving selectedAlts null omits SELECTED_ALTS, which
         * turns on day-wise saving from the detail screen.
         */
        fun newInstance(
                weekId: String,
                dayIndex: Int,
                selectedDate: String,
                category: String,
                foodRef: String,
                selectedAlts: List<String>? = null
        ): AlternateFoodDialogFragment {
            val fragment = AlternateFoodDialogFragment()
            val args = Bundle()
            args.putString("weekDocReference", weekId)
            args.putInt("dayIndex", dayIndex)
            args.putString("selectedDate", selectedDate)
            args.putString(CATEGORY, category)
            args.putString(EXPLORE_FOOD_REF, foodRef)

            if (selectedAlts != null)
                args.putStringArrayList(SELECTED_ALTS, ArrayList(selectedAlts))

            fragment.arguments = args
            return fragment
        }

        /**
         * Builds the explore arguments without week, day or date keys; if the plan is null,
         * setupView falls back to the day-based path with empty defaults.
         */
        fun newInstance(category: String, exploreMealPlan: ExploreMealPlan? = null, foodRef: String): AlternateFoodDialogFragment {
            val fragment = AlternateFoodDialogFragment()
            val args = Bundle()
            args.putString(CATEGORY, category)
            args.putParcelable(EXPLORE_MEAL_PLAN, exploreMealPlan)
            args.putString(EXPLORE_FOOD_REF, foodRef)

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Does nothing when the view has not been created yet or has already been destroyed.
     */
    protected fun setTitle(title: String) {
        _binding?.let {
            it.title.text = title
        }
    }

    override fun onFoodClicked(cell: MealFoodInfoCell) {
    }
}
