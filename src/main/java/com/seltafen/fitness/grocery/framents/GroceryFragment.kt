/*
 * Shows a grocery list for a date range kept in a view model shared with the host activity, and
 * lets the user change that range, tick off foods, open alternatives and export the list to PDF.
 * viewInitialization styles the views and creates the adapter, then wires clicks, then subscribes
 * to the shared view model. A new date range shows the loader and asks the view model for week
 * ids; the resulting grocery cell event hides the loader and decides whether the list, a
 * placeholder or the export button is visible. Dialogs open from the header button or from view
 * model events, and checkbox taps are written back through the view model and mirrored onto
 * matching adapter rows.
 */
package com.seltafen.fitness.grocery.framents

import android.app.DatePickerDialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentGroceryBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.grocery.adapters.GroceryAdapter
import com.seltafen.fitness.grocery.dialog.GroceryDateRangeDialogFragment
import com.seltafen.fitness.grocery.dialog.GroceryModeDialogFragment
import com.seltafen.fitness.modules.grocery.EmptyCell
import com.seltafen.fitness.modules.grocery.GroceryFoodCell
import com.seltafen.fitness.modules.grocery.GroceryMacroInfoCell
import com.seltafen.fitness.modules.grocery.viewmodel.GroceryFragmentViewModel
import com.seltafen.fitness.modules.grocery.viewmodel.GroceryViewModel
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.extension.screenDensity
import com.seltafen.fitness.support.extension.screenHeight
import com.seltafen.fitness.support.extension.screenWidth
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.utils.FileUtils
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.ButtonAppearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.utils.PDFUtils
import com.seltafen.fitness.views.FBError
import com.seltafen.repository.components.FoodRecipeWrap
import com.seltafen.repository.components.WeekWrap
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar

class GroceryFragment :
    BaseFragment<GroceryFragmentViewModel, FragmentGroceryBinding>(),
    FragmentNavigation,
    GroceryAdapter.GroceryCellClickListener {

    companion object {
        /**
         * Arguments are set to an empty Bundle, so the fragment never reads any launch parameters.
         */
        fun newInstance() = GroceryFragment().apply { arguments = Bundle() }
    }

    override val viewModel: GroceryFragmentViewModel by viewModel()
    /**
     * Obtained through Koin's sharedViewModel, so it is scoped to the host activity, keeps its
     * state past this fragment's view, and can be shared with other fragments of that activity.
     */
    val activityViewModel: GroceryViewModel by sharedViewModel()
    /**
     * Stays null until setupRecyclerView runs, which is why every use goes through a safe call.
     */
    var mAdapter: GroceryAdapter? = null

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentGroceryBinding {
        return FragmentGroceryBinding.inflate(inflater, container, false)
    }

    override fun statusBarParsedColor(): Int? {
        return Colors.bg.default
    }

    override fun navigationBarParsedColor(): Int? {
        return Colors.bg.default
    }

    /**
     * Order matters: setupView creates the adapter before setupViewModelObserver subscribes,
     * because LiveData can deliver a held value right on observe and the cell observer then calls
     * updateItems on the adapter.
     */
    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        setupView()
        setupListener()
        setupViewModelObserver()
    }

    private fun setupView() {
        // Each setup step quietly does nothing when the binding is null.
        val binding = _binding ?: return

        binding.root.setBackgroundColor(Colors.bg.primary)
        binding.cvHeader.setBackgroundColor(Colors.bg.default)
        binding.headerBorder.setBackgroundColor(Colors.strokes.toolbar)
        binding.bottomBorder.setBackgroundColor(Colors.strokes.toolbar)
        binding.layoutAlternatives.setBackgroundColor(Colors.bg.default)
        binding.btnHeaderWeek.setButtonBackgroundColor(Colors.bg.default)

        binding.btnExport.setTitle(requireContext().keyToString("groceryListExportButtonTitle"))

        binding.tvBottomText.setContent(
            TextContent(
                getString(R.string.groceryListBottomAltTitle),
                ButtonAppearance.ButtonType.Floating.font,
                Colors.fg.primary
            )
        )

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val binding = _binding ?: return
        binding.rvGrocery.layoutManager = LinearLayoutManager(binding.rvGrocery.context)
        mAdapter = GroceryAdapter(this)
        binding.rvGrocery.adapter = mAdapter
    }

    private fun setupListener() {
        val binding = _binding ?: return

        binding.btnHeaderWeek.setSafeOnClickListener {
            openGroceryModeSelector()
        }

        binding.btnNext.setSafeOnClickListener {
            startFragment(
                requireActivity() as BaseActivity<*, *>,
                R.id.container,
                GroceryAlternatesFragment.newInstance(),
                true,
                false,
                true
            )

            // Cleared after pushing the alternates screen, so that flag stays false on the shared
            // view model when the user returns.
            activityViewModel.showFilterCta = false
        }

        binding.btnExport.setSafeOnClickListener {
            exportToPdf()
        }
    }

    private fun setupViewModelObserver() {
        // The observers below capture this binding reference; they are tied to viewLifecycleOwner,
        // so they stop receiving updates once the view is destroyed.
        val binding = _binding ?: return

        activityViewModel.dateRangeLive.observe(
            viewLifecycleOwner
        ) { item ->
            showLoading(true)
            // The loader shown here is hidden only by checkLoadingStatus when the next grocery
            // cell event arrives.
            activityViewModel.getWeekIdsFromRange(item)
        }

        activityViewModel.mWeekLive.observe(viewLifecycleOwner, Observer(weekObserver()))
        activityViewModel.recipesMediator.observe(
            viewLifecycleOwner,
            Observer(recipeObserver())
        )
        activityViewModel.mHeaderDateView.observe(
            viewLifecycleOwner,
            Observer { header ->
                binding.tvHeaderDate.text = header?.title
                // A null header, or one whose canChangeRange is not true, disables the week
                // button.
                binding.btnHeaderWeek.isEnabled = header?.canChangeRange == true
            }
        )
        // The alternatives bar is visible only while a bottom cell is present.
        activityViewModel.mBottomView.observe(
            viewLifecycleOwner,
            Observer { bottomCell ->
                Visibility(bottomCell != null, binding.layoutAlternatives)
            }
        )

        // Export visibility is computed from the view model's mGroceryCells, while the branches
        // below use the delivered list it.
        activityViewModel.mGroceryCellsLive.observe(viewLifecycleOwner, EventObserver {
            checkLoadingStatus()
            // Export is only offered when there is more than the macro info cell
            Visibility(
                activityViewModel.mGroceryCells.isNotEmpty() &&
                        !(
                                activityViewModel.mGroceryCells.size == 1 &&
                                        activityViewModel.mGroceryCells.toMutableList()
                                            .firstOrNull() is GroceryMacroInfoCell
                                ),
                binding.btnExport
            )
            // Three cases: an empty list shows the plain empty placeholder; a list holding only a
            // GroceryMacroInfoCell shows the macro placeholder; anything else, e.g. a macro cell
            // plus one food cell, shows the list and hides the error layout.
            if (it.isEmpty()) {
                showPlaceholder(isEmpty = true, isMacroEmpty = false)
                Visibility(false, binding.rvGrocery)
            } else if (it.size == 1 && it.firstOrNull() is GroceryMacroInfoCell) {
                showPlaceholder(isEmpty = false, isMacroEmpty = true)
                Visibility(false, binding.rvGrocery)
            } else {
                Visibility(true, binding.rvGrocery)
                Visibility(false, binding.layoutError)

                // Trailing spacer cells at the end of the list
                val items = it.toMutableList()
                // The spacers go onto a copy made by toMutableList, so mGroceryCells, which the
                // PDF export reads, gets no EmptyCell entries.
                items.add(EmptyCell())
                items.add(EmptyCell())
                items.add(EmptyCell())
                mAdapter?.updateItems(items)
                // Posted to the main looper to run 300 ms later, so the list returns to the top
                // after updateItems has been called.
                Handler(Looper.getMainLooper()).postDelayed({
                    binding.rvGrocery.scrollToPosition(0)
                }, 300)
            }
        })

        activityViewModel.mDateRangePickerLive.observe(viewLifecycleOwner, EventObserver {
            openDatePickerDialog()
        })

        activityViewModel.mDateRangeDialogLive.observe(viewLifecycleOwner, EventObserver {
            openGroceryDateRangeDialog()
        })

        activityViewModel.mDateModePickerLive.observe(viewLifecycleOwner, EventObserver {
            openGroceryModeSelector()
        })
    }

    private fun openGroceryModeSelector() {
        // Does nothing unless the current header allows changing the range;
        // openGroceryDateRangeDialog keeps the same rule.
        if (activityViewModel.mHeaderDateView.value?.canChangeRange == true) {
            val dialog = GroceryModeDialogFragment()
            // A new dialog is shown only when no fragment with this tag is currently added, so
            // repeated taps or events do not stack two copies.
            parentFragmentManager.findFragmentByTag(GroceryModeDialogFragment::class.simpleName)
                ?.takeIf { frag -> frag.isAdded }
                ?: run {
                    dialog.show(parentFragmentManager, GroceryModeDialogFragment::class.simpleName)
                }
        }
    }

    private fun openGroceryDateRangeDialog() {
        if (activityViewModel.mHeaderDateView.value?.canChangeRange == true) {
            val dialog = GroceryDateRangeDialogFragment()
            parentFragmentManager.findFragmentByTag(GroceryDateRangeDialogFragment::class.simpleName)
                ?.takeIf { frag -> frag.isAdded }
                ?: run {
                    dialog.show(
                        parentFragmentManager,
                        GroceryDateRangeDialogFragment::class.simpleName
                    )
                }
        }
    }

    private fun openDatePickerDialog() {
        val calendar = Calendar.getInstance()
        // The stored custom date is parsed with the yyyyMMdd pattern, and the picker opens on it.
        calendar.time = DateHelper.getDate(activityViewModel.customSelectedDate, "yyyyMMdd")

        val dateListener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            calendar[Calendar.YEAR] = year
            // DatePickerDialog reports a zero-based month, the same base as Calendar.MONTH, so no
            // adjustment is needed.
            calendar[Calendar.MONTH] = month
            calendar[Calendar.DAY_OF_MONTH] = day

            // A null result from parseDate becomes an empty string before it is stored.
            var dateString = DateHelper.parseDate(calendar.time, "yyyyMMdd").orEmpty()
            activityViewModel.setCustomRangeSelectedDate(dateString)
            // After a date is chosen the range dialog opens again, with the same canChangeRange
            // guard.
            openGroceryDateRangeDialog()
        }

        val dialog = DatePickerDialog(
            requireContext(),
            dateListener,
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )
        // The selectable range runs from the plan start up to minEndDate, whose toString must be
        // in yyyyMMdd form for the max date to parse.
        dialog.datePicker.minDate = activityViewModel.planStartCal().timeInMillis
        dialog.datePicker.maxDate =
            Calendar.getInstance().apply {
                time = DateHelper.getDate(
                    activityViewModel.minEndDate().toString(),
                    "yyyyMMdd"
                )
            }.timeInMillis

        dialog.show()
    }

    private fun checkLoadingStatus() {
        showLoading(false)
    }

    /**
     * Fills the shared error layout; the NO_FOOD_ITEMS image is set first and replaced only in the
     * final branch.
     */
    private fun showPlaceholder(isEmpty: Boolean, isMacroEmpty: Boolean) {
        val binding = _binding ?: return

        Visibility(true, binding.layoutError)
        binding.includeError.ivError.setImageResource(FBError.image(FBError.PlaceHolderImage.NO_FOOD_ITEMS))
        // The image is tinted when FBError supplies a tint color for this placeholder; otherwise
        // any tint is cleared.
        binding.includeError.ivError.imageTintList =
            if (FBError.tintColor(FBError.PlaceHolderImage.NO_FOOD_ITEMS) != null) ColorStateList.valueOf(
                FBError.tintColor(FBError.PlaceHolderImage.NO_FOOD_ITEMS)!!
            ) else null

        var title = ""
        // This checklist description stays when showFilteredList is true; the unfiltered cases
        // replace it with their own text.
        var dec = getString(R.string.groceryListCheckListNoDataDesc)
        if (isEmpty) {
            title = getString(R.string.groceryListNoDataTitle)
            if (!activityViewModel.showFilteredList) dec =
                getString(R.string.groceryListNoDataDesc)
        } else if (isMacroEmpty) {
            title = getString(R.string.groceryListNoDataMacroTitle)
            if (!activityViewModel.showFilteredList) dec =
                getString(R.string.groceryListNoDataMacroDesc)
        } else {
            // This branch switches to the NO_SEARCH_RESULT image and uses the error title and
            // description.
            binding.includeError.ivError.setImageResource(FBError.image(FBError.PlaceHolderImage.NO_SEARCH_RESULT))
            binding.includeError.ivError.imageTintList =
                if (FBError.tintColor(FBError.PlaceHolderImage.NO_SEARCH_RESULT) != null) ColorStateList.valueOf(
                    FBError.tintColor(FBError.PlaceHolderImage.NO_SEARCH_RESULT)!!
                ) else null

            title = getString(R.string.groceryListErrorTitle)
            dec = getString(R.string.groceryListErrorDesc)
        }

        binding.includeError.tvTitle.setContent(
            TextContent(
                title,
                Font.title.h17,
                Colors.fg.primary
            )
        )
        binding.includeError.tvSubtitle.setContent(
            TextContent(
                dec,
                Font.body.regular,
                Colors.fg.gray
            )
        )
    }

    private fun exportToPdf() {
        // Page size is the screen width and height divided by the screen density, and the header
        // date text becomes the document title.
        PDFUtils.generateGroceryPdf(
            screenWidth / screenDensity,
            screenHeight / screenDensity,
            requireContext(),
            _binding?.tvHeaderDate?.text.toString(),
            activityViewModel.mGroceryCells
        )?.let {
            // The file is opened only when generateGroceryPdf returns a non-null result.
            FileUtils.openFile(it, requireContext())
        }
    }

    private fun recipeObserver(): (Resource<FoodRecipeWrap>) -> Unit {
        return { }
    }

    override fun foodCheckBoxClick(cell: GroceryFoodCell) {
        // The key is the cell id alone when typeId is null or empty, otherwise id and typeId
        // joined by a dash, e.g. id 12 with typeId 3 gives "12-3".
        val key =
            if (cell.typeId.isNullOrEmpty()) cell.id else "${cell.id}-${cell.typeId}"
        activityViewModel.updateGroceryLocalData(
            key,
            activityViewModel.getSelectedDateList(),
            cell.isChecked
        )
        // Every food row whose key matches gets the new checked state, so the same food listed
        // more than once stays in sync; notifyItemChanged passes the cell as payload.
        mAdapter?.items?.forEachIndexed { index, groceryCell ->
            if (groceryCell is GroceryFoodCell) {
                // Rebuilt on each pass but always equals key above, since it depends only on the
                // tapped cell.
                val id = if (cell.typeId.isNullOrEmpty()) cell.id else "${cell.id}-${cell.typeId}"
                val rowId =
                    if (groceryCell.typeId.isNullOrEmpty()) groceryCell.id else "${groceryCell.id}-${groceryCell.typeId}"
                if (rowId == id)
                    mAdapter?.apply {
                        groceryCell.isChecked = cell.isChecked
                        notifyItemChanged(index, groceryCell)
                    }
            }
        }
    }

    private fun weekObserver(): (Resource<WeekWrap>) -> Unit {
        return { }
    }
}
