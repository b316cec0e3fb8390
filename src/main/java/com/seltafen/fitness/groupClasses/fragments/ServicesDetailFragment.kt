/*
 * Shows the detail screen for one service whose id arrives in the fragment arguments. setup
 * prepares the views and adapter, asks the view model to load that id, then collects five
 * view-model flows while the view is at least STARTED. Each emission goes to one handler, which
 * updates the loader and empty state, the header and list, the primary button, the slot picker
 * sheet, the purchase launch or a dialog. The fragment also acts as the slot picker's handler,
 * forwarding the location map, slot selection and primary action to the view model. Purchase
 * results come back through activityResultLauncher, which may close this screen.
 */
package com.seltafen.fitness.groupClasses.fragments

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.common.cell.FDDialogCell
import com.seltafen.fitness.databinding.FragmentServicesDetailBinding
import com.seltafen.fitness.explore.cell.HeaderOffsetCell
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.groupClasses.adapter.ServicesDetailAdapter
import com.seltafen.fitness.modules.groupClasses.GroupClassSlotCell
import com.seltafen.fitness.modules.groupClasses.LocationPickerCell
import com.seltafen.fitness.modules.groupClasses.ServiceMetaCell
import com.seltafen.fitness.modules.groupClasses.ServiceTrainerCell
import com.seltafen.fitness.modules.groupClasses.ServicesViewModel
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.core.BaseScopeFragment
import com.seltafen.fitness.ui.planpurchase.PlanPurchaseActivity
import com.seltafen.fitness.views.DialogPopup
import com.seltafen.fitness.views.FBError
import com.seltafen.fitness.views.HeaderMediaModel
import com.seltafen.fitness.views.HeaderMediaType
import com.seltafen.repository.data.PurchaseNavContext
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Passed to ServicesDetailAdapter as its listener in setup, so cell taps arrive in onCellSelected.
 * Loaded data stays in the view model; the fragment itself holds only the adapter.
 */
class ServicesDetailFragment : BaseScopeFragment<ServicesViewModel, FragmentServicesDetailBinding>(),
    OnCellSelectListener,
    OnSlotPickerHandler {

    companion object {
        const val KeyServiceId = "key_service_id"
        const val ClearBackStack = "clear_back_stack"
        /**
         * Builds the fragment with the service id and a flag for whether the booking-success
         * dialog clears the whole back stack; viewInitialization and showDialog read both back
         * from the arguments.
         */
        fun instance(id: String, clearBackStack: Boolean = false): ServicesDetailFragment {
            return ServicesDetailFragment().also {
                it.arguments = Bundle().also { bundle ->
                    bundle.putString(KeyServiceId, id)
                    bundle.putBoolean(ClearBackStack, clearBackStack)
                }
            }
        }
    }

    override val viewModel: ServicesViewModel by viewModel()

    /**
     * Stays null until setup runs, so onCellsLoaded updates it through a safe call.
     */
    private var adapter: ServicesDetailAdapter? = null

    /**
     * Registered as a property initializer so the launcher exists before the fragment starts,
     * which the Activity Result API requires. The callback closes this screen only when the
     * returned intent carries redirectRootAfterPurchase set to true; a missing intent or extra
     * counts as false.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val shouldPopCurrentScreen =
                it.data?.getBooleanExtra("redirectRootAfterPurchase", false)
                    ?: false
            if (shouldPopCurrentScreen) {
                activity?.onBackPressed()
            }
        }

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): FragmentServicesDetailBinding {
        return FragmentServicesDetailBinding.inflate(inflater, container, false)
    }

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // A missing or blank id skips setup entirely, so nothing is loaded and no flow is
        // collected.
        arguments?.getString(KeyServiceId)?.let {
            if (it.isNotBlank()) {
                _binding?.apply { setup(this, it) }
            }
        }
    }

    /**
     * Null emissions from flowDialog are ignored, and the title and message are set only when they
     * are non-blank.
     */
    private fun showDialog(item: FDDialogCell?) {
        item ?: return
        DialogPopup.builder().apply {
            if (!item.title.isNullOrBlank()) {
                setTitle(item.title)
            }
            if (!item.message.isNullOrBlank()) {
                setMessage(item.message)
            }
            if (!item.detail.isNullOrBlank()) {
                // not defined yet.
            }
            setPositiveButtonText(item.ctaLeft) {
                // Only the dialog keyed bookingSuccess navigates from its positive button; any
                // other dialog just closes.
                if (item.key == "bookingSuccess") {
                    // When clear_back_stack is set, the first back stack entry is popped with flag
                    // 1, which is FragmentManager's inclusive flag, so every entry is removed. An
                    // empty back stack leaves the screen as it is. Otherwise a single back press
                    // leaves this screen.
                    if (arguments?.getBoolean(ClearBackStack) == true) {
                        val fragmentManager = activity?.supportFragmentManager
                        if (fragmentManager != null && fragmentManager.backStackEntryCount > 0) {
                            val firstFragment = fragmentManager.getBackStackEntryAt(0)
                            fragmentManager.popBackStack(firstFragment.id, 1)
                        }
                    } else {
                        activity?.onBackPressed()
                    }
                }
            }
            item.ctaRight?.let {
                setNegativeButtonText(it) {

                }
            }
        }.also {
            // The dialog is shown only while the fragment is attached to an activity; otherwise it
            // is dropped.
            val fragmentManager = activity?.supportFragmentManager
            if (fragmentManager != null) {
                it.show(fragmentManager)
            }
        }
    }

    /**
     * Runs on every non-null cells emission, so the header model and back button are set again
     * each time.
     */
    private fun setupHeader(title: String, data: String?, showBackBtn: Boolean) {
        val binding = _binding ?: return
        binding.fdHeader.setTopLevelViewRef(binding.rvServicesDetail, requireActivity())

        // A null or empty image URL gives a title-only header. Otherwise the header shows the
        // image with 1.5f, the same value onCellsLoaded passes as top to HeaderOffsetCell.
        val model = if (data.isNullOrEmpty()) {
            HeaderMediaModel.getHeaderModel(title)
        } else {
            HeaderMediaModel.getImageHeaderMediaModel(
                title,
                data,
                1.5f
            )
        }

        binding.fdHeader.setHeaderModel(model)
        if (showBackBtn) {
            binding.fdHeader.setLeftButton(R.drawable.ic_fd_back) {
                activity?.onBackPressed()
            }
        }
    }

    // Coroutine: flows
    private suspend fun flowsOnStarted(binding: FragmentServicesDetailBinding) {
        // Each flow gets its own child coroutine, so a slow collector does not block the others.
        // repeatOnLifecycle cancels all five when the view drops below STARTED and starts them
        // again when it returns to STARTED.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                viewModel.flowServiceDetailCells.collect {
                    onCellsLoaded(binding, it)
                }
            }
            launch {
                viewModel.flowBookingStatus.collect {
                    onBookingStatus(binding, it)
                }
            }
            launch {
                viewModel.flowOpenSlotPicker.collect {
                    onSlotPicker(binding, it)
                }
            }
            launch {
                viewModel.flowLaunchPurchase.collect {
                    onLaunchPurchase(binding, it)
                }
            }
            launch {
                viewModel.flowDialog.collect {
                    showDialog(it)
                }
            }
        }
    }

    private fun setup(binding: FragmentServicesDetailBinding, id: String) {
        // The screen starts in the loading state, with only the progress bar visible until the
        // first cells emission.
        binding.root.setBackgroundColor(Colors.bg.primary)
        Visibility(true, binding.pbLoader)
        Visibility(false, binding.rvServicesDetail)
        Visibility(false, binding.btnPrimary)
        Visibility(false, binding.ivNoData)
        Visibility(false, binding.tvNoData)

        val context = binding.root.context
        // The empty-state image and text are prepared here but shown only when onCellsLoaded
        // receives null.
        binding.ivNoData.setImageResource(FBError.image(FBError.PlaceHolderImage.NO_SEARCH_RESULT))
        binding.ivNoData.imageTintList =
            FBError.tintColor(FBError.PlaceHolderImage.NO_SEARCH_RESULT)?.let { ColorStateList.valueOf(it) }
        binding.tvNoData.setContent(
            TextContent(
                context.keyToString(
                    "noSearchResultsTitle",
                    R.string.noSearchResultsTitle
                ), Font.title.h17, Colors.fg.primary
            )
        )

        adapter = ServicesDetailAdapter(this)
        binding.rvServicesDetail.layoutManager = LinearLayoutManager(this.context)
        // With no item animator, adapter updates appear without change animations.
        binding.rvServicesDetail.itemAnimator = null
        binding.rvServicesDetail.adapter = adapter

        binding.btnPrimary.setOnClickListener {
            viewModel.onServicePrimaryIntent()
        }

        // load data
        viewModel.load(id)
        // setup runs once per view, and repeatOnLifecycle here follows the view lifecycle, so
        // collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            flowsOnStarted(binding)
        }
    }

    /**
     * Null shows the empty placeholder. An empty list hides the loader, placeholder and list
     * together, leaving only the header area.
     */
    private fun onCellsLoaded(binding: FragmentServicesDetailBinding, cells: List<Cell>?) {
        if (cells == null) {
            Visibility(true, binding.ivNoData, binding.tvNoData)
            Visibility(false, binding.pbLoader)
        } else {
            Visibility(false, binding.pbLoader, binding.ivNoData, binding.tvNoData)
            Visibility(cells.isNotEmpty(), binding.rvServicesDetail)

            // Header data comes from the first ServiceMetaCell. Without one, the title falls back
            // to "N/A" and the header has no image.
            val serviceMeta = cells.filterIsInstance<ServiceMetaCell>().firstOrNull()
            val imageUrl: String? = serviceMeta?.imageUrl
            val title: String = serviceMeta?.name ?: "N/A"
            setupHeader(title, imageUrl, true)

            // The emitted list is copied before the HeaderOffsetCell is added at position 0. That
            // first row reserves space under the header and is built from the header model
            // setupHeader just set; ratio is true when there is no image URL.
            val orderedList = cells.toMutableList()
            orderedList.add(
                0, HeaderOffsetCell(
                    model = binding.fdHeader.getHeaderModel()?.mediaType ?: HeaderMediaType.NONE,
                    ratio = imageUrl.isNullOrEmpty(),
                    top = 1.5f
                )
            )
            adapter?.update(orderedList)
        }
    }

    private fun onBookingStatus(binding: FragmentServicesDetailBinding, status: String?) {
        // A null or empty status hides the button, and its title is then set to an empty string.
        Visibility(!status.isNullOrEmpty(), binding.btnPrimary)
        binding.btnPrimary.setTitle(status ?: "")
    }

    private fun onSlotPicker(binding: FragmentServicesDetailBinding, shouldShow: Boolean) {
        if (shouldShow) {
            val sheet = SlotPickerBottomSheetFragment.instance()
            sheet.show(childFragmentManager, SlotPickerBottomSheetFragment::class.java.name)
        } else {
            // Dismisses the first SlotPickerBottomSheetFragment found among the child fragments;
            // if none is open, nothing happens.
            childFragmentManager.fragments.filterIsInstance<SlotPickerBottomSheetFragment>()
                .firstOrNull()?.dismiss()
        }
    }

    private fun onLaunchPurchase(binding: FragmentServicesDetailBinding, shouldLaunch: Boolean) {
        // False emissions are ignored, so only true starts the purchase activity.
        if (!shouldLaunch) return
        activityResultLauncher.launch(
            Intent(requireContext(), PlanPurchaseActivity::class.java).also { intent ->
                if (viewModel.getPackList().isEmpty()) {
                    intent.putExtra("planEmptyList", true)
                } else if (viewModel.getExceptPackList().isNotEmpty()) {
                    intent.putStringArrayListExtra(
                        "planExceptList",
                        ArrayList(viewModel.getExceptPackList())
                    )
                } else {
                    intent.putStringArrayListExtra(
                        "planIdList",
                        ArrayList(viewModel.getPackList())
                    )
                }
                intent.putExtra(
                    "purchaseNavContext",
                    PurchaseNavContext.Services.key
                )
                intent.putExtra("bundleInstanceId", viewModel.getServiceId())
                intent.putExtra("bundleGcMode", viewModel.getServiceMode())
                intent.putExtra(
                    "purchaseServiceDropIn",
                    viewModel.serviceDropInRate
                )
                intent.putExtra("bundleGcName", viewModel.getServiceTitle())
            }
        )
        // The slide transition is applied right after the launch call, so it animates the opening
        // of the purchase activity.
        activity?.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
    }

    /**
     * Only trainer cells are forwarded to the view model; taps on any other cell do nothing.
     */
    override fun onCellSelected(cell: Cell) {
        if (cell is ServiceTrainerCell) {
            viewModel.onTrainerSelected(cell)
        }
    }

    /*
        OnSlotPicker Handler
     */

    override fun getLocationToSlotsMap(): LinkedHashMap<LocationPickerCell, List<GroupClassSlotCell>> {
        // Returns the same map instance the view model holds, not a copy.
        return viewModel.locationToSlotsMap
    }

    override fun onSlotPickerClose() {
        // Closes the sheet the same way a false flowOpenSlotPicker emission does, and does nothing
        // once the view binding is gone.
        _binding?.apply { onSlotPicker(this, shouldShow = false) }
    }

    override fun onSlotSelected(location: LocationPickerCell, slot: GroupClassSlotCell) {
        viewModel.setSelectedSlot(location, slot)
    }

    override fun onSlotPickerPrimaryIntent() {
        viewModel.onSlotPickerPrimaryIntent()
    }

    override fun getBookActionText(): String {
        // context is null when the fragment is detached, and then the literal fallback is
        // returned.
        val finalTitle = context?.keyToString("bookCall", R.string.bookCall)
        return finalTitle ?: "Book Appointment"
    }

    /**
     * This screen never reports limited slots to the picker.
     */
    override fun hasLimitedSlots(): Boolean = false
}
