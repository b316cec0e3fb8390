/*
 * Shows one explore meal plan as a list with an image or plain header, and lets the user either
 * buy access or schedule the plan on a picked day. The schedule id from the arguments goes to an
 * activity-scoped MealPlanDetailViewModel, whose cell list puts the banner into the header and the
 * remaining cells into the adapter. The purchase button sends locked users to purchase or a
 * pending-activation popup, and sends unlocked users to MealPlanDateDialogFragment. A date picker
 * opens when the view model emits true, stores the picked day back on the view model and reopens
 * that dialog. Food, document and alternate taps from the adapter open detail screens, viewers or
 * dialogs.
 */
package com.seltafen.fitness.explore

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentMealPlanDetailsBinding
import com.seltafen.fitness.explore.adapter.MealPlanDetailAdapter
import com.seltafen.fitness.explore.cell.DetailImageBannerCell
import com.seltafen.fitness.explore.cell.DetailTitleCell
import com.seltafen.fitness.explore.cell.HeaderOffsetCell
import com.seltafen.fitness.explore.cell.MealFoodInfoCell
import com.seltafen.fitness.explore.dialog.MealPlanDateDialogFragment
import com.seltafen.fitness.explore.viewmodel.MealPlanDetailViewModel
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.nutrition.DocumentCell
import com.seltafen.fitness.nutrition.FoodItemCell
import com.seltafen.fitness.nutrition.activities.FoodDetailActivity
import com.seltafen.fitness.nutrition.adapters.FoodListAdapter
import com.seltafen.fitness.nutrition.fragments.AlternateFoodDialogFragment
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.extension.CalendarExtension
import com.seltafen.fitness.support.extension.showLongToast
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.ui.planpurchase.PlanPurchaseActivity
import com.seltafen.fitness.utils.openDocumentChooser
import com.seltafen.fitness.utils.startBrowserWithUrl
import com.seltafen.fitness.views.DialogPopup
import com.seltafen.fitness.views.FBOverlayImageView
import com.seltafen.fitness.views.HeaderMediaModel
import com.seltafen.fitness.views.HeaderMediaType
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.PurchaseNavContext
import com.seltafen.repository.data.RecipeDocumentType
import com.seltafen.repository.data.planLoggableEndDate
import com.seltafen.repository.util.AnalyticsUtils
import com.seltafen.repository.util.LaunchSource
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.max

class MealPlanDetailFragment :
    BaseFragment<MealPlanDetailViewModel, FragmentMealPlanDetailsBinding>(),
    FragmentNavigation,
    MealPlanDetailAdapter.MealPlanDetailInteractionListener,
    FoodListAdapter.OnCellActionListener,
    FoodListAdapter.AddRemoveMealListener {

    /**
     * Stays null until setupRecyclerView runs, and the cell-list observer skips list updates while
     * it is null.
     */
    var mListAdapter: MealPlanDetailAdapter? = null

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMealPlanDetailsBinding {
        return FragmentMealPlanDetailsBinding.inflate(inflater, container, false)
    }

    override fun navigationBarParsedColor() = Colors.bg.toolbarElevated

    override fun statusBarColor(): Int  = R.color.title_view_background

    /**
     * sharedViewModel scopes the instance to the host activity, so other fragments there that ask
     * for a shared MealPlanDetailViewModel get this same object, including the picked date it
     * holds.
     */
    override val viewModel: MealPlanDetailViewModel by lazy(LazyThreadSafetyMode.NONE) {
        sharedViewModel<MealPlanDetailViewModel>().value
    }

    /**
     * setupView loads the arguments and builds the header and adapter before the listener and
     * observers are attached, so the first cell emission already has an adapter to fill.
     */
    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        setupView()
        setupListener()
        setupViewModelObserver()
    }

    private fun setupViewModelObserver() {

        viewModel.loader.observe(viewLifecycleOwner, EventObserver {
            Visibility(it, _binding?.loader)
        })
        // Returns early if the view binding is gone, because every step below touches the header,
        // the list or the purchase bar.
        viewModel.mCellListLive.observe(viewLifecycleOwner, EventObserver { cells ->
            val binding = _binding ?: return@EventObserver

            val bannerCell = cells.filterIsInstance<DetailImageBannerCell>().getOrNull(0)
            // The banner is shown in the header instead of the list
            val mainTitleCell = bannerCell?.let {
                val title = cells.filterIsInstance<DetailTitleCell>().getOrNull(0)
                updateHeaderTitle(it, title?.text?.toString() ?: "")
                it
            }
            if (bannerCell == null) {
                val title = cells.filterIsInstance<DetailTitleCell>().getOrNull(0)
                updateHeaderTitle(null, title?.text?.toString() ?: "")
            }

            // The header offset cell is created after updateHeaderTitle has set the header model,
            // so its media type matches the image or plain header just chosen. It is inserted at
            // index 0 so it sits above every content cell.
            mListAdapter?.let { adapter ->
                val list = cells.toMutableList()
                if (mainTitleCell != null) {
                    list.remove(mainTitleCell)
                }
                val mediaType = binding.fdHeader.getHeaderModel()?.mediaType ?: HeaderMediaType.NONE
                list.add(0, HeaderOffsetCell(mediaType, false))
                adapter.updateItems(list)
            }

            // The bar is shown before setupPurchaseView runs, because setupPurchaseView may hide
            // it again for the schedule launch source. Reversing these two calls would leave the
            // bar showing in that case.
            Visibility(true, _binding?.layoutPurchase?.root)
            setupPurchaseView()
        })
        // On a successful schedule the popup cannot be dismissed by tapping outside it, and its
        // done button closes the whole activity. A failure shows only a toast and leaves the
        // screen open.
        viewModel.mScheduleMealPlanResponseLive.observe(viewLifecycleOwner, EventObserver
        {
            when (it) {
                is DataState.Success ->
                    DialogPopup.setTitle(getString(R.string.mealPlanScheduleSuccessTitle))
                        .setMessage(getString(R.string.mealPlanAddToScheduleSuccess))
                        .isCancellable(false)
                        .setNegativeButtonText(
                            getString(R.string.done)
                        ) {
                            activity?.finish()
                        }
                        .show(childFragmentManager)
                is DataState.Failure ->
                    showLongToast(it.errorMessage)
                else -> {}
            }
        })
        // The picker opens only for a true value. A false emission does nothing.
        viewModel.mDialogDatePickerLive.observe(viewLifecycleOwner, EventObserver {
            if (it)
                openDatePickerDialog()
        })
    }

    private fun setupView() {
        val binding = _binding ?: return

        binding.root.setBackgroundColor(Colors.bg.primary)
        binding.layoutPurchase.root.setBackgroundColor(Colors.bg.toolbarElevated)
        binding.layoutPurchase.topSeparator.setBackgroundColor(Colors.strokes.regular)

        setupHeader()
        // A null user counts as not locked, because the comparison is with true.
        val user = UserRepository.getCurrentUser()
        val isEdgeLocked = user?.isExploreLocked == true

        val args = arguments
        // Without a schedule id in the arguments, setExploreCell is never called.
        args?.getString(EXPLORE_ITEM_CELL)?.let { scheduleId ->
            viewModel.setExploreCell(
                scheduleId,
                isEdgeLocked
            )
        }
        setupRecyclerView()

    }

    private fun setupHeader() {
        val binding = _binding ?: return
        val header = binding.fdHeader
        // Links the header to the recycler view, then sets an untitled model so the header has
        // content before any cells arrive.
        header.setTopLevelViewRef(binding.rv, requireActivity())
        header.setHeaderModel(
            HeaderMediaModel.getHeaderModel("")
        )
        header.setLeftButton(R.drawable.ic_fd_back) {
            activity?.onBackPressed()
        }
    }

    private fun updateHeaderTitle(heroCell: DetailImageBannerCell?, title: String) {
        val binding = _binding ?: return
        val header = binding.fdHeader
        // With no banner cell the header shows text only. With a banner cell it shows the banner
        // image, and a null image URL is passed on as an empty string.
        val headerModel = if (heroCell == null) {
            HeaderMediaModel.getHeaderModel(title)
        } else {
            HeaderMediaModel.getImageHeaderMediaModel(
                title,
                heroCell.imageUrl ?: "",
                contentType = FBOverlayImageView.ContentType.MEAL
            )
        }

        header.setHeaderModel(
            headerModel,
            0,
            0,
            0,
            true
        )
    }

    private fun setupPurchaseView() {
        val binding = _binding ?: return
        val user = UserRepository.getCurrentUser()
        // Locked users see the purchase title. Unlocked users see the add-to-schedule title, and
        // the bar is hidden when the fragment was launched from the meal schedule source.
        if (user?.isExploreLocked == true) {
            binding.layoutPurchase.btnPurchase.setTitle(
                context?.keyToString("purchaseButton", R.string.purchaseButton) ?: ""
            )
        } else {
            if (arguments?.getString("bundle_launch_source") == LaunchSource.EXPLORE_MEAL_SCHEDULE.value) {
                Visibility(false, binding.layoutPurchase.root)
            }
            binding.layoutPurchase.btnPurchase.setTitle(
                getString(R.string.addToSchedule)
            )
        }
    }

    private fun setupRecyclerView() {
        val binding = _binding ?: return
        binding.rv.layoutManager =
            LinearLayoutManager(context)
        mListAdapter = MealPlanDetailAdapter(
            this,
            this,
            this
        )
        binding.rv.adapter = mListAdapter
    }

    private fun setupListener() {
        val binding = _binding ?: return
        binding.layoutPurchase.btnPurchase.setSafeOnClickListener {
            checkPurchaseState()
        }
    }

    /**
     * This gate is the same one onCellSelected uses. A locked user goes to the purchase screen
     * only when showExplorePurchase is true and otherwise gets a cancellable pending-activation
     * popup. An unlocked user goes straight to the schedule date dialog.
     */
    private fun checkPurchaseState() {
        val user = UserRepository.getCurrentUser()
        if (user?.isExploreLocked == true) {
            if (UserRepository.getCurrentUser()
                    ?.showExplorePurchase() == true
            ) openPlanPurchase()
            else
                DialogPopup.setTitle(getString(R.string.pendingActivation))
                    .setMessage(getString(R.string.exploreContentSelectMessage))
                    .isCancellable(true)
                    .setNegativeButtonText(
                        getString(R.string.okay)
                    ) {}
                    .show(childFragmentManager)
        } else {
            openScheduleDateDialog()
        }
    }

    /**
     * The dialog is shown in the parent fragment manager, so it is not tied to this fragment's
     * child manager.
     */
    private fun openScheduleDateDialog() {
        MealPlanDateDialogFragment().show(
            parentFragmentManager,
            MealPlanDateDialogFragment::class.java.name
        )
    }

    /**
     * The analytics event is logged before the purchase screen starts, and the EXPLORE navigation
     * context key tells that screen where the user came from.
     */
    private fun openPlanPurchase() {
        AnalyticsUtils.logEvent(
            "screen_launched_explore_plans",
            hashMapOf("source" to "app")
        )
        startActivity(Intent(requireActivity(), PlanPurchaseActivity::class.java).apply {
            putExtra("purchaseNavContext", PurchaseNavContext.EXPLORE.key)
        })
    }

    @Suppress("DEPRECATION")
    private fun openDatePickerDialog() {
        // Both bounds of the picker are computed on UTC calendars.
        val utc = TimeZone.getTimeZone("UTC")
        // Earliest selectable day is the later of the plan start and today
        val minDate = Calendar.getInstance(utc)
        // Both values are yyyyMMdd strings read as numbers. Because the digits run year, month,
        // day, a later day is always the larger number, so max picks the later of the plan start
        // and today. A missing or unparsable start becomes 0, and then today wins.
        val lastActiveDate =
            PlanRepository.getActivePlan()?.plan?.startDate?.toLongOrNull() ?: 0L
        val minimumDate =
            DateHelper.getCurrentDate("yyyyMMdd").toLongOrNull() ?: 0L
        minDate.time =
            DateHelper.parse(
                "yyyyMMdd",
                max(lastActiveDate, minimumDate).toString()
            )

        // Latest selectable day is the plan's loggable end, else the plan duration from the start day
        val currentDate = Calendar.getInstance(utc)
        currentDate.timeInMillis = minDate.timeInMillis
        // When the active plan has a loggable end, it is the upper bound. Otherwise the bound is
        // the minimum day plus the user's duration in days, so a duration of 30 allows picking up
        // to 30 days after the minimum. A null duration adds 0, which leaves only one selectable
        // day.
        val maxEndDate = PlanRepository.getActivePlan()?.plan?.let { planLoggableEndDate(it) }
        if (maxEndDate != null)
            currentDate.time = DateHelper.parse("yyyyMMdd", maxEndDate)
        else {
            with(CalendarExtension) {
                currentDate.addField(
                    Calendar.DAY_OF_YEAR,
                    UserRepository.getCurrentUser()?.user?.duration ?: 0
                )
            }
        }
        // The picked day is built on a default-zone calendar and formatted as yyyyMMdd. A null
        // format result is stored as an empty string. The schedule dialog is then reopened so it
        // can use the new date from the shared view model.
        val onDateSetListener =
            DatePickerDialog.OnDateSetListener { _, year, month, day ->
                val cal = Calendar.getInstance()
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, month)
                cal.set(Calendar.DAY_OF_MONTH, day)

                val formattedDate = DateHelper.parseDate(cal.time, "yyyyMMdd")
                viewModel.mPickedDate = formattedDate ?: ""
                openScheduleDateDialog()
            }
        // With no attached context the picker is skipped. The picker opens on the minimum day and
        // is clamped between the two computed bounds.
        context?.let {

            val datePickerDialog = DatePickerDialog(
                it,
                onDateSetListener,
                minDate.get(Calendar.YEAR),
                minDate.get(Calendar.MONTH),
                minDate.get(Calendar.DAY_OF_MONTH)
            )
            datePickerDialog.datePicker.minDate = minDate.timeInMillis
            datePickerDialog.datePicker.maxDate = currentDate.timeInMillis
            datePickerDialog.show()
        }
    }

    /**
     * A URL document opens in the browser when its type is LINK and in a document chooser
     * otherwise. A non-URL document has its path appended to a fixed file host before opening in
     * the chooser.
     */
    override fun onFoodDocumentClick(cell: Cell) {
        if (cell is DocumentCell) {
            if (cell.isUrl) {
                val url = cell.path
                if (cell.type == RecipeDocumentType.LINK.value)
                    activity?.startBrowserWithUrl(url)
                else
                    activity?.openDocumentChooser(url)
            } else {
                val url = cell.path
                requireActivity().openDocumentChooser("https://cdn-files.example/${url}")
            }
        }
    }

    /**
     * Only food item cells react, and they pass through the same lock gate as checkPurchaseState.
     * For unlocked users, the food, today's date and the explore source are written into this
     * fragment's own arguments bundle, which is then copied into the intent. When the arguments
     * are null the intent carries no extras.
     */
    override fun onCellSelected(cell: Cell) {
        if (cell is FoodItemCell) {
            if (UserRepository.getCurrentUser()?.isExploreLocked == true) {
                if (UserRepository.getCurrentUser()?.showExplorePurchase() == true)
                    openPlanPurchase()
                else
                    DialogPopup.setTitle(getString(R.string.pendingActivation))
                        .setMessage(getString(R.string.exploreContentSelectMessage))
                        .isCancellable(true)
                        .setNegativeButtonText(getString(R.string.okay)) {}
                        .show(childFragmentManager)
            } else {
                val intent = Intent(activity, FoodDetailActivity::class.java)
                val args = arguments
                args?.also { bundle ->
                    bundle.putParcelable("key_food_item", cell.food)
                    bundle.putString(
                        "key_selected_date",
                        DateHelper.getCurrentDate("yyyyMMdd")
                    )
                    bundle.putString("source", LaunchSource.EXPLORE.value)
                    intent.putExtras(bundle)
                }
                startActivityForResult(intent, 57007)
            }
        }
    }


    /**
     * Required by the listener interfaces, and it takes no action. The same holds for long
     * presses.
     */
    override fun onFoodClicked(cell: MealFoodInfoCell) {

    }

    override fun onCellLongPress(cell: Cell) {
    }

    /**
     * The alternate-food dialog opens only when showAlt is exactly true, so both null and false
     * are ignored. It receives the cell's category and path and the current meal plan, which may
     * be null if no response has been loaded.
     */
    override fun onItemAlternateClicked(cell: Cell) {
        if (cell is FoodItemCell) {
            if (cell.showAlt == true) {
                AlternateFoodDialogFragment.newInstance(
                    cell.category,
                    viewModel.getMealPlanResponse()?.mealplan,
                    cell.path
                ).show(parentFragmentManager, "AlternateFoodDialogFragment")
            }
        }
    }

    /**
     * Add and remove events from the food list adapter do nothing here.
     */
    override fun onItemAdded(cell: Cell) {

    }

    override fun onItemRemoved(cell: Cell) {

    }

    companion object {
        const val EXPLORE_ITEM_CELL = "explore_item_cell"

        /**
         * The schedule id is read back by setupView, and the source is read by setupPurchaseView.
         * A null source is stored as null, so it never matches the schedule launch source, and the
         * purchase bar stays visible.
         */
        fun newInstance(scheduleId: String, source: String?): MealPlanDetailFragment =
            MealPlanDetailFragment()
                .apply {
                    arguments = Bundle().apply {
                        putString(EXPLORE_ITEM_CELL, scheduleId)
                        putString("bundle_launch_source", source)
                    }
                }
    }


}
