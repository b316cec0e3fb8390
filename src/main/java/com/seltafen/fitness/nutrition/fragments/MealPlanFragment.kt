/*
 * Shows one day of a meal plan, or of a supplement plan, as a list of cells under a media header,
 * and lets the user open, add, remove or swap items. newInstance packs the week reference, date,
 * day index and flags into the fragment arguments, and viewInitialization reads them back to
 * choose which view model LiveData to observe. Each emitted cell list has its first banner and
 * title lifted into the header, gets an offset cell prepended, and is pushed into the adapter.
 * Cell callbacks route to detail activities, the alternate-food dialog or document viewers, while
 * add and remove go through the view model and save the day straight away.
 */
package com.seltafen.fitness.nutrition.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentSuggestMealBinding
import com.seltafen.fitness.explore.adapter.MealPlanDetailAdapter
import com.seltafen.fitness.explore.cell.DetailImageBannerCell
import com.seltafen.fitness.explore.cell.DetailTitleCell
import com.seltafen.fitness.explore.cell.HeaderOffsetCell
import com.seltafen.fitness.explore.cell.MealFoodInfoCell
import com.seltafen.fitness.nutrition.DocumentCell
import com.seltafen.fitness.nutrition.FoodItemCell
import com.seltafen.fitness.nutrition.SupplementItemCell
import com.seltafen.fitness.nutrition.activities.FoodDetailActivity
import com.seltafen.fitness.nutrition.activities.SupplementDetailActivity
import com.seltafen.fitness.nutrition.adapters.FoodListAdapter
import com.seltafen.fitness.nutrition.adapters.MealPlanAdapter
import com.seltafen.fitness.nutrition.vms.MealPlanViewModel
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.utils.openDocumentChooser
import com.seltafen.fitness.utils.startBrowserWithUrl
import com.seltafen.fitness.views.HeaderMediaModel
import com.seltafen.fitness.views.HeaderMediaType
import com.seltafen.repository.data.RecipeDocumentType
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.inject

class MealPlanFragment : BaseFragment<MealPlanViewModel, FragmentSuggestMealBinding>(),
    FoodListAdapter.OnCellActionListener, FoodListAdapter.AddRemoveMealListener,
    MealPlanDetailAdapter.MealPlanDetailInteractionListener, FragmentNavigation {
    
    /**
     * Argument keys. The week reference, date and day index keys are literal strings repeated in
     * viewInitialization, openMealPlan and onItemAlternateClicked, so they must be renamed
     * together.
     */
    companion object {
        const val IS_SUPPLEMENT = "key_is_supplement"
        const val CAN_ADD = "key_can_add"
        const val KeySelectedCategory = "KeySelectedCategory"
        
        /**
         * selectedCategory may be null; a blank value is treated as absent when it is read back in
         * viewInitialization.
         */
        fun newInstance(
            weekDocReference: String,
            date: String,
            dayIndex: Int,
            isSupplement: Boolean = false,
            canAdd: Boolean = false,
            selectedCategory: String? = null
        ): MealPlanFragment {
            return MealPlanFragment().apply {
                arguments = Bundle().apply {
                    putString("weekDocReference", weekDocReference)
                    putString("selectedDate", date)
                    putInt("dayIndex", dayIndex)
                    putBoolean(IS_SUPPLEMENT, isSupplement)
                    putBoolean(CAN_ADD, canAdd)
                    putString(KeySelectedCategory, selectedCategory)
                }
            }
        }
    }
    
    /**
     * With LazyThreadSafetyMode.NONE the lazy injection is unsynchronized, so viewModel must only
     * be touched from one thread, here the main thread.
     */
    override val viewModel: MealPlanViewModel by inject(mode = LazyThreadSafetyMode.NONE)
    /**
     * Created in setupRecyclerView; while it is null, the observers below skip the list update but
     * still set the header.
     */
    var adapter: MealPlanAdapter? = null
    /**
     * SystemClock.elapsedRealtime value of the last accepted cell tap, used by onCellSelected to
     * drop taps that come less than 1000 ms later.
     */
    private var lastClickTime: Long = 0
    
    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSuggestMealBinding =
        FragmentSuggestMealBinding.inflate(inflater, container, false)
    
    override fun statusBarParsedColor(): Int? = Colors.bg.default
  
    override fun navigationBarParsedColor(): Int? = Colors.bg.default
   
    /**
     * The header and adapter are set up before any LiveData is observed, so the first emitted cell
     * list finds an adapter to fill and a header to replace.
     */
    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // Without a binding nothing is set up and no observers are registered.
        val binding = _binding ?: return
        binding.root.setBackgroundColor(Colors.bg.primary)
        
        setupHeader()
        setupRecyclerView()
        
        arguments?.let { args ->
            val weekDocReference = args.getString("weekDocReference", "")
            val date = args.getString("selectedDate", "")
            val dayIndex = args.getInt("dayIndex", 0)
            val isSupplement = args.getBoolean(IS_SUPPLEMENT, false)
            val canAdd = args.getBoolean(CAN_ADD, false)
            // A blank category becomes null, the same as a missing one.
            val selectedCategory = args.getString(KeySelectedCategory,null)?.takeIf { it.isNotBlank() }
            
            if (isSupplement) {
                viewModel.supplementCells(weekDocReference, dayIndex).observe(viewLifecycleOwner) {
                    var bannerCell: DetailImageBannerCell? = null
                    it?.let { cells ->
                        bannerCell = cells.filterIsInstance<DetailImageBannerCell>().getOrNull(0)
                        bannerCell?.let { cell ->
                            updateHeaderTitle(cell, cells.filterIsInstance<DetailTitleCell>().getOrNull(0)?.text ?: "")
                        }
                    }
                    // With no banner, the header falls back to a text-only model carrying the
                    // title.
                    if (bannerCell == null) {
                        val title = it!!.filterIsInstance<DetailTitleCell>().getOrNull(0)?.text ?: ""
                        updateHeaderTitle(null, title)
                    }

                    adapter?.let { ad ->
                        val list = it.toMutableList()
                        // The banner is shown in the header, so it is dropped from the list
                        bannerCell?.let { cell ->
                            list.remove(cell)
                        }

                        // The media type is read from the header model that updateHeaderTitle just
                        // set, so the offset cell matches it. Example: [Banner, Title, Food]
                        // becomes [Offset(mediaType), Title, Food].
                        val mediaType = binding.fdHeader.getHeaderModel()?.mediaType ?: HeaderMediaType.NONE
                        val offsetCell = HeaderOffsetCell(mediaType)
                        list.add(0, offsetCell)
                        
                        ad.update(list)
                    }
                }
            } else {
                // The food cells are observed only after the day-wise data for date has emitted;
                // each emission calls cells and observes the LiveData it returns.
                viewModel.dayWise(date).observe(viewLifecycleOwner) {
                    viewModel.cells(weekDocReference, dayIndex).observe(viewLifecycleOwner) {cells ->
                        var bannerCell: DetailImageBannerCell? = null
                        cells?.let {
                            bannerCell = it.filterIsInstance<DetailImageBannerCell>().getOrNull(0)
                            bannerCell?.let { cell ->
                                updateHeaderTitle(cell, it.filterIsInstance<DetailTitleCell>().getOrNull(0)?.text ?: "")
                            }
                        }
                        if (bannerCell == null) {
                            val title = cells!!.filterIsInstance<DetailTitleCell>().getOrNull(0)?.text ?: ""
                            updateHeaderTitle(null, title)
                        }

                        // Same list shaping as the supplement path: drop the banner, then put the
                        // header offset cell at index 0.
                        adapter?.let { ad ->
                            val list = cells.toMutableList()
                            // The banner is shown in the header, so it is dropped from the list
                            bannerCell?.let { cell ->
                                list.remove(cell)
                            }
                            val mediaType = binding.fdHeader.getHeaderModel()?.mediaType ?: HeaderMediaType.NONE
                            val offsetCell = HeaderOffsetCell(mediaType)
                            list.add(0, offsetCell)


                            ad.update(list)
                        }
                    }
                }
            }
            
            // The empty observer keeps recipesMediator active, since a MediatorLiveData only
            // listens to its sources while it has an active observer.
            viewModel.recipesMediator.observe(viewLifecycleOwner) { }
            
            // canAdd switches the button between Save and Add, and also decides what a click does
            // below.
            binding.addMealBtn.setTitle(if (canAdd) getString(R.string.save) else getString(R.string.add))
            binding.addMealBtn.setOnClickListener {
                // In save mode the day-wise data is stored and the hosting activity closed;
                // otherwise a copy of this screen is pushed with canAdd set.
                if (canAdd) {
                    viewModel.saveDayWise()
                    activity?.finish()
                } else {
                    openMealPlan()
                }
            }
        }
    }
    
    /**
     * Each time the fragment is shown again after being hidden, the status and navigation bar
     * colors are applied again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) initStatusAndNavigationBar()
    }
    
    /**
     * Builds an image header from the banner's imageUrl (a null URL becomes an empty string) or a
     * text-only header, and passes status bar color changes reported by the header to
     * setChangedStatusBarColor.
     */
    private fun updateHeaderTitle(bannerCell: DetailImageBannerCell?, title: CharSequence) {
        val binding = _binding ?: return
        binding.fdHeader.setHeaderModel(
            if (bannerCell == null) HeaderMediaModel.getHeaderModel(title.toString())
            else HeaderMediaModel.getImageHeaderMediaModel(title.toString(), bannerCell.imageUrl ?: ""),
            setStatusBarColor = true,
            onStatusBarColorChange = { setChangedStatusBarColor(it) }
        )
    }
    
    /**
     * The header starts as an empty text-only model until the first cell list arrives; its left
     * button triggers back navigation on the activity.
     */
    private fun setupHeader() {
        val binding = _binding ?: return
        binding.fdHeader.setTopLevelViewRef(
            binding.listSuggestedMeal,
            requireActivity() as Activity
        )
        binding.fdHeader.setHeaderModel(HeaderMediaModel.getHeaderModel(""))
        binding.fdHeader.setLeftButton(R.drawable.ic_fd_back) { activity?.onBackPressed() }
    }
    
    private fun setupRecyclerView() {
        val binding = _binding ?: return
        // The fragment is passed three times because it implements the listener interfaces itself.
        adapter = MealPlanAdapter(this, this, this)
        binding.listSuggestedMeal.layoutManager = LinearLayoutManager(requireContext())
        binding.listSuggestedMeal.adapter = adapter
    }
    
    /**
     * Rebuilds arguments from the current ones with canAdd forced to true; the selected category
     * is not passed on, so the new instance gets null for it.
     */
    private fun openMealPlan() {
        arguments?.let { args ->
            addFragments(
                requireActivity() as BaseActivity<*, *>,
                newInstance(
                    args.getString("weekDocReference", ""),
                    args.getString("selectedDate", ""),
                    args.getInt("dayIndex", 0),
                    args.getBoolean(IS_SUPPLEMENT, false),
                    true,
                ),
                R.id.main_content,
                true,
                false,
                true,
                true
            )
        }
    }
    
    /**
     * Debounce example: a tap at 5000 ms is handled and stored; a tap at 5600 ms is dropped; a tap
     * at 6100 ms is handled. A tap on any cell type updates the timestamp, even one neither branch
     * handles.
     */
    override fun onCellSelected(cell: Cell) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) return
        lastClickTime = SystemClock.elapsedRealtime()
        
        when (cell) {
            is FoodItemCell -> {
                if (cell.food == null) return  // Do not open details if food is null

                val intent = Intent(activity, FoodDetailActivity::class.java)
                // The food detail keys are written into this fragment's own arguments bundle,
                // which keeps them afterwards; the whole bundle, including the week reference,
                // date and day index, is copied into the intent extras.
                val bundle = arguments

                val food = cell.food!!
                bundle?.putParcelable("key_food_item", food)
                bundle?.putString("key_selected_date", viewModel.selectedDay)
                bundle?.putString("key_selected_category", cell.category)
                bundle?.putBoolean("key_is_update", cell.isAdded)
                bundle?.putBoolean("key_is_meal_plan", false)
                bundle?.putBoolean("key_save_daywise", true)
                // Index of this cell within the view model's day-wise data, passed so the detail
                // screen can update that entry.
                bundle?.putInt("key_day_wise_index", viewModel.getDayWiseIndex(cell))
                bundle?.let { intent.putExtras(it) }

                // Started for a result; onActivityResult here only delegates to the superclass.
                startActivityForResult(intent, 57007)
                activity?.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
            }

            is SupplementItemCell -> {
                // A supplement without a recipeWrap opens nothing; its remotePath is used as the
                // supplement id.
                val recipeWrap = cell.recipeWrap ?: return
                val supplementId = recipeWrap.remotePath

                val intent = Intent(activity, SupplementDetailActivity::class.java)
                arguments?.let { args ->
                    args.putDouble("supplement_qty", cell.supplement.quantity ?: 0.0)
                    args.putString("supplement_id", supplementId)
                    intent.putExtras(args)
                }

                startActivity(intent)
                activity?.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
            }
        }
    }

  
    
    /**
     * Only delegates to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
    
    /**
     * Only food cells are handled; the change is saved right after it is applied, so each add is
     * stored by itself.
     */
    override fun onItemAdded(cell: Cell) {
        if (cell is FoodItemCell) {
            viewModel.addFoodItem(cell)
            viewModel.saveDayWise()
        }
    }
    
    /**
     * Mirrors onItemAdded: remove, then save at once; other cell types are ignored.
     */
    override fun onItemRemoved(cell: Cell) {
        if (cell is FoodItemCell) {
            viewModel.removeFoodItem(cell)
            viewModel.saveDayWise()
        }
    }
    
    /**
     * The dialog opens only for a food cell with showAlt true and an assigned food reference path;
     * it gets the week, day, date, the cell's category and that path.
     */
    override fun onItemAlternateClicked(cell: Cell) {
        val bundle = arguments ?: return
        
        if (cell is FoodItemCell && cell.showAlt == true) {
            val itemId = cell.assignedFoodItem?.ref?.path ?: return
            val weekDocReference = bundle.getString("weekDocReference", "")
            val dayIndex = bundle.getInt("dayIndex", 0)
            val selectedDate = bundle.getString("selectedDate", "")
            AlternateFoodDialogFragment.newInstance(
                weekId = weekDocReference,
                dayIndex = dayIndex,
                selectedDate = selectedDate,
                category = cell.category,
                foodRef = itemId
            ).show(parentFragmentManager, "AlternateFoodDialogFragment")
        }
    }
    
    /**
     * No action for these callbacks.
     */
    override fun onFoodClicked(cell: MealFoodInfoCell) {}
    
    override fun onCellLongPress(cell: Cell) {}
    /**
     * Documents with a qualified URL open in the browser when their type is LINK and in a document
     * chooser otherwise. Other paths get a fixed base URL prepended and always go to the chooser.
     */
    override fun onFoodDocumentClick(cell: Cell) {
        if (cell is DocumentCell) {
            if (cell.hasQualifiedUrl) {
                val pdfUrl = cell.getDocumentPath()

                if (cell.documentType == RecipeDocumentType.LINK.value) {
                    activity?.let { FragmentActivity ->
                        FragmentActivity.startBrowserWithUrl(pdfUrl)
                    }
                } else {
                    activity?.let { FragmentActivity ->
                        FragmentActivity.openDocumentChooser(pdfUrl)
                    }
                }
            } else {
                val pdfUrl = "https://cdn-files.example/" + cell.getDocumentPath()
                requireActivity().openDocumentChooser(pdfUrl)
            }
        }
    }
}
