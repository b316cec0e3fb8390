/*
 * Shows a group class's details and, when opened with an instance id, a booking button whose job
 * follows the booking's life. The class id loads the detail cells through the shared
 * GroupClassViewModel, and every booking change calls showBookingState again. showBookingState
 * decides between book, cancel, countdown, join or attend, and hidden. It stores one Timer whose
 * task moves the button on, and that timer is cancelled before each new one and when the view is
 * destroyed. Booking calls report back to onCallDone, which can open the plan purchase screen.
 */
package com.seltafen.fitness.groupClasses.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentGroupClassDetailsBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.groupClasses.adapter.GcDetailAdapter
import com.seltafen.fitness.modules.groupClasses.GcDetailLocationCell
import com.seltafen.fitness.modules.groupClasses.GcDetailTitleCell
import com.seltafen.fitness.modules.groupClasses.GroupClassViewModel
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.ui.planpurchase.PlanPurchaseActivity
import com.seltafen.fitness.views.HeaderMediaModel
import com.google.android.gms.tasks.Task
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.GCFirebaseFunctionError
import com.seltafen.repository.data.GCMode
import com.seltafen.repository.data.PurchaseNavContext
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.Calendar
import java.util.Timer

/**
 * A group class's details; opened for one of its instances, it books that instance and follows
 * the booking until the class ends.
 */
class GroupClassDetailFragment : BaseFragment<GroupClassViewModel, FragmentGroupClassDetailsBinding>(),
    GcDetailAdapter.GcDetailInteractionListener {

    companion object {
        private const val KeyClassId = "bundleClassId"
        private const val KeyInstanceId = "bundleInstanceId"

        /**
         * Either id may be null: without a class id nothing is fetched, and without an instance id
         * the booking button stays hidden.
         */
        fun newInstance(classId: String?, instanceId: String?) = GroupClassDetailFragment().apply {
            arguments = Bundle().apply {
                putString(KeyClassId, classId)
                putString(KeyInstanceId, instanceId)
            }
        }
    }

    override val viewModel: GroupClassViewModel by sharedViewModel()

    /**
     * The fragment is the adapter's listener, so location taps reach onLocationClicked.
     */
    private val adapter = GcDetailAdapter(this)
    /**
     * Holds at most one running timer; showBookingState replaces it.
     */
    private var timer: Timer? = null

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentGroupClassDetailsBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // With no binding, the setup is skipped.
        val binding = _binding ?: return
        binding.fdHeader.setTopLevelViewRef(binding.rvGcDetails, requireActivity())
        binding.fdHeader.setHeaderModel(HeaderMediaModel.getHeaderModel(""))
        binding.fdHeader.setLeftButton(R.drawable.ic_fd_back) { activity?.onBackPressed() }
        binding.rvGcDetails.layoutManager = LinearLayoutManager(context)
        binding.rvGcDetails.adapter = adapter
        // The header title comes from the first GcDetailTitleCell, or is empty when there is none.
        // The header's offset cell is placed ahead of the view model's cells.
        viewModel.mCellListLive.observe(viewLifecycleOwner, EventObserver { cells ->
            binding.fdHeader.updateHeaderTitle(cells.filterIsInstance<GcDetailTitleCell>().firstOrNull()?.title ?: "")
            adapter.updateItems(listOf(binding.fdHeader.getHeaderOffsetCell()) + cells)
        })
        // Any change to the bookings calls showBookingState again.
        viewModel.bookingLiveData.observe(viewLifecycleOwner) { showBookingState() }
        // These observers have empty bodies; they only keep an active observer on this data while
        // the view exists, and nothing is drawn from it here.
        viewModel.groupClassesByIdLiveData.observe(viewLifecycleOwner) { }
        viewModel.gcLocationLiveData.observe(viewLifecycleOwner) { }
        viewModel.staffList.observe(viewLifecycleOwner) { }
        // The class details are fetched only when a class id was given.
        arguments?.getString(KeyClassId)?.let { viewModel.fetchGroupClassById(it) }
    }

    /**
     * Shows the instance's booking as it stands now: book, cancel while the cancel window is open,
     * the countdown to the start, then joining or marking attendance until the class ends. A timer
     * task moves it on to the next state.
     */
    fun showBookingState() {
        val binding = _binding ?: return
        // The previous timer is stopped first, so two tasks never drive the button at once.
        timer?.cancel()
        val instanceId = arguments?.getString(KeyInstanceId)
        // The button shows only for an instance; with no instance id the method ends here.
        Visibility(instanceId != null, binding.btnBook)
        instanceId ?: return
        val context = binding.root.context
        // The booking is the first entry in bookingList with this instance id.
        val booking = viewModel.bookingList.firstOrNull { it.booking.instanceId == instanceId }?.booking
        if (booking == null) {
            binding.btnBook.setTitle(context.keyToString("gcBookClass", R.string.gcBookClass))
            binding.btnBook.setSafeOnClickListener {
                // The class is booked online only when its mode is ONLINE; any other mode, or no
                // loaded class, books offline.
                val mode = if (viewModel.gcDetailWrap?.groupClass?.mode == GCMode.ONLINE.value) GCMode.ONLINE.value else GCMode.OFFLINE.value
                viewModel.bookClass(instanceId, mode).addOnCompleteListener(::onCallDone)
            }
            return
        }
        // A booking without a time starts now. The end is the start plus its duration in minutes,
        // or plus 0 when the duration is null.
        val start = Calendar.getInstance().apply { booking.time?.toDate()?.let { time = it } }
        val end = (start.clone() as Calendar).apply { add(Calendar.MINUTE, booking.duration ?: 0) }
        // The cancel window is in minutes and defaults to 15 when the trainer has no config.
        val cancelBy = TrainerRepository.getTrainer()?.trainer?.videoSchedulingConf?.cancel_by ?: 15
        // This turns negative once the class has started.
        val secondsToStart = (start.timeInMillis - System.currentTimeMillis()) / 1000
        val timer = Timer().also { timer = it }
        // The old listener is cleared, so a state that sets no listener of its own leaves the
        // button doing nothing when tapped.
        binding.btnBook.setOnClickListener(null)
        when {
            // With the default of 15 minutes the limit is 900 seconds, so 1200 seconds before the
            // start still offers cancel. The task first runs after 1 second, then every second.
            secondsToStart > cancelBy * 60 -> {
                binding.btnBook.setTitle(context.keyToString("cancelBooking", R.string.cancelBooking))
                binding.btnBook.setSafeOnClickListener {
                    viewModel.cancelClassBooking(instanceId).addOnCompleteListener(::onCallDone)
                }
                timer.scheduleAtFixedRate(CancellableBookingTimerTask(start, cancelBy, this, booking), 1000, 1000)
            }
            // Between 1 and 900 seconds before the start, with the default window, the countdown
            // runs with no delay, then every second.
            secondsToStart > 0 ->
                timer.scheduleAtFixedRate(StartingBookingTimerTask(start, this, binding, booking), 0, 1000)
            // From the start until the end: a class of 45 minutes stays in this state for 45
            // minutes after its start.
            Calendar.getInstance().before(end) -> {
                if (booking.isVirtual()) {
                    binding.btnBook.setTitle(context.keyToString("joinNow", R.string.joinNow))
                    binding.btnBook.setSafeOnClickListener {
                        // A blank or empty meeting URL opens nothing.
                        viewModel.getOnlineLocationUrl(booking).ifBlank { null }
                            ?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
                    }
                } else {
                    binding.btnBook.setTitle(context.keyToString("markAttendance", R.string.markAttendance))
                    binding.btnBook.setSafeOnClickListener {
                        viewModel.markAttendance(instanceId).addOnCompleteListener(::onCallDone)
                    }
                }
                timer.scheduleAtFixedRate(CompletedBookingTimerTask(end, this, booking), 1000, 1000)
            }
            else -> Visibility(false, binding.btnBook)
        }
    }

    private fun onCallDone(task: Task<*>) {
        // Success needs nothing here, since a booking change calls showBookingState again through
        // its observer.
        if (task.isSuccessful) return
        // The exception message is compared with known error codes: purchase required opens plans,
        // no vacancy shows the fully booked text, and anything else is shown as it is (empty when
        // there is no message).
        if (task.exception?.message == GCFirebaseFunctionError.PURCHASE_REQUIRED.value) launchPurchase()
        else if (task.exception?.message == GCFirebaseFunctionError.CLASS_NO_VACANCY.value) showToast(getString(R.string.gcStatusFullyBooked))
        else showToast(task.exception?.message ?: "")
    }

    /** Offers the plans that give this class: its packs, or every plan but the excepted ones. */
    private fun launchPurchase() {
        val classId = arguments?.getString(KeyClassId)
        val intent = Intent(requireContext(), PlanPurchaseActivity::class.java)
        // No packs for the class sends the empty-list flag; otherwise an except list, if it has
        // entries, wins over the list of pack ids.
        if (viewModel.getPackList(classId).isEmpty()) intent.putExtra("planEmptyList", true)
        else if (viewModel.getExceptPackList(classId).isNotEmpty()) intent.putStringArrayListExtra("planExceptList", ArrayList(viewModel.getExceptPackList(classId)))
        else intent.putStringArrayListExtra("planIdList", ArrayList(viewModel.getPackList(classId)))
        // The purchase screen also gets the group-classes navigation context and the class title.
        intent.putExtra("purchaseNavContext", PurchaseNavContext.GroupClasses.key)
        intent.putExtra("bundleGcName", viewModel.gcDetailWrap?.groupClass?.title)
        startActivity(intent)
        activity?.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer is stopped so that no task keeps calling into this fragment after its view is
        // gone.
        timer?.cancel()
    }

    override fun onLocationClicked(cell: GcDetailLocationCell) {
        // A null or blank map link opens nothing.
        val gmap = cell.gmap?.ifBlank { null } ?: return
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(gmap)))
    }
}
