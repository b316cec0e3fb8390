/*
 * Runs the group-class landing screen: a vertical list of cells fed by the shared
 * GroupClassViewModel, plus navigation to class details, live sessions, services and plan
 * purchase. A change of the current user, or a retry tap, calls classListApiCall, which requests
 * bookings and classes. The resulting gcCardsLiveData fills the adapter and swaps the list with
 * the empty-state layout. A successful booking load starts the view model's timer, whose ticks
 * redraw the booking card, and onDestroyView cancels it. Four view-model flows collected while the
 * view exists open the service detail, the slot picker, dialogs and purchase.
 */
package com.seltafen.fitness.groupClasses.fragments

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seltafen.fitness.R
import com.seltafen.fitness.common.cell.FDDialogCell
import com.seltafen.fitness.databinding.FragmentGroupClassBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.groupClasses.activities.GroupClassActivity
import com.seltafen.fitness.groupClasses.adapter.GcLandingAdapter
import com.seltafen.fitness.modules.groupClasses.GcBookingHorizontalCell
import com.seltafen.fitness.modules.groupClasses.GcUpcomingClassesCell
import com.seltafen.fitness.modules.groupClasses.GroupClassCell
import com.seltafen.fitness.modules.groupClasses.GroupClassSlotCell
import com.seltafen.fitness.modules.groupClasses.GroupClassViewModel
import com.seltafen.fitness.modules.groupClasses.LocationPickerCell
import com.seltafen.fitness.modules.groupClasses.ServiceMetaCell
import com.seltafen.fitness.modules.home.dashboard.AppointmentSessionDashCell
import com.seltafen.fitness.modules.home.dashboard.DashRailCell
import com.seltafen.fitness.modules.home.dashboard.SectionTitleDashCell
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.FontColor
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.ui.livesession.LiveSessionActivity
import com.seltafen.fitness.ui.planpurchase.PlanPurchaseActivity
import com.seltafen.fitness.views.DialogPopup
import com.seltafen.fitness.views.FBError
import com.seltafen.repository.components.StaffWrap
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.PurchaseNavContext
import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType
import com.seltafen.repository.util.GCLaunchSource

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * UI implementation for [GroupClassFragment]
 * Implements Bottom Navigation View handling
 */
class GroupClassFragment : BaseFragment<GroupClassViewModel, FragmentGroupClassBinding>(),
    OnCellSelectListener, OnSlotPickerHandler, OnServiceHandler {

    companion object {
        /**
         * Arguments are an empty Bundle, so the fragment reads nothing from them.
         */
        fun newInstance(): GroupClassFragment {
            val args = Bundle()
            val fragment = GroupClassFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Koin's sharedViewModel scopes the view model to the host activity, so its state such as
     * locationToSlotsMap outlives this fragment's view.
     */
    override val viewModel: GroupClassViewModel by sharedViewModel()
    private var mAdapter: GcLandingAdapter? = null
    /**
     * Set to true each time bookingLiveData emits.
     */
    private var isBookingLoaded = false
    private var isClassListLoaded = false
    private var isAllLoaded = false

    /**
     * Only logs the list size; kept as one field so observeData can remove this same instance
     * before adding it again.
     */
    private var staffObserver: Observer<Resource<List<StaffWrap>>> =
        Observer { resource -> dump("StaffList - ${resource.data()?.size}") }

    /**
     * Initialize the view binding class
     */
    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentGroupClassBinding.inflate(inflater, container, false)

    /**
     * Implements UI handling function
     */
    override fun viewInitialization(view: View) {
        // setupView must run before observeData: it creates mAdapter, and without it the cards
        // observer's mAdapter?.update would do nothing.
        super.viewInitialization(view)
        (activity as? HomeActivity)?.showBottomNavigation()
        setupView()
        observeData()
    }

    /**
     * A null cell shows nothing. A blank title or message is not passed to the builder. Both
     * buttons have empty handlers, so they only close the dialog, and the negative one is added
     * only when ctaRight is non-null. The dialog is shown only while an activity is attached.
     */
    private fun showFDDialog(cell: FDDialogCell?) {
        cell ?: return
        val fragmentManager = activity?.supportFragmentManager
        DialogPopup.builder()
            .apply { cell.title?.let { if (it.isNotBlank()) it else null }?.let { setTitle(it) } }
            .apply {
                cell.message?.let { if (it.isNotBlank()) it else null }
                    ?.let { setMessage(it) }
            }
            .apply { cell.detail?.let { if (it.isNotBlank() == true) it else null } }
            .setPositiveButtonText(cell.ctaLeft) {}
            .apply {
                cell.ctaRight?.let {
                    setNegativeButtonText(text = it) {}
                }
            }
            .apply { fragmentManager?.let { manager -> show(manager) } }
    }

    /**
     * Opening adds a new sheet tagged with its class name; closing dismisses the first such sheet
     * among the child fragments, and does nothing if none is shown.
     */
    private fun onSlotPicker(binding: FragmentGroupClassBinding, open: Boolean) {
        if (open) {
            SlotPickerBottomSheetFragment.instance()
                .show(childFragmentManager, SlotPickerBottomSheetFragment::class.java.name)
        } else {
            childFragmentManager.fragments.filterIsInstance(SlotPickerBottomSheetFragment::class.java)
                .firstOrNull()?.dismiss()
        }
    }

    /**
     * A blank id is only logged; otherwise ServicesDetailFragment is added to the host activity's
     * overlay container.
     */
    private fun onServiceSelected(binding: FragmentGroupClassBinding, serviceId: String) {
        if (serviceId.isBlank()) {
            dump("No service found")
            return
        }
        (activity as BaseActivity<*, *>).addFragments(
            ServicesDetailFragment.instance(serviceId),
            R.id.fl_content_overlay,
            true,
            true,
            false,
            true
        )
    }

    private fun onLaunchPurchase(binding: FragmentGroupClassBinding, doLaunch: Boolean) {
        // Only true emissions launch the purchase screen.
        if (!doLaunch) return
        val intent = Intent(requireContext(), PlanPurchaseActivity::class.java)
        // Extras are exclusive: with no service packs only planEmptyList is sent; otherwise a
        // non-empty exception list goes as planExceptList, else planIdList carries the pack list.
        if (viewModel.getServicePackList().isEmpty()) intent.putExtra("planEmptyList", true)
        else if (viewModel.getServiceExceptPackList().isNotEmpty()) intent.putStringArrayListExtra("planExceptList", ArrayList(viewModel.getServiceExceptPackList()))
        else intent.putStringArrayListExtra("planIdList", ArrayList(viewModel.getServicePackList()))
        // These extras are sent in every case. For example, packs ["a"] with an empty exception
        // list send planIdList ["a"] along with them.
        intent.putExtra("purchaseNavContext", PurchaseNavContext.Services.key)
        intent.putExtra("bundleInstanceId", viewModel.getServiceId())
        intent.putExtra("bundleGcMode", viewModel.getServiceMode())
        intent.putExtra("purchaseServiceDropIn", viewModel.serviceDropInRate)
        intent.putExtra("bundleGcName", viewModel.getServiceTitle())
        startActivity(intent)
        activity?.overridePendingTransition(
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_left
        )
    }

    /**
     * Collectors run while the lifecycle is at least CREATED, are cancelled below it and restarted
     * when it returns; the coroutine comes from the view lifecycle's scope, so it ends with the
     * view.
     */
    private suspend fun flowsOnCreated(binding: FragmentGroupClassBinding) {
        // Each collector gets its own child coroutine, because collect suspends for as long as the
        // flow runs and would otherwise block the collectors after it.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
            launch { viewModel.flowLaunchService.collect { onServiceSelected(binding, it) } }
            launch { viewModel.flowOpenSlotPicker.collect { onSlotPicker(binding, it) } }
            launch { viewModel.flowDialog.collect { showFDDialog(it) } }
            launch { viewModel.flowLaunchPurchase.collect { onLaunchPurchase(binding, it) } }
        }
    }

    /**
     * Setup the view
     */
    private fun setupView() {
        // With no binding, that is with no view, the whole setup is skipped.
        _binding?.let { binding ->
            binding.ivUpcomingBooking.setButtonBackgroundColor(android.graphics.Color.TRANSPARENT)
            binding.rvGc.setBackgroundColor(Colors.bg.primary)
            mAdapter = GcLandingAdapter(this)
            // With no item animator, adapter updates, including the per-tick notifyItemChanged
            // from the timer, redraw without change animations.
            binding.rvGc.itemAnimator = null
            binding.rvGc.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            // 30 dp is converted to pixels and used as the list's top padding only.
            val padding = 30f.dpToPixels()
            binding.rvGc.setPadding(0, padding, 0, 0)
            binding.rvGc.adapter = mAdapter
            binding.tvHeaderTitle.setContent(
                TextContent(
                    text = binding.root.context.keyToString("gcHeaderTitle", R.string.gcHeaderTitle),
                    font = Appearance.explore.itemTitleLarge,
                    color = FontColor.Primary.color
                )
            )
            // Opens the upcoming-sessions screen, the same target as tapping a
            // GcUpcomingClassesCell.
            binding.ivUpcomingBooking.setSafeOnClickListener {
                val intent =
                    Intent(activity, GroupClassActivity::class.java).apply {
                        putExtra("source", GCLaunchSource.GC_UPCOMING_SESSIONS.value)
                    }
                startActivity(intent)
                activity?.overridePendingTransition(
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left
                )
            }

            binding.noDataLayout.ivNoDataPlaceholder.setImageResource(FBError.image(FBError.PlaceHolderImage.NO_GROUP_CLASS))
            // When FBError gives no tint colour, the tint list is set to null.
            binding.noDataLayout.ivNoDataPlaceholder.imageTintList = FBError.tintColor(
                FBError.PlaceHolderImage.NO_GROUP_CLASS
            )?.let { ColorStateList.valueOf(it) }
            binding.noDataLayout.noDataCTA.setTitle(
                binding.noDataLayout.root.context.keyToString("retry", R.string.retry)
            )

            // Retry reruns both requests through classListApiCall.
            binding.noDataLayout.noDataCTA.setSafeOnClickListener {
                classListApiCall()
            }

            // Launched in the view lifecycle's scope, so the collectors end with the view.
            viewLifecycleOwner.lifecycleScope.launch { flowsOnCreated(binding) }
        }
    }

    /**
     * Hides the empty layout and shows loading before both requests. The cards observer hides the
     * loading again, and a booking failure hides it as well.
     */
    private fun classListApiCall() {
        val binding = _binding ?: return
        Visibility(false, binding.noDataLayout.root)
        showLoading(true, true)
        viewModel.getMyGCBooking()
        viewModel.getGroupClasses()
    }

    /**
     * Observe data
     */
    private fun observeData() {
        _binding?.let {
            // Removing first keeps a recreated view from registering the same observer twice. It
            // is tied to the fragment's lifecycle, not the view's.
            viewModel.staffList.removeObserver(staffObserver)
            viewModel.staffList.observe(this, staffObserver)
            // For example, an empty list hides rvGc and shows the no-data layout, while three
            // cells show the list and hide it.
            val carsObserver: (list: List<Cell>) -> Unit = { list ->
                mAdapter?.update(list)
                showLoading(false, true)
                Visibility(list.isEmpty(), it.noDataLayout.root)
                Visibility(list.isNotEmpty(), it.rvGc)
            }
            viewModel.gcCardsLiveData.observe(this, carsObserver)
            // An observer that does nothing still counts as an active observer of this LiveData
            // for the fragment's lifecycle.
            viewModel.groupClassesLiveData.observe(this) { }
            // Success starts the timer through setApiData, and failure only hides loading. Other
            // states are ignored.
            viewModel.bookingLiveData.observe(viewLifecycleOwner) { it ->
                isBookingLoaded = true
                if (isClassListLoaded)
                    isAllLoaded = true

                when (it) {
                    is DataState.Success<*> -> {
                        setApiData()
                    }

                    is DataState.Failure -> {
                        showLoading(false, true)
                    }

                    else -> {}
                }
            }

            // Any emission of the current user, including its existing value on registration if
            // one is set, posts true, and the observer below turns that into a reload.
            UserRepository.current.observe(viewLifecycleOwner) {
                viewModel.mPurchaseStatusLive.postValue(true)
            }

            // The value is ignored: every emission, true or false, reloads bookings and classes.
            viewModel.mPurchaseStatusLive.observe(viewLifecycleOwner) {
                classListApiCall()
            }

            viewModel.timerLiveData.observe(viewLifecycleOwner) {
                // False ticks are ignored. On true, the index of the first GcBookingHorizontalCell
                // is looked up in the current card list.
                if (it) {
                    activity?.let {
                        it.runOnUiThread {
                            // Refresh the first booking card so its timer is redrawn
                            val bookingIndex = viewModel.gcCardsLiveData.value
                                ?.indexOfFirst { cell -> cell is GcBookingHorizontalCell } ?: -1
                            mAdapter?.notifyItemChanged(bookingIndex)
                        }
                    }
                }
            }
        }
    }

    private fun setApiData() {
        // The timer starts only when bookings exist, and onDestroyView cancels it.
        if (viewModel.bookingList.isNotEmpty()) {
            viewModel.startTimer()
        }
    }

    /**
     * bookingId and serviceId default to null and are put as extras even when null.
     */
    private fun launchLiveSession(bookingAvailable: Boolean, bookingId: String? = null, serviceId : String? = null) {
        startActivity(Intent(requireActivity(), LiveSessionActivity::class.java).apply {
            putExtra("booking_available", bookingAvailable)
            putExtra("booking_id", bookingId)
            putExtra("KeyServiceId", serviceId)
        })
        activity?.overridePendingTransition(
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_left
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here stops timer ticks, which call notifyItemChanged, once the view is gone.
        viewModel.cancelTimer()
    }

    /**
     * Implements [OnCellSelectListener]
     */
    override fun onCellSelected(cell: Cell) {
        // Dispatches on the cell type; a tapped cell of any other type does nothing.
        when (cell) {
            is GcUpcomingClassesCell -> {
                val intent =
                    Intent(activity, GroupClassActivity::class.java).apply {
                        putExtra("source", GCLaunchSource.GC_UPCOMING_SESSIONS.value)
                    }
                startActivity(intent)
                activity?.overridePendingTransition(
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left
                )
            }
            is SectionTitleDashCell -> {
                // The my-bookings title opens the live session with bookings available and no
                // booking id.
                if (cell.sectionType == SectionType.GCLandingMyBookings.type) {
                    launchLiveSession(true)
                } else if (cell.sectionType == SectionType.Services.type) {
                    // Takes the first rail holding any ServiceMetaCell. For example, rails
                    // [banners, services(3)] give those 3 cells; no such rail shows a toast
                    // instead.
                    val railWithServices = viewModel.gcCardsLiveData.value
                        ?.filterIsInstance<DashRailCell>()
                        ?.firstOrNull { !it.cells?.filterIsInstance<ServiceMetaCell>().isNullOrEmpty() }
                    val cellList =
                        railWithServices?.cells?.filterIsInstance<ServiceMetaCell>()
                    if (cellList.isNullOrEmpty()) {
                        showToast("No services found...")
                        return
                    }
                    (activity as BaseActivity<*, *>).addFragments(
                        ServicesListFragment.instance(ArrayList(cellList)),
                        R.id.fl_content_overlay,
                        true,
                        false,
                        true,
                        true
                    )
                }
            }

            is AppointmentSessionDashCell -> {
                // Only provider "group-classes" opens class details with class and instance ids;
                // any other provider opens the live session for the cell's booking.
                if (cell.provider == "group-classes") {
                    val intent =
                        Intent(activity, GroupClassActivity::class.java).apply {
                            putExtra("source", GCLaunchSource.GC_DETAILS.value)
                            putExtra("bundleClassId", cell.classId)
                            putExtra("bundleInstanceId", cell.instanceId)
                        }
                    startActivity(intent)
                    activity?.overridePendingTransition(
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left
                    )
                } else launchLiveSession(true, cell.bookingId)
            }

            is GroupClassCell -> {
                val intent =
                    Intent(activity, GroupClassActivity::class.java).apply {
                        putExtra("source", GCLaunchSource.GC_DETAILS.value)
                        putExtra("bundleClassId", cell.classId)
                    }
                startActivity(intent)
                activity?.overridePendingTransition(
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left
                )
            }

            is ServiceMetaCell -> {
                // Same handling as onServiceSelect.
                cell.let { viewModel.initServiceBooking(it) }
            }
        }
    }

    override fun getLocationToSlotsMap(): LinkedHashMap<LocationPickerCell, List<GroupClassSlotCell>> {
        // Returns the view model's map itself, so the picker sees locations in the map's insertion
        // order.
        return viewModel.locationToSlotsMap
    }

    override fun onSlotPickerClose() {
        // Closing happens only while the view exists.
        _binding?.let { onSlotPicker(it, false) }
    }

    override fun onSlotSelected(location: LocationPickerCell, slot: GroupClassSlotCell) {
        viewModel.setSelectedSlot(location, slot)
    }

    override fun onSlotPickerPrimaryIntent() {
        // The picker's primary button books the currently selected slot through the view model.
        viewModel.bookService()
    }

    override fun getBookActionText(): String {
        // Uses the localized text when a context is attached and the lookup is non-null; otherwise
        // it falls back to the literal.
        context?.let { return it.keyToString("bookCall", R.string.bookCall) ?: "Book Appointment" }
        return "Book Appointment"
    }

    override fun onServiceSelect(cell: ServiceMetaCell) {
        viewModel.initServiceBooking(cell)
    }

    override fun hasLimitedSlots(): Boolean {
        // Always false for this screen.
        return false
    }
}
