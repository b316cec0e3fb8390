/*
 * Shows a form for adding or editing a custom meal as a list of cells, held by the shared
 * CustomMealViewModel, and hands the saved meal back to the host activity. Cell lists published by
 * the view model feed the adapter. Text and spinner changes come back through the listener
 * callbacks, which write derived values into viewModel.userCells by AddNewMealItems ordinal and
 * then notify the adapter at that same index. The cell list order must therefore match the
 * AddNewMealItems enum order. Picking an image opens CameraActivity, and its result is passed to
 * the view model for compression.
 */
package com.seltafen.fitness.nutrition.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seltafen.fitness.R
import com.seltafen.fitness.common.fragments.ImagePreviewFragment
import com.seltafen.fitness.databinding.FragmentAddNewMealBinding
import com.seltafen.fitness.modules.home.model.AddNewMealItems
import com.seltafen.fitness.modules.progress.model.CameraResponse
import com.seltafen.fitness.nutrition.CustomMealHeaderCell
import com.seltafen.fitness.nutrition.CustomMealPicCell
import com.seltafen.fitness.nutrition.adapters.AddNewMealAdapter
import com.seltafen.fitness.nutrition.vms.CustomMealViewModel
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.support.helper.KeyboardUtil
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.genericCells.BaseButtonCell
import com.seltafen.fitness.ui.genericCells.UserInputCell
import com.seltafen.fitness.ui.genericCells.UserInputCellSpinner
import com.seltafen.fitness.ui.genericDelegates.FormCellListener
import com.seltafen.fitness.ui.progress.camera.CameraActivity
import com.seltafen.fitness.utils.EditTextValidator
import com.seltafen.fitness.views.HeaderMediaModel
import com.seltafen.repository.components.UserFoodItemWrap
import com.seltafen.repository.data.UserFoodItem
import com.seltafen.repository.util.UnitUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AddNewMealFragment() :
    BaseFragment<CustomMealViewModel, FragmentAddNewMealBinding>(),
    AddNewMealAdapter.CellClickListener, FormCellListener {

    var rvAdapterAddNew: AddNewMealAdapter? = null
    /**
     * Serving name sent to viewModel.update on save. It changes only when the name spinner reports
     * a choice in onItemClick.
     */
    var servingText: String = "Teaspoon"
    /**
     * Stored unit value sent on save. onItemClick maps the spinner's displayed suffix back to the
     * matching UnitMap value, and any other suffix leaves this unchanged.
     */
    var servingUnitText: String = UnitUtils.UnitMap.MEAL_VOLUME.value

    /**
     * sharedViewModel scopes the instance to the hosting activity, so this fragment and others in
     * that activity work on the same cells and image state.
     */
    override val viewModel: CustomMealViewModel by sharedViewModel()

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): FragmentAddNewMealBinding? {
        return FragmentAddNewMealBinding.inflate(inflater, container, false)
    }

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // Nothing is wired when no binding was inflated. The adapter is created before the
        // observers are registered, so the first cell list emitted has an adapter to land in.
        if(_binding == null) return
        setupView()
        setupListeners()
        setupViewModelObserver()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result for GALLERY_REQUEST_CODE is handled. The CameraResponse is read
        // from the Bundle extra "data", and only its backFilePath is used, parsed as a Uri.
        if(resultCode == Activity.RESULT_OK) {
            when(requestCode) {
                GALLERY_REQUEST_CODE -> {
                    val bundleFromActivity = data?.getBundleExtra("data")
                    val backFilePath = bundleFromActivity?.getParcelable<CameraResponse>("cameraResponse")?.backFilePath
                    backFilePath?.let { it ->
                        val filePath = Uri.parse(it)
                        viewModel.compressAndSaveFile(filePath)
                    }
                }
            }
        }
    }

    private fun setupView() {

        // Store the user meal object if any
        val userMeal: UserFoodItemWrap? = arguments?.getParcelable(USER_MEAL)
        viewModel.setUserFoodWrap(userMeal)
        val headerText: String = getString(R.string.addFoodTitle)

        // Header layout
        setupHeader(headerText)
        // With a meal present, the header is set a second time with the edit title, replacing the
        // add title.
        if (userMeal != null) {
            setupHeader(getString(R.string.editFoodTitle))
        }

        // Main layout
        if(_binding == null) return
        _binding?.root?.setBackgroundColor(Colors.bg.secondary)

        // The trailing lambda receives button clicks. A BaseButtonCell means save, and any other
        // cell reaching it toggles automatic calories.
        rvAdapterAddNew = AddNewMealAdapter(
            listOf(),
            this,
            this
        ) {
            if (it is BaseButtonCell) {
                onSaveClicked()
            } else {
                autoCalsClicked()
            }
        }

        _binding?.rvItems?.layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )

        _binding?.rvItems?.adapter = rvAdapterAddNew
        _binding?.rvItems?.isNestedScrollingEnabled = true
    }

    private fun autoCalsClicked() {
        if(_binding == null) return
        // Flips the calories field. If it is editable now, it becomes read-only and is recomputed
        // from the macros; if it is read-only, it becomes editable and keeps its current value.
        val calFieldEnabled = (viewModel.userCells[AddNewMealItems.CALORIES.ordinal] as UserInputCell).etEnabled
        updateCalories(!calFieldEnabled)
    }

    private fun setupHeader(title: String) {
        if(_binding == null) return
        _binding?.fdHeader?.setTopLevelViewRef(
            _binding!!.rvItems,
            requireActivity()
        )
        _binding?.fdHeader?.setHeaderModel(
            HeaderMediaModel.getHeaderModel(title),
            Colors.bg.secondary
        )
        // The back button delegates to the activity's own back handling, with no result set.
        _binding?.fdHeader?.setLeftButton(
            R.drawable.ic_fd_back
        ) {
            activity?.onBackPressed()
        }
    }

    private fun setupListeners() {
        if(_binding == null) return
    }

    private fun setupViewModelObserver() {
        // Each new cell list replaces the adapter's data as a whole.
        viewModel.mFoodCellsLive.observe(
            viewLifecycleOwner,
            EventObserver {
                updateAdapter(it)
            }
        )

        viewModel.imagePreviewLiveClass.observe(
            viewLifecycleOwner,
            EventObserver {
                it?.let { showPreview(it) }
            }
        )
        
        // Copies the selected image's fields into the existing picture cell in place. A null event
        // gives empty strings and editable = true. The redraw is posted to the RecyclerView so it
        // runs on a later main-loop pass, not inside the observer.
        viewModel.mImageSelectedLive.observe(
            viewLifecycleOwner,
            EventObserver { cell ->
                val pictureCell = viewModel.userCells[AddNewMealItems.IMAGE.ordinal] as? CustomMealPicCell
                pictureCell?.let {
                    it.name = cell?.name ?: ""
                    it.picUrl = cell?.picUrl ?: ""
                    it.downloadRef = cell?.downloadRef
                    it.imageData = cell?.imageData ?: ""
                    it.editable = cell?.editable ?: true
                    _binding?.rvItems?.post {
                        rvAdapterAddNew?.notifyItemChanged(AddNewMealItems.IMAGE.ordinal)
                    }
                }
            })
    }

    private fun updateAdapter(cells: List<Cell>) {
        rvAdapterAddNew?.setData(cells)
    }

    /**
     * Saves the meal if every input field has a value,
     * otherwise asks the user to fill all fields
     */
    private fun onSaveClicked() {
        // The adapter's fields are checked first. Only on success are its items cast to
        // List<Cell>, falling back to an empty list if the cast fails, and saved.
        if (EditTextValidator.checkNullInput(requireContext(), rvAdapterAddNew!!)) {
            val data = rvAdapterAddNew?.items as? List<Cell> ?: listOf()
            saveMealData(data)
        } else {
            showToast(getString(R.string.all_fields_text))
        }
    }

    private fun saveMealData(items: List<Cell>) {

        val userMeal: UserFoodItemWrap? = arguments?.getParcelable(USER_MEAL)

        // Check if add food (false) or edit food (true)
        val isEdit = arguments?.getBoolean(IS_EDIT_MODE, false) ?: false
        if (checkEmptyValues(items)) {

            if(!isEdit) {
                // Show progress
                showLoading(true)

                viewModel.update(items, servingText, servingUnitText) { foodItemWrap, _ ->
                    showLoading(false)
                    setResultAndExit(isEdit, foodItemWrap)
                }
            } else {
                // Update existing meal
                userMeal?.let { viewModel.update(it, items, servingText, servingUnitText) }
                setResultAndExit(isEdit, userMeal)
            }
        } else {
            showToast(getString(R.string.all_fields_text))
        }
    }

    private fun setResultAndExit(isEdit: Boolean, userMeal: UserFoodItemWrap?) {
        // Add updated food object with result
        activity?.apply {
            // The result carries the meal's remote path, its macros as a Parcelable (null if there
            // is no meal) and the edit flag. It is set on the host activity, not on this fragment.
            val resultIntent = Intent().apply {
                putExtra(UPDATED_FOOD_PATH, userMeal?.remotePath)
                putExtra(UPDATED_FOOD_MACROS, userMeal?.foodItem?.macros as Parcelable?)
                putExtra(IS_EDIT_MODE, isEdit)
            }
            setResult(Activity.RESULT_OK, resultIntent)
        }

        // Clear focus
        KeyboardUtil.hideKeyboard(activity)

        // Back to previous fragment
        activity?.onBackPressed()
    }

    override fun onItemClick(selectedText: String, cell: Cell, position: Int) {
        // Spinner keys are compared with localized strings. The name spinner stores the text as it
        // is, and the unit spinner converts a displayed suffix into its stored unit value. A tap
        // on the picture cell is handled separately below: it hides the keyboard and opens the
        // camera screen.
        if (cell is UserInputCellSpinner) {
            when(cell.key) {
                getString(R.string.name) -> servingText = selectedText
                getString(R.string.unit) -> {
                    when (selectedText) {
                        UnitUtils.getUnitSuffix(UnitUtils.UnitMap.MEAL_VOLUME) -> {
                            servingUnitText = UnitUtils.UnitMap.MEAL_VOLUME.value
                        }
                        UnitUtils.getUnitSuffix(UnitUtils.UnitMap.MEAL_WEIGHT) -> {
                            servingUnitText = UnitUtils.UnitMap.MEAL_WEIGHT.value
                        }
                    }
                }
            }
        }

        when (cell) {
            is CustomMealPicCell -> {
                KeyboardUtil.hideKeyboard(activity)
                openGallery()
            }
        }
    }

    private fun openGallery() {
        val intent = Intent(
            requireActivity(),
            CameraActivity::class.java
        )
        intent.putExtra("single_image", 1)
        intent.putExtra("index", 2)
        // Started for a result with GALLERY_REQUEST_CODE so that onActivityResult can pick up the
        // chosen image.
        startActivityForResult(intent,
            GALLERY_REQUEST_CODE)
    }

    /**
     * Opens the preview fragment in R.id.main_content of the host BaseActivity, with animation.
     */
    private fun showPreview(fileName: String) {
        (this as FragmentNavigation).startFragment(
            requireActivity() as BaseActivity<*, *>, R.id.main_content,
            ImagePreviewFragment.getInstance(fileName),
            true,
            isAnim = true
        )

    }

    /**
     * Returns false at the first UserInputCell whose value is null or blank. Spinners whose key
     * matches the name string, ignoring case, are skipped. Any other spinner with no value is
     * flagged with showError and redrawn at its list index before the check fails. A value of only
     * spaces fails without the flag. Example: protein "" and fat "5" give false at protein, and
     * later cells are not visited.
     */
    private fun checkEmptyValues(items: List<Cell>): Boolean {
        items.forEach { cell ->
            when (cell) {
                is UserInputCell -> {
                    if (cell.value.isNullOrBlank()) return false
                }

                is UserInputCellSpinner -> {
                    // Skip name with default value
                    if (cell.key.equals(getString(R.string.name), ignoreCase = true))
                        return@forEach

                    if (cell.value.isNullOrEmpty()) {
                        cell.showError = true
                        rvAdapterAddNew?.notifyItemChanged(items.indexOf(cell))
                    }
                    // A blank spinner that is not the name field fails the check; otherwise the
                    // remaining cells are still validated.
                    if (cell.value.isNullOrBlank()) return false
                }
            }
        }

        return true
    }

    /**
     * Size edits rebuild the per-serving header. Protein, fat or carb edits recompute calories,
     * and the value only changes while the calories field is read-only.
     */
    override fun onTextChange(changedText: String, cell: Cell) {
        // Update calories if required
        if (cell is UserInputCell) {
            if(cell.key == getString(R.string.size)) {
                // update the nutrition info header
                updateNutritionInfo()
                _binding?.rvItems?.post {
                    rvAdapterAddNew?.notifyItemChanged(AddNewMealItems.NUTRITION_HEADER.ordinal)
                }
            }

            // Change calories based on new macros output
            if (listOf(getString(R.string.protein), getString(R.string.fat), getString(R.string.carb)).contains(cell.key)) {
                updateCalories()
            }
        } else if(cell is UserInputCellSpinner) {
            if(cell.key == getString(R.string.name)) {
                updateNutritionInfo()
                rvAdapterAddNew?.notifyItemChanged(AddNewMealItems.NUTRITION_HEADER.ordinal)
            } else if(cell.key == getString(R.string.unit)) {
                // Copies the chosen unit onto the size field's unit notation, then redraws
                // SERVING_SIZE and the row after it in AddNewMealItems order.
                val servingUnitVal = (viewModel.userCells[AddNewMealItems.SERVING_UNIT.ordinal] as UserInputCellSpinner).value
                (viewModel.userCells[AddNewMealItems.SERVING_SIZE.ordinal] as UserInputCell).unitNotation = servingUnitVal.toString()
                updateNutritionInfo()
                rvAdapterAddNew?.notifyItemRangeChanged(AddNewMealItems.SERVING_SIZE.ordinal, 2)
            }
        }
    }

    /**
     * A null argument keeps the current editable state. While the field is editable, the user's
     * value is left alone and only redrawn. Otherwise calories = (carbs + protein) × 4 + fat × 9,
     * with empty fields counting as 0. For example, protein 10, carbs 20 and fat 5 give 30 × 4 +
     * 45 = 165, stored with one decimal. A total of zero or less clears the field.
     */
    private fun updateCalories(calTextEnabled: Boolean? = null) {
        val calCell = viewModel.userCells[AddNewMealItems.CALORIES.ordinal] as UserInputCell
        calCell.etEnabled = calTextEnabled ?: calCell.etEnabled

        if (calCell.etEnabled) {
            _binding?.rvItems?.post {
                rvAdapterAddNew?.notifyItemChanged(AddNewMealItems.CALORIES.ordinal)
            }
        } else {
            var p = (viewModel.userCells[AddNewMealItems.PROTEIN.ordinal] as UserInputCell).value
            p = p.let { if(it.isNullOrEmpty()) "0" else it }
            var fat = (viewModel.userCells[AddNewMealItems.FAT.ordinal] as UserInputCell).value
            fat = fat.let { if(it.isNullOrEmpty()) "0" else it }
            var carbs = (viewModel.userCells[AddNewMealItems.CARBS.ordinal] as UserInputCell).value
            carbs = carbs.let { if(it.isNullOrEmpty()) "0" else it }
            val cal = ((carbs.localeDouble() + p.localeDouble()) * 4)+ (fat.localeDouble() * 9)
            calCell.value = if(cal <= 0.0) "" else cal.format(1)
            _binding?.rvItems?.post {
                rvAdapterAddNew?.notifyItemChanged(AddNewMealItems.CALORIES.ordinal)
            }
        }
    }

    /**
     * Does nothing while the size value is null, and a blank size clears the header text.
     * Otherwise nutrition_per_serving is filled with the serving value spinner, the size and the
     * unit spinner, in that order.
     */
    private fun updateNutritionInfo() {
        val size = (viewModel.userCells[AddNewMealItems.SERVING_SIZE.ordinal] as UserInputCell).value
        size?.let {
            if (it.isNotBlank()) {
                val nutritionHeader = getString(R.string.nutrition_per_serving,
                    (viewModel.userCells[AddNewMealItems.SERVING_VALUE.ordinal] as UserInputCellSpinner).value,
                    size,
                    (viewModel.userCells[AddNewMealItems.SERVING_UNIT.ordinal] as UserInputCellSpinner).value)
                (viewModel.userCells[AddNewMealItems.NUTRITION_HEADER.ordinal] as CustomMealHeaderCell).desc = nutritionHeader
            } else {
                (viewModel.userCells[AddNewMealItems.NUTRITION_HEADER.ordinal] as CustomMealHeaderCell).desc = ""
            }
        }
    }

    override fun onKeyboardNextClicked(position: Int, cell: UserInputCell) {}

    override fun onImageClicked(cell: Cell) {
        // Not used
    }

    /**
     * Shows the success toast and leaves through the activity's back handling. The result's
     * contents are not read.
     */
    fun onSuccessUpdateAddedMeal(result: Result.Success<Pair<String, UserFoodItem>>) {
        showToast(getString(R.string.toast_update_successful))
        activity?.onBackPressed()
    }

    companion object {
        const val IS_EDIT_MODE = "is_edit_mode"
        const val USER_MEAL = "user_meal_wrap"
        const val UPDATED_FOOD_PATH = "updated_food_path"
        const val UPDATED_FOOD_MACROS = "updated_food_macros"

        /**
         * Request code matched in onActivityResult for the CameraActivity result.
         */
        private const val GALLERY_REQUEST_CODE = 110

        /**
         * A null edit flag is stored as false. The meal is stored only when given, so setupView
         * and saveMealData read null for a new meal.
         */
        fun newInstance(isEditMode: Boolean?, userMeal: UserFoodItemWrap?): AddNewMealFragment {
            val fragment = AddNewMealFragment()

            val args = Bundle()
            args.putBoolean(IS_EDIT_MODE, isEditMode ?: false)
            if (userMeal != null) {
                args.putParcelable(USER_MEAL, userMeal)
            }

            fragment.arguments = args
            return fragment
        }
    }
}
