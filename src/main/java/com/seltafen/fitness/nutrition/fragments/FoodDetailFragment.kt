/*
 * Shows the detail screen for one food item. It reads a Food and its options from the arguments
 * bundle, and the shared FoodDetailViewModel turns them into a list of cells for a RecyclerView.
 * Media cells in that list are moved into the fdHeader view (an image, a carousel or a video), and
 * a HeaderOffsetCell is put at the top of the list. The first list that arrives decides whether
 * fuller food details are fetched. Adapter callbacks add, save or remove a serving, set a result
 * Intent on the host activity and go back. The arguments bundle is shared state: onCellChange and
 * onActivityResult write to it, and later handlers read it back.
 */
package com.seltafen.fitness.nutrition.fragments

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.common.base.BasePlayerFragment
import com.seltafen.fitness.databinding.FragmentFoodDetailBinding
import com.seltafen.fitness.explore.adapter.MealPlanDetailAdapter
import com.seltafen.fitness.explore.cell.HeaderOffsetCell
import com.seltafen.fitness.explore.cell.MealFoodInfoCell
import com.seltafen.fitness.modules.nutrition.FoodDetailHeaderCell
import com.seltafen.fitness.nutrition.AddServingCell
import com.seltafen.fitness.nutrition.DocumentCell
import com.seltafen.fitness.nutrition.IngredientMode
import com.seltafen.fitness.nutrition.IngredientsContentCell
import com.seltafen.fitness.nutrition.IngredientsTitleCell
import com.seltafen.fitness.nutrition.MediaImageCell
import com.seltafen.fitness.nutrition.MediaMultiImageCell
import com.seltafen.fitness.nutrition.activities.CustomMealActivity
import com.seltafen.fitness.nutrition.adapters.FoodDetailAdapter
import com.seltafen.fitness.nutrition.vms.FoodDetailViewModel
import com.seltafen.fitness.nutrition.vms.SECTION
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.helper.KeyboardUtil
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.enums.MediaEnums
import com.seltafen.fitness.utils.openDocumentChooser
import com.seltafen.fitness.utils.startBrowserWithUrl
import com.seltafen.fitness.views.HeaderMediaModel
import com.seltafen.fitness.views.HeaderMediaType
import com.seltafen.repository.components.FoodRecipeWrap
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.components.UserFoodItemWrap
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserFoodItemRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.ExploreFood
import com.seltafen.repository.data.ExploreTabType
import com.seltafen.repository.data.Food
import com.seltafen.repository.data.FoodType
import com.seltafen.repository.data.RecipeDocumentType
import com.seltafen.repository.data.hasOtherServings
import com.seltafen.repository.data.vimeo.VimeoConfig
import com.seltafen.repository.model.search.SearchFoodItem
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import com.seltafen.repository.util.LaunchSource
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The fragment is the listener for both FoodDetailAdapter and MealPlanDetailAdapter. It expects
 * the argument keys that the companion instance() writes.
 */
class FoodDetailFragment :
    BasePlayerFragment<FoodDetailViewModel, FragmentFoodDetailBinding>(), FragmentNavigation, FoodDetailAdapter.AddFoodListener,
    MealPlanDetailAdapter.MealPlanDetailInteractionListener {

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): FragmentFoodDetailBinding = FragmentFoodDetailBinding.inflate(inflater, container, false)

    /**
     * Koin's sharedViewModel takes the view model from the host activity's scope, so its state
     * lasts longer than this fragment's view.
     */
    override val viewModel: FoodDetailViewModel by sharedViewModel()
    /**
     * Set from the "source" argument in viewInitialization and left empty when that argument is
     * absent. addFood compares it with LaunchSource.EXPLORE.
     */
    private var source: String = ""

    private fun vimeoObserver(): (Resource<VimeoConfig>) -> Unit = { }
    private fun recipeObserver(): (Resource<FoodRecipeWrap>) -> Unit = { }

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // Nothing is set up if the view binding is already gone.
        val binding = _binding ?: return
        binding.root.setBackgroundColor(Colors.bg.primary)
        setupHeader()
        // All list wiring depends on arguments. Without them, only the header, the video observer
        // and the keyboard listener are set up, and the list stays empty.
        arguments?.let {
            val adapter = FoodDetailAdapter(this, this, viewLifecycleOwner)
            binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            binding.recyclerView.adapter = adapter
            // Keeps at most two recycled views of view type 1 in the pool.
            binding.recyclerView.recycledViewPool.setMaxRecycledViews(1, 2)
            // Captured by the cellLD observer below and set on its first emission, so the detail
            // fetch decision runs once per view creation.
            var detailsFetched = false
            // The loader stays visible until the fetch decision hides it, or until libraryFoodLD
            // emits after a fetch.
            showLoading(true)
            val food = it.getParcelable<Food>("key_food_item")
            val selectedDate = it.getString("key_selected_date")
            val selectedCategory = it.getString("key_selected_category")
            val isUpdate = it.getBoolean("key_is_update", false)
            // -1 means no existing day-wise entry. It is passed to makeCells and read again by the
            // serving handlers.
            val dayWiseIndex = it.getInt("key_day_wise_index", -1)
            val listMode = it.getInt("key_mode", SECTION.MY_FOOD.ordinal)
            val isMealPlan = it.getBoolean("key_is_meal_plan", false)
            source = it.getString("source") ?: ""
            // The edit pencil appears only for a manually created user food that was not opened as
            // an update. In every other case the right button is hidden.
            if (!isUpdate && food is UserFoodItemWrap && food.type == FoodType.MANUAL.value) {
                binding.fdHeader.setRightButton(R.drawable.ic_edit_pencil_white) { onEditClicked(food) }
            } else binding.fdHeader.rightButtonVisibility(false)
            // Cells are built only after the day-wise data emits, and each emission rebuilds them.
            // If the date or the category is missing, makeCells is not called from here.
            if (selectedDate != null && selectedCategory != null) {
                viewModel.dayWise(selectedDate, selectedCategory, isUpdate).observe(this.viewLifecycleOwner) {
                    viewModel.makeCells(food, isUpdate, dayWiseIndex, isMealPlan)
                }
            }
            viewModel.recipesMediator.observe(this.viewLifecycleOwner, recipeObserver())
            viewModel.vimeoMediator.observe(this.viewLifecycleOwner, vimeoObserver())

            // Rebuilds the adapter list on every cell emission, taking media cells out of the list
            // and into the header.
            viewModel.cellLD.observe(viewLifecycleOwner) { ingredientCells ->
                val list = ingredientCells.toMutableList()
                // The header title comes from the first FoodDetailHeaderCell, or is empty when
                // there is none.
                val title = list.filterIsInstance<FoodDetailHeaderCell>().getOrNull(0)?.header ?: ""
                var mediaModel: HeaderMediaModel? = null
                // For example, [Header, MediaImage(lowRes), X] becomes [Offset, MediaImage,
                // Header, X]. A high-res image becomes [Offset, Header, X], because only the
                // header shows it.
                val imageCell = list.find { cell -> cell is MediaImageCell }
                if (imageCell != null) {
                    list.remove(imageCell)
                    mediaModel = updateFoodHeader(title, imageCell as MediaImageCell)
                    if (imageCell.isLowRes) {
                        list.add(0, imageCell)
                    }
                    // A null media model (when the binding is gone) falls back to
                    // HeaderMediaType.NONE for the offset cell.
                    list.add(0, HeaderOffsetCell(mediaModel?.mediaType ?: HeaderMediaType.NONE, imageCell.isLowRes))
                }

                // A carousel cell is always taken out of the list and shown only in the header.
                val imageMultiCell = list.find { cell -> cell is MediaMultiImageCell }
                if (imageMultiCell != null) {
                    list.remove(imageMultiCell)
                    mediaModel = updateFoodHeader(title = title, imageMulti = (imageMultiCell as MediaMultiImageCell))
                    list.add(0, HeaderOffsetCell(mediaModel?.mediaType ?: HeaderMediaType.NONE))
                }
                // The video is handled last, so when a video URL is set its header replaces any
                // image header chosen above. Each branch adds its own offset cell at position 0,
                // and the video branch first drops any offset cell added above.
                if (viewModel.mVideoUrl?.isNotEmpty() == true) {
                    mediaModel = updateFoodHeader(title, videoUrl = viewModel.mVideoUrl, videoType = viewModel.mVideoType)
                    list.removeAll { cell -> cell is HeaderOffsetCell }
                    list.add(0, HeaderOffsetCell(mediaModel?.mediaType ?: HeaderMediaType.NONE))
                }
                // The list is scrolled back to the top after each rebuild, so the new header
                // offset is in view.
                adapter.update(list)
                binding.recyclerView.smoothScrollToPosition(0)
                // Full details are fetched only for the first cell list
                if (detailsFetched) return@observe
                detailsFetched = true
                // Foods without other servings have nothing more to fetch, so the loader is hidden
                // at once.
                if (food.hasOtherServings()) {
                    var fetchDetail = false
                    val foodId: String
                    var fcdId = ""
                    var shouldLoad = false
                    // Each food type decides which ids are sent and whether to load at all.
                    // Unknown types leave shouldLoad false, so only the loader is hidden.
                    when (food) {
                        is SearchFoodItem -> {
                            foodId = food.id()
                            fcdId = food.fdcId()
                            // For a search result, full details are requested only when the list
                            // mode is Browse recipes or Trainer food.
                            fetchDetail = listMode == SECTION.BROWSE_RECIPE.ordinal || listMode == SECTION.TRAINER_FOOD.ordinal
                            shouldLoad = true
                        }

                        is UserFoodItemWrap -> {
                            foodId = food.id
                            fcdId = food.fdcId()
                            fetchDetail = food.foodItem.isTrainerFoodItem ?: false
                            // A user food with no fdcId that is not a recipe has no source to
                            // fetch from.
                            if (fcdId.isEmpty() && food.type != FoodType.RECIPE.value) {
                                shouldLoad = false
                            } else shouldLoad = true
                        }

                        is FoodRecipeWrap -> {
                            foodId = food.id
                            fcdId = food.fdcId()
                            fetchDetail = true
                            // A recipe wrap is fetched only when it carries an fdcId.
                            shouldLoad = fcdId.isNotEmpty()
                        }

                        is ExploreFood -> {
                            foodId = food.id()
                            fcdId = food.fdcId()
                            fetchDetail = true
                            shouldLoad = true
                        }

                        else -> foodId = ""
                    }
                    if (shouldLoad) {
                        // The food may be null here, so an empty type string is sent in that case.
                        viewModel.fetchFoodDetail(foodId, food?.type ?: "", fcdId, fetchDetail)
                    } else showLoading(false)
                } else showLoading(false)
            }

            // Notifying while the RecyclerView computes layout throws an IllegalStateException, so
            // such an update is dropped, not retried. indexOf relies on the cell's equality, and a
            // missing cell gives -1.
            viewModel.cellUpdateLD.observe(viewLifecycleOwner) {
                if (!binding.recyclerView.isComputingLayout) {
                    adapter.notifyItemChanged(adapter.items.indexOf(it))
                }
            }
            // Works like cellUpdateLD, but first copies servesMultiplier onto the adapter's own
            // instance, in case the emitted cell is an equal but separate object. A -1 index
            // yields null from getOrNull, so the copy is skipped.
            viewModel.cellUpdateForceLD.observe(viewLifecycleOwner) {
                if (_binding?.recyclerView?.isComputingLayout == false) {
                    val adapterIndex = adapter.items.indexOf(it)
                    adapter.items.getOrNull(adapterIndex).let { cell ->
                        if (cell is IngredientsContentCell) {
                            cell.servesMultiplier = (it as? IngredientsContentCell)?.servesMultiplier ?: cell.servesMultiplier
                        }
                    }
                    adapter.notifyItemChanged(adapterIndex)
                }
            }

            // Only used to hide the loader once library food data arrives. The value itself is
            // ignored.
            viewModel.libraryFoodLD.observe(viewLifecycleOwner) {
                showLoading(false)
            }

            Visibility(food is UserFoodItemWrap && food.type == FoodType.MANUAL.value)

            // The bookmark button depends on the food type, so it is set up once the food is
            // known.
            setupBookmarkView(food)
        }

        // Runs even without arguments, unlike the list wiring above.
        checkViewModelObserver()
        setupKeyboardListener()
    }

    /**
     * Opens the editor with the repository's cached copy, looked up by remotePath, rather than the
     * copy in the arguments. The result returns to onActivityResult under the same request code.
     */
    private fun onEditClicked(food: Food) {
        if (food is UserFoodItemWrap) {
            val intent = Intent(activity, CustomMealActivity::class.java)
            val bundle = Bundle()
            val updatedFood = UserFoodItemRepository.getCachedData(food.remotePath)
            bundle.putParcelable("user_meal_wrap", updatedFood)
            bundle.putBoolean("is_edit_mode", true)
            intent.putExtras(bundle)
            startActivityForResult(intent, 1289)
            activity?.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }

    /**
     * Header media resources are released before leaving, and then back navigation goes through
     * the activity.
     */
    private fun goBack() {
        _binding?.fdHeader?.releaseResources()
        activity?.onBackPressed()
    }

    /**
     * Starts with an untitled header that has no media, until the first cell list gives it a title
     * and media.
     */
    private fun setupHeader() {
        val binding = _binding ?: return
        binding.fdHeader.setTopLevelViewRef(binding.recyclerView, requireActivity())
        binding.fdHeader.setHeaderModel(HeaderMediaModel.getHeaderModel(""))
        binding.fdHeader.setLeftButton(R.drawable.ic_fd_back) { goBack() }
    }

    /**
     * Each non-null media argument replaces the model and the header. If several were passed, the
     * last one (video) would win, but callers pass one at a time. Returns null when the binding is
     * gone.
     */
    private fun updateFoodHeader(
        title: String,
        image: MediaImageCell? = null,
        imageMulti: MediaMultiImageCell? = null,
        videoUrl: String? = null,
        videoType: MediaEnums? = null
    ): HeaderMediaModel? {
        val binding = _binding ?: return null
        var model: HeaderMediaModel = HeaderMediaModel.getHeaderModel(title)
        image?.let {
            // A low-res image gets a title-only header with imageRRatio 2, because the image
            // itself stays in the list as a cell.
            if (it.isLowRes) {
                model = HeaderMediaModel.getHeaderModel(title)
                binding.fdHeader.setHeaderModel(model, animate = true, imageRRatio = 2)
            } else {
                model = HeaderMediaModel.getImageHeaderMediaModel(title, it.imageUrl ?: "")
                binding.fdHeader.setHeaderModel(model, animate = true)
            }
        }
        imageMulti?.let {
            binding.fdHeader.setHeaderModel(HeaderMediaModel.getImageCarousalHeaderMediaModel(title, it.imageUrlList).also { it1 -> model = it1 })
        }
        videoUrl?.let {
            // Video loops are forced only when the theme template is Silbe. The fullscreen request
            // goes through openFullscreenVideo.
            binding.fdHeader.setHeaderModel(HeaderMediaModel.getVideoHeaderMediaModel(title, it, videoType, openFullScreen = { intent ->
                openFullscreenVideo(intent)
            }, forceLoop = Theme.template == ThemeConfig.Template.Silbe ).also { model1 -> model = model1 })
        }
        return model
    }

    /**
     * Uses the request code that onActivityResult checks to restore the playback position.
     */
    private fun openFullscreenVideo(intent: Intent) {
        startActivityForResult(intent, 57005)
    }

    private fun setupKeyboardListener() {
        (activity as? BaseActivity<*, *>)?.setupKeyboardListener({ show, _ ->
            if (isVisible) {

            }
        })
    }

    private fun checkViewModelObserver() {
        viewModel.mVideoUrlLive.observe(this.viewLifecycleOwner, EventObserver { })
    }

    /**
     * Bookmarks are shown only when the user has them enabled for the nutrition tab and explore is
     * not locked. Recipes get the button, manual foods leave the second button as it is, and all
     * other types hide it.
     */
    private fun setupBookmarkView(food: Food?) {
        if (UserRepository.getCurrentUser()?.isExploreBookmarkEnabled(ExploreTabType.NUTRITION.value) == true
            && UserRepository.getCurrentUser()?.isExploreLocked == false) {
            when {
                food?.type == FoodType.MANUAL.value -> {}
                food?.type == FoodType.RECIPE.value -> {
                    _binding?.fdHeader?.setSecondRightButton(R.drawable.ic_fd_bookmark_unchecked) {
                        viewModel.toggleBookmark()
                    }
                    // Each favorite change event refreshes the bookmark icon.
                    viewModel.mFavoriteLive.observe(this, EventObserver { onFavoriteUpdated() })
                    // Each favorites snapshot from the repository is passed to the view model.
                    AppInfoRepository.observeFavoritesInfo().observe(viewLifecycleOwner) {
                        viewModel.onFavoritesObserved(it)
                    }
                }
                else -> {
                    _binding?.fdHeader?.secondRightButtonVisibility(false)
                }
            }
        }
    }

    /**
     * Swaps only the icon between checked and unchecked. Both icons trigger the same toggle.
     */
    private fun onFavoriteUpdated() {
        if (viewModel.isRecipeFavorite()) {
            _binding?.fdHeader?.setSecondRightButton(R.drawable.ic_fd_bookmark_checked) {
                viewModel.toggleBookmark()
            }
        } else {
            _binding?.fdHeader?.setSecondRightButton(R.drawable.ic_fd_bookmark_unchecked) {
                viewModel.toggleBookmark()
            }
        }
    }

    /**
     * A quantity of exactly 0.0 is rejected with a toast, and false stops the caller before it
     * navigates back. Otherwise the updated food is stored and returned with the category held in
     * the arguments.
     */
    private fun saveFoodServing(cell: AddServingCell, addAndSaveToDayWise: Boolean = false): Boolean {
        if (cell.quantity == 0.0) {
            showToast(getString(R.string.invalid_serving))
            return false
        }
        val food = cell.food
        val listMode = arguments?.getInt("key_mode", SECTION.MY_FOOD.ordinal)
        val raw = viewModel.updateFoodServing(food, listMode)
        val selectedCategory = arguments?.getString("key_selected_category")
        // The food is also added to the day-wise plan only when the caller asks for it and the
        // view model returned a food.
        if (addAndSaveToDayWise && raw != null) {
            viewModel.addFoodAndSave(raw)
        }
        activity?.let {
            val intent = Intent()
            intent.putExtra("key_selected_category", selectedCategory)
            intent.putExtra("key_food_item", raw)
            it.setResult(Activity.RESULT_OK, intent)
        }
        return true
    }

    /**
     * Updates the existing day-wise entry at the index from the arguments (-1 when absent), and
     * returns the cell's food as the result.
     */
    private fun updateDayWise(cell: AddServingCell): Boolean {
        if (cell.quantity == 0.0) {
            showToast(getString(R.string.invalid_serving))
            return false
        }
        val food = cell.food
        val index = arguments?.getInt("key_day_wise_index", -1) ?: -1
        viewModel.updateDayWise(food, index)
        activity?.let {
            val intent = Intent()
            intent.putExtra("key_food_item", food)
            it.setResult(Activity.RESULT_OK, intent)
        }
        return true
    }

    /**
     * Adds a new serving, optionally logs it to the meal plan, shows a toast for Explore flows,
     * then hides the keyboard and goes back.
     */
    override fun addFood(cell: Cell) {
        if (cell is AddServingCell) {
            val saveDayWise = arguments?.getBoolean("key_save_daywise") == true
            // The meal plan is updated when day-wise saving was requested, when the food comes
            // from Explore (Browse recipes logs the food it gets back itself), or when a search
            // result was opened from Explore.
            val fromBrowse = arguments?.getInt("key_mode") == SECTION.BROWSE_RECIPE.ordinal
            // For example, an ExploreFood opened from Browse recipes with key_save_daywise false
            // gives false. A SearchFoodItem opened with source EXPLORE gives true.
            val shouldUpdateMealPlan = saveDayWise || (cell.food is ExploreFood && !fromBrowse)
                    || (source == LaunchSource.EXPLORE.value && cell.food is SearchFoodItem)

            if (!saveFoodServing(cell, shouldUpdateMealPlan)) return
            if (cell.food is ExploreFood || source == LaunchSource.EXPLORE.value) {
                // The category label is looked up in the meal-categories tag wrap. It is null in
                // the message if that wrap is missing.
                Toast.makeText(requireActivity(), getString(R.string.foodAddedToScheduleSuccesMessage, cell.food.name, TagsRepository.getTagWrap(TAGS.MEAL_CATEGORIES.value)?.valueOf(cell.category)), Toast.LENGTH_SHORT).show()
            }
            KeyboardUtil.hideKeyboard(activity)
            goBack()
        }
    }

    /**
     * Replaces an existing entry rather than adding one. The day-wise plan is always saved
     * afterwards.
     */
    override fun saveFood(cell: Cell) {
        if (cell is AddServingCell) {
            if (!updateDayWise(cell)) return
            viewModel.saveDayWise()
            goBack()
        }
    }

    /**
     * Removes the entry at the argument index only if the arguments still hold a food. The result
     * carries key_food_removed either way, so the caller can drop its copy.
     */
    override fun removeFood(cell: Cell) {
        if (cell is AddServingCell) {
            val food = arguments?.getParcelable<Food>("key_food_item")
            val index = arguments?.getInt("key_day_wise_index", -1) ?: -1
            if (food != null) {
                viewModel.removeFood(index)
                // Removal is saved right away only when day-wise saving was requested.
                if (arguments?.getBoolean("key_save_daywise") == true) viewModel.saveDayWise()
            }
            activity?.let {
                val intent = Intent()
                intent.putExtra("key_selected_category", cell.category)
                intent.putExtra("key_food_item", food)
                intent.putExtra("key_food_removed", true)
                it.setResult(Activity.RESULT_OK, intent)
            }
            goBack()
        }
    }

    /**
     * Assumes every changed cell is an AddServingCell, since the cast throws otherwise. Writing
     * the category into the arguments makes the later saveFoodServing result carry the newly
     * chosen category.
     */
    override fun onCellChange(cell: Cell) {
        cell as AddServingCell
        arguments?.putString("key_selected_category", (cell as AddServingCell).category)
        viewModel.onServingCellChange(cell)

        // In quantity mode, the ingredient title's serves value follows the serving quantity, for
        // example from 1.0 to 2.5.
        if (getIngredientMode() == IngredientMode.QUANTITY.value && viewModel.isIngredientModelEnable(cell.food)) {
            val adapter = _binding?.recyclerView?.adapter as? FoodDetailAdapter ?: return
            adapter.items.find { it is IngredientsTitleCell }?.let {
                it as IngredientsTitleCell
                // The comparison skips redundant updates. The notify is posted so it runs outside
                // the current layout pass.
                if (it.servesQuantity != cell.quantity) {
                    onIngredientServesValueChanged(it, cell.quantity)
                    it.servesQuantity = cell.quantity
                    val index = adapter.items.indexOf(it)
                    _binding?.recyclerView?.post {
                        adapter.notifyItemChanged(index)
                    }
                }
            }
        }

    }

    /**
     * Falls back to serves mode when no trainer app config sets ing_mode.
     */
    private fun getIngredientMode() : String {
        return TrainerRepository.getTrainer()?.trainer?.appConfig?.ing_mode ?: IngredientMode.SERVES.value
    }

    /**
     * A qualified URL opens in the browser when it is a link, and otherwise in a document chooser.
     * An unqualified path is prefixed with a fixed asset base URL first.
     */
    override fun onFoodDocumentClick(cell: Cell) {
        if (cell is DocumentCell) {
            if (cell.hasQualifiedUrl) {
                val path = cell.documentPath
                if (cell.documentType == RecipeDocumentType.LINK.value) {
                    activity?.let {
                        startBrowserWithUrl(it, path)
                    }
                } else {
                    activity?.let { openDocumentChooser(it, path) }
                }
            } else {
                val path = "https://assets.example/${cell.documentPath}"
                openDocumentChooser(requireActivity(), path)
            }
        }
    }

    /**
     * Only ingredient title cells change the serves value, and other cell types are ignored.
     */
    override fun onIngredientServesValueChanged(cell: Cell, updatedValue: Double) {
        if (cell is IngredientsTitleCell) {
            viewModel.updateServesValue(cell, updatedValue)
        }
    }

    override fun onFoodClicked(cell: MealFoodInfoCell) {

    }

    override fun onPlaybackStarted(isYoutube: Boolean) {
        super.onPlaybackStarted(isYoutube)
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        playbackUI()
    }

    override fun onPause() {
        super.onPause()
        playbackUI()
    }

    /**
     * Reloads the header resources that onStop released.
     */
    override fun onResume() {
        super.onResume()
        _binding?.fdHeader?.reloadReleaseResources()
    }

    override fun onStop() {
        super.onStop()
        _binding?.fdHeader?.releaseResources()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * An edit result re-reads the edited user food from the cache and writes it back into the
     * arguments, so later handlers such as removeFood see the edit, then rebuilds the cells.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 1289 && resultCode == Activity.RESULT_OK) {
            arguments?.let {
                var food = it.getParcelable<Food>("key_food_item")
                if (food is UserFoodItemWrap) {
                    food = UserFoodItemRepository.getCachedData(food.remotePath)
                    it.putParcelable("key_food_item", food)
                }
                val isUpdate = it.getBoolean("key_is_update", false)
                val index = it.getInt("key_day_wise_index", -1)
                val isMealPlan = it.getBoolean("key_is_meal_plan", false)
                viewModel.makeCells(food, isUpdate, index, isMealPlan)
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 57005) {
            // The fullscreen player returns a position and a playing flag. Paused is the opposite
            // of that flag. The header gets the raw position, and seekTo gets it divided by 1000,
            // so for example 65000 becomes 65.
            if (data?.hasExtra("key_playback_position") == true) {
                val resumePosition = data.getLongExtra("key_playback_position", 0L)
                setPaused(!data.getBooleanExtra("key_playback_state", false))
                _binding?.fdHeader?.onVideoFullScreenResult(resumePosition, isPaused())
                seekTo(resumePosition / 1000)
                playerState()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val binding = _binding
    }

    private fun playbackUI() {

    }

    companion object {

        /**
         * Writes every argument key that viewInitialization and the serving handlers read. Only
         * mode has no default, and index defaults to -1 (no day-wise entry).
         */
        fun instance(
            food: Food,
            selectedDate: String,
            category: String,
            isUpdate: Boolean = false,
            saveDayWise: Boolean = false,
            index: Int = -1,
            mode: Int,
            source: String = "",
            isMealPlan: Boolean = false
        ): FoodDetailFragment {
            val fragment = FoodDetailFragment()
            val bundle = Bundle()
            bundle.putParcelable("key_food_item", food)
            bundle.putString("key_selected_date", selectedDate)
            bundle.putString("key_selected_category", category)
            bundle.putBoolean("key_is_update", isUpdate)
            bundle.putBoolean("key_save_daywise", saveDayWise)
            bundle.putInt("key_day_wise_index", index)
            bundle.putInt("key_mode", mode)
            bundle.putBoolean("key_is_meal_plan", isMealPlan)
            bundle.putString("source", source)
            fragment.arguments = bundle
            return fragment
        }

    }
}
