/*
 * Lets the user pick food items for one meal category of a day, then save them to that day. The
 * screen has three modes, and the current mode is shown by what sits in the pager: the category
 * tab pager (meal plan, recent, my food), a local search fragment shown in place of the pager, or
 * the server query search pager. Setup reads the intent extras into the view model, and from then
 * on LiveData observers switch visibility and adapters. Back handling leaves query search first,
 * then deletion mode, then closes the screen. Results from the custom meal and barcode screens add
 * items to the selection.
 */
package com.seltafen.fitness.nutrition.activities

import android.animation.LayoutTransition
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ActivityNutritionCategoryBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.mlkit.BarcodeActivity
import com.seltafen.fitness.nutrition.adapters.CategoryPagerAdapter
import com.seltafen.fitness.nutrition.adapters.FoodQuerySearchPagerAdapter
import com.seltafen.fitness.nutrition.fragments.FoodListFragment
import com.seltafen.fitness.nutrition.vms.NutritionCategoryViewModel
import com.seltafen.fitness.nutrition.vms.SECTION
import com.seltafen.fitness.support.extension.hideKeyboard
import com.seltafen.fitness.support.extension.showShortToast
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseScopeActivity
import com.seltafen.fitness.views.DialogPopup
import com.seltafen.fitness.views.FDTab
import com.seltafen.fitness.views.FDTabBar
import com.seltafen.fitness.views.tabbedConfig
import com.seltafen.repository.core.FoodRecipeRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserFoodItemRepository
import com.seltafen.repository.hubspot.HubSpotManager
import com.seltafen.repository.model.search.SearchFoodItem
import kotlin.math.max
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Most screen state lives in viewModel; the activity keeps only the pager's current adapter, the
 * remembered category tab position and a cached query search adapter.
 */
class NutritionCategoryActivity :
    BaseScopeActivity<NutritionCategoryViewModel, ActivityNutritionCategoryBinding>(),
    FragmentNavigation {

    /**
     * Created on the first category attach and reused every later time, so the suggested-meal and
     * search-tab flags passed to its constructor are fixed at that first attach.
     */
    private lateinit var categoryPagerAdapter: CategoryPagerAdapter
    /**
     * Tab restored whenever the category pager is shown again; it starts at 0, the first tab, and
     * changes only through updateCategoryPagerItemPosition.
     */
    private var categoryPagerItemPosition: Int = 0
    override val viewModel: NutritionCategoryViewModel by viewModel()

    // Reused while the requested query segment stays the same
    private var foodQuerySearchPagerAdapter: FoodQuerySearchPagerAdapter? = null

    /**
     * The status bar and the navigation bar both use the default background colour, matching the
     * action bar and search area.
     */
    override fun statusBarParsedColor(): Int? = Colors.bg.default

    override fun navigationBarParsedColor(): Int? = Colors.bg.default

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the binding is not available, the whole setup is skipped.
        val binding = _binding ?: return

        binding.root.setBackgroundColor(Colors.bg.primary)
        binding.mockActionBar.setBackgroundColor(Colors.bg.default)

        // Search bar
        binding.searchLayout.setBackgroundColor(Colors.bg.default)

        // Tab bar
        binding.tabLayout.setBackgroundColor(Colors.bg.default)
        binding.tabSeparator.setBackgroundColor(Colors.strokes.regular)

        // Close search icon
        binding.closeSearch.setColorFilter(Colors.fg.light)

        // Search input area
        binding.etSearch.setBackgroundColor(Colors.bg.translucent)
        // Search icon tint
        val searchIcon = ContextCompat.getDrawable(this, R.drawable.ic_search)
        // getDrawable can return null, and then the field shows no leading icon.
        searchIcon?.setTint(Colors.fg.light)
        binding.etSearch.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null)
        binding.etSearch.setHintTextColor(Colors.fg.light)
        binding.etSearch.setTextColor(Colors.fg.primary)
        binding.etSearch.setContent(TextContent(null, Appearance.input.field, Colors.input))

        // All observers and click listeners are wired only when the intent carries extras; without
        // extras the screen is styled but inert.
        intent.extras?.let { bundle ->
            val weekRef = bundle.getString("weekDocReference", "")
            val tag = bundle.getString("tag", "")
            val index = bundle.getInt("dayIndex", 0)
            val selectedDate = bundle.getString("selectedDate", "")

            viewModel.weekRef = weekRef
            viewModel.dayIndex = index

            // Scan is hidden only when the flag is true; a missing trainer or flag leaves it
            // visible.
            TrainerRepository.trainer?.trainer?.features?.noBarcodeScanning?.let { disabled ->
                if (disabled) {
                    Visibility(false,binding.ivScan)
                }
            }

            // The local search list fragment is added up front into its container, which stays
            // hidden until local results arrive.
            supportFragmentManager.beginTransaction()
                .add(R.id.localSearchContainer, FoodListFragment.instance(SECTION.LOCAL_SEARCH.ordinal))
                .commit()

            binding.saveFoodItems.setTitle(
                keyToString("save").trim()
            )
            binding.cvBadgeText.setCardBackgroundColor(Colors.tints.meal)

            // Observed so the mediator stays active
            viewModel.recipesMediator.observe(this) { }

            // Cells are observed only after the day data first emits; the first cells emission
            // attaches the category pager, and later ones only refresh the save button.
            viewModel.dayWise(selectedDate, tag).observe(this) {
                viewModel.cells(weekRef, index, tag).observe(this) {
                    if (binding.pager.adapter == null) attachCategoryPagerAdapter()
                    refreshSaveButton(binding.pager.currentItem)
                }
                viewModel.headerLiveData.observe(this) { header ->
                    binding.etSearch.hint = header
                }

                // INVISIBLE keeps the badge's layout space, unlike the Visibility call; max clamps
                // a negative count, so -1 displays as "0".
                viewModel.selectedCells.observe(this) { itemCount ->
                    if (itemCount > 0) {
                        Visibility(true, binding.badgeContainer)
                    } else {
                        binding.badgeContainer.visibility = View.INVISIBLE
                    }
                    binding.tvBadgeText.setContents(
                        TextContent(
                            max(0, itemCount).toString(),
                            Font.body.infoHeavy.font,
                            Colors.primaryFg
                        )
                    )
                }
            }

            // A non-empty list means deletion mode: only the delete icon shows. Scan returns only
            // outside deletion mode when barcode scanning is not disabled, and the badge only when
            // at least one item is selected.
            viewModel.deletionModeLiveData.observe(this) { cells ->
                Visibility(cells.isNotEmpty(), binding.ivDelete)
                Visibility(cells.isEmpty(), binding.ivAdd, binding.etSearch, binding.closeSearch)
                Visibility(
                    cells.isEmpty() && TrainerRepository.trainer?.trainer?.features?.noBarcodeScanning != true,
                    binding.ivScan
                )
                Visibility(cells.isEmpty() && (viewModel.selectedCells.value ?: 0) > 0, binding.badgeContainer)
            }

            // Each server search result switches to the query pager and disables scan and add;
            // onBackPressed restores both.
            viewModel.serverSearchLiveData.observe(this) {
                Visibility(false, binding.saveFoodItems)
                hideKeyboard()
                attachFoodQuerySearchPagerAdapter()
                binding.ivScan.visibility = View.INVISIBLE
                binding.ivAdd.visibility = View.INVISIBLE
                binding.ivScan.isEnabled = false
                binding.ivAdd.isEnabled = false
            }

            viewModel.selectedTabLiveData.observe(this) { position ->
                // Don't reset unless we are actually on the main category adapter
                if (binding.pager.adapter !is FoodQuerySearchPagerAdapter) {
                    // Clearing posts an empty local result list, and its observer then re-attaches
                    // the category pager.
                    clearSearchField()
                    position?.let { binding.pager.currentItem = it }
                }
            }

            viewModel.loading.observe(this) { isLoading ->
                showLoading(isLoading)
            }

            // Observe local search results to toggle layout
            viewModel.searchLocalItemCells.observe(this) { cells ->
                if (cells.isNullOrEmpty()) attachCategoryPagerAdapter()
                else attachLocalSearchView()
            }

            // While the query pager is shown, typing is not forwarded to the view model. Otherwise
            // every change becomes a local search request, and clearing the text first restores
            // the category pager at the remembered tab.
            binding.etSearch.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (binding.pager.adapter !is FoodQuerySearchPagerAdapter) {
                        if (s.isNullOrEmpty()) {
                            attachCategoryPagerAdapter()
                            binding.pager.setCurrentItem(this@NutritionCategoryActivity.categoryPagerItemPosition, false)
                            refreshSaveButton(binding.pager.currentItem)
                        }
                        viewModel.requestSearchQuery(s.toString())
                    }
                    Visibility(!s.isNullOrEmpty(), binding.closeSearch)
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            // The IME search key starts a server search only when the query pager is already
            // shown; otherwise it just hides the keyboard. Returning true consumes the action.
            binding.etSearch.setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (binding.pager.adapter is FoodQuerySearchPagerAdapter) {
                        viewModel.requestServerSearch(v?.text.toString())
                    }
                    hideKeyboard()
                    true
                } else false
            }

            binding.closeSearch.setOnClickListener {
                hideKeyboard()
                // Clearing the text fires the watcher, which forwards the empty query only outside
                // query search mode, so the explicit request below also covers the query pager
                // case.
                binding.etSearch.setText("")
                binding.etSearch.clearFocus()
                viewModel.requestSearchQuery("")
            }

            // Opens the custom meal editor for a new item; the returned path is handled in
            // onActivityResult under this same request code.
            binding.ivAdd.setOnClickListener {
                val intent = Intent(this, CustomMealActivity::class.java)
                intent.putExtra("is_edit_mode", false)
                startActivityForResult(intent, 48813)
            }

            binding.ivDelete.setOnClickListener {
                viewModel.saveDeletion()
            }

            // The barcode screen gets the selected day and category and returns a SearchFoodItem,
            // which onActivityResult saves under the current category.
            binding.ivScan.setOnClickListener {
                val intent = Intent(this, BarcodeActivity::class.java)
                intent.putExtra("key_selected_date", viewModel.selectedDay)
                intent.putExtra("key_selected_category", viewModel.category())
                startActivityForResult(intent, 57005)
            }

            // Saving happens only when the view model reports a change to the day; it then logs
            // the event, saves and closes through finish, which adds the slide animation.
            binding.saveFoodItems.setOnClickListener {
                if (viewModel.isDayWiseChanged()) {
                    HubSpotManager.logHubSpotEvent("client_logged_meal")
                    viewModel.saveDayWise()
                    finish()
                } else {
                    showShortToast("No Items added")
                }
            }

            // In query search, back returns straight to the categories. Otherwise, if items are
            // selected, the user must confirm first, and "yes" runs onBackPressed, which may only
            // leave deletion mode rather than close.
            binding.ivBack.setOnClickListener {
                if (binding.pager.adapter is FoodQuerySearchPagerAdapter) {
                    onBackPressed()
                } else {
                    if ((viewModel.selectedCells.value ?: 0) > 0) {
                        DialogPopup.setTitle(getString(R.string.confirmTitle))
                            .setMessage(getString(R.string.foodItemToAdd))
                            .isCancellable(true)
                            .setNegativeButtonText(getString(R.string.no)) { }
                            .setPositiveButtonText(getString(R.string.yes)) {
                                onBackPressed()
                            }.show(this.supportFragmentManager)
                    } else {
                        onBackPressed()
                    }
                }
            }

            // Layout changes are animated only after this 300 ms delay, so visibility changes made
            // during initial setup appear without animation.
            binding.container.postDelayed({
                binding.container.layoutTransition = LayoutTransition()
            }, 300)
        }
    }

    override fun getBindingView(inflater: LayoutInflater): ActivityNutritionCategoryBinding {
        return ActivityNutritionCategoryBinding.inflate(inflater)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val binding = _binding ?: return
        // For the custom meal result, all three are required: RESULT_OK, data, and an
        // "updated_food_path" extra. The query pager is left first, then the search is cleared and
        // the item is added by its path.
        if (requestCode == 48813) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                data.getStringExtra("updated_food_path")?.let { ref ->
                    if (binding.pager.adapter is FoodQuerySearchPagerAdapter) {
                        onBackPressed()
                    }
                    clearSearchField()
                    viewModel.addFoodItem(ref)
                    // A missing extra defaults to true, so no tab jump happens. For a new item,
                    // after 100 ms the pager moves to My Food: index 2 when the meal plan tab
                    // exists (MEAL_PLAN, RECENT, MY_FOOD), otherwise 1.
                    if (!data.getBooleanExtra("is_edit_mode", true)) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            binding.pager.currentItem = if (viewModel.hasSuggestedMeal()) 2 else 1
                        }, 100)
                    }
                }
            }
        } else if (requestCode == 57005 && resultCode == Activity.RESULT_OK) {
            // food is null when no item extra came back; a non-null item is saved to the user
            // library under the current category before the view model is notified.
            val food = data?.getParcelableExtra<SearchFoodItem>("key_food_item")?.let { UserFoodItemRepository.saveLibraryFood(it, viewModel.category()) }
            // Leave the query search pager (if shown) first
            if (binding.pager.adapter is FoodQuerySearchPagerAdapter) {
                onBackPressed()
            }
            // The view model is notified 500 ms later on the current looper, after the back step
            // above has switched the pager to the categories.
            Looper.myLooper()?.let { looper ->
                Handler(looper).postDelayed({ viewModel.onFoodAddedFromDetailScreen(food) }, 500)
            }
        }
    }

    /**
     * Clearing the text fires the search watcher. The empty list is posted rather than set, so its
     * observer re-attaches the category pager on a later main-thread pass.
     */
    fun clearSearchField() {
        val binding = _binding ?: return
        binding.etSearch.text?.clear()
        binding.etSearch.clearFocus()
        Visibility(false, binding.closeSearch)
        viewModel.searchLocalItemCells.postValue(emptyList())
    }

    /**
     * @param isMyFood If true, the category pager position will be the 'MyFood' tab (accounting for 'Meal Plan' tab if shown).
     */
    fun updateCategoryPagerItemPosition(isMyFood: Boolean) {
        // Passing false keeps the earlier remembered position rather than resetting it to 0.
        if (isMyFood) {
            categoryPagerItemPosition = if (viewModel.hasSuggestedMeal()) 2 else 1
        }

        // Reset UI search state
        clearSearchField()
    }

    /**
     * Only visibility changes here; the pager keeps whatever adapter it had underneath the local
     * results.
     */
    private fun attachLocalSearchView() {
        val binding = _binding ?: return
        Visibility(false, binding.tabLayout, binding.tabSeparator, binding.pager)
        Visibility(true, binding.localSearchContainer)
    }

    private fun attachCategoryPagerAdapter() {
        val binding = _binding ?: return

        // Tabs are shown unless showsSearchMealTab is explicitly false, so a missing trainer still
        // shows them.
        Visibility(
            TrainerRepository.trainer?.showsSearchMealTab() != false,
            binding.tabLayout, binding.tabSeparator,
        )
        Visibility(true, binding.pager)
        Visibility(false, binding.localSearchContainer)

        if (!::categoryPagerAdapter.isInitialized) {
            categoryPagerAdapter = CategoryPagerAdapter(
                this,
                viewModel.hasSuggestedMeal(),
                TrainerRepository.trainer?.showsSearchMealTab() != false
            )
        }

        binding.pager.adapter = categoryPagerAdapter

        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                refreshSaveButton(position)
            }
        })

        // The click handler uses a tab's index in this list as the pager page, so the list order
        // is taken as the page order; the meal plan tab shifts the others by one.
        val tabs = mutableListOf<FDTab>().apply {
            if (viewModel.hasSuggestedMeal()) {
                add(FDTab("MEAL_PLAN", keyToString("mealPlanTitle",R.string.mealPlanTitle)))
            }
            add(FDTab("RECENT", keyToString("recentFoodTitle",R.string.recentFoodTitle)))
            add(FDTab("MY_FOOD", keyToString("myFoodTitle",R.string.myFoodTitle)))
        }

        binding.tabLayout.setItems(
            tabs,
            tabbedConfig(
                textSize = FDTabBar.TextSize.Regular,
                selectionStyle = FDTabBar.SelectionStyle.Underline,
                type = FDTabBar.LayoutType.Auto
            )
        ) { tab ->
            binding.pager.currentItem = tabs.indexOf(tab)
        }

        // Jumps to the remembered tab without animation.
        binding.pager.setCurrentItem(categoryPagerItemPosition, false)
    }

    /**
     * The save button is hidden for any adapter other than the category pager; a null adapter
     * falls into the tab rules. Example: with a meal plan, page 1 is Recent and shows the button
     * when recent items exist; without one, page 1 is My Food. Page 0 shows it when a meal plan
     * exists or there are recent items.
     */
    private fun refreshSaveButton(position: Int) {
        val binding = _binding ?: return

        if (binding.pager.adapter !is CategoryPagerAdapter && binding.pager.adapter != null) {
            Visibility(false, binding.saveFoodItems)
        } else {
            val hasMeal = viewModel.hasSuggestedMeal()
            val show = when (position) {
                0 -> if (hasMeal) hasMeal || viewModel.hasRecentItems() else hasMeal || viewModel.hasRecentItems()
                1 -> if (hasMeal) viewModel.hasRecentItems() else viewModel.hasMyFoodItems()
                2 -> hasMeal && viewModel.hasMyFoodItems()
                else -> false
            }
            Visibility(show, binding.saveFoodItems)
        }
    }

    private fun attachFoodQuerySearchPagerAdapter() {
        val binding = _binding ?: return
        Visibility(false, binding.tabLayout, binding.tabSeparator, binding.localSearchContainer)
        Visibility(true, binding.pager)
        Visibility(false, binding.badgeContainer)
        // The visibility changes above apply every time, but the adapter is swapped only when the
        // query pager is not already attached.
        if (binding.pager.adapter is FoodQuerySearchPagerAdapter) return
        val querySegment = viewModel.getFoodQuerySegmentType()
        // The cached adapter is reused only for the same query segment; for a different segment a
        // new adapter replaces the cache.
        foodQuerySearchPagerAdapter = foodQuerySearchPagerAdapter
            ?.takeIf { it.querySegment == querySegment }
            ?: FoodQuerySearchPagerAdapter(querySegment, this)
        binding.pager.adapter = foodQuerySearchPagerAdapter
    }

    override fun onBackPressed() {
        val binding = _binding ?: return
        // Order matters: leaving query search wins over leaving deletion mode, and only when
        // neither applies does the screen close.
        when {
            binding.pager.adapter is FoodQuerySearchPagerAdapter -> {
                Visibility((viewModel.selectedCells.value ?: 0) > 0, binding.badgeContainer)
                Visibility(true, binding.saveFoodItems)
                // Restores the search hint that query search mode replaced.
                viewModel.setCategoryHeader()
                binding.ivScan.isEnabled = true
                binding.ivAdd.isEnabled = true
                Visibility(TrainerRepository.trainer?.trainer?.features?.noBarcodeScanning != true, binding.ivScan)
                Visibility(true, binding.ivAdd)
                clearSearchField()
                attachCategoryPagerAdapter()
                // The tab is restored only after the category adapter is attached, and the save
                // button is then recomputed for it.
                binding.pager.setCurrentItem(categoryPagerItemPosition, false)
                refreshSaveButton(binding.pager.currentItem)
            }
            viewModel.isInDeletionMode() -> {
                viewModel.clearDeletionCells()
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Category mapping is repository-wide state, and it is cleared each time this activity is
        // destroyed.
        FoodRecipeRepository.clearCategoryMapping()
    }

    override fun finish() {
        super.finish()
        // The slide transition applies to every finish, both the save path and the default back
        // path.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }
}
