/*
 * A bottom sheet for choosing one time slot of a group class at one location, with all data and
 * actions supplied by a parent fragment implementing OnSlotPickerHandler. onViewCreated takes the
 * parent as the callback, runs setup and forces the sheet fully open after its first layout. setup
 * picks a starting location, styles the location picker and book button, and fills the list
 * through refreshState. Tapping a slot toggles isSelected flags on the cells returned by
 * getLocationToSlotsMap and reports the result to the parent. As OnLocationPickerHandler, the
 * class also supplies locations to the child LocationPickerBottomSheetFragment and handles
 * onLocationSelected, which clears every selection and reloads the list.
 */
package com.seltafen.fitness.groupClasses.fragments

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import com.seltafen.fitness.R
import com.seltafen.fitness.common.framents.BaseBottomSheetFragment
import com.seltafen.fitness.databinding.GroupClassSlotsBottomSheetBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.groupClasses.adapter.GroupClassSlotsAdapter
import com.seltafen.fitness.home.disableBtn
import com.seltafen.fitness.modules.groupClasses.GroupClassSlotCell
import com.seltafen.fitness.modules.groupClasses.LocationPickerCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.extension.setSafeOnClickListener

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class SlotPickerBottomSheetFragment :
    BaseBottomSheetFragment<GroupClassSlotsBottomSheetBinding>(), OnLocationPickerHandler {
    /**
     * Stays null until onViewCreated finds a matching parent; each method skips its work or
     * returns early while it is null.
     */
    private var actionsCallback: OnSlotPickerHandler? = null
    /**
     * Location whose slots are listed: the first map key after setup, then whatever
     * onLocationSelected receives.
     */
    private var selectedLocation: LocationPickerCell? = null
    private var adapter: GroupClassSlotsAdapter? = null
    companion object {
        fun instance() = SlotPickerBottomSheetFragment()
    }

    override fun getBindingView(
        inflater: LayoutInflater, container: ViewGroup?
    ): GroupClassSlotsBottomSheetBinding {
        return GroupClassSlotsBottomSheetBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set callbacks
        actionsCallback = parentFragment as? OnSlotPickerHandler ?: return
        // Reached only when the parent implements OnSlotPickerHandler; otherwise the return above
        // skips setup and the layout listener, leaving the sheet unstyled and empty.
        _binding?.let { setup(it) }
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first makes the expand step run once, on the first layout
                // pass, not on every relayout.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val dialog = dialog as BottomSheetDialog?
                (dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet) as? FrameLayout)?.let { bottomSheetInternal ->
                    val behavior = BottomSheetBehavior.from(bottomSheetInternal)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    // With a peek height of 0 the collapsed state shows no content, so the sheet
                    // is either fully expanded or out of view.
                    behavior.peekHeight = 0
                }
            }
        })
    }

    private fun onSlotSelected(cell: GroupClassSlotCell) {
        val binding = this._binding ?: return
        val slots = actionsCallback?.getLocationToSlotsMap()?:return
        val location = selectedLocation ?: return
        val slotPickerCells = slots[location] ?: return
        // Tracks whether any slot is left selected after the loop. An already selected slot is
        // always cleared, and an unselected one is selected when its time equals the tapped time.
        // Example: 09:00 selected, tap 10:00 gives 09:00 cleared and 10:00 selected, so the flag
        // is true. Tapping 10:00 again only clears it, so the flag stays false.
        var slotSelected = false
        slotPickerCells.forEach { slotPickerCell ->
            slotPickerCell.slotList?.forEach { slot ->
                if (slot.isSelected) slot.isSelected = false
                else {
                    slot.isSelected = slot.time == cell.time
                    if (slot.isSelected && !slotSelected) slotSelected = true
                }
            }
        }
        // The book button is enabled only when the loop left a slot selected.
        binding.btBook.disableBtn(!slotSelected)
        binding.btBook.setTitle(actionsCallback?.getBookActionText()?:"")
        // For limited-slot classes, a tapped cell with availableSlots of 0, negative or null
        // replaces the title just set with the waitlist text.
        if(actionsCallback?.hasLimitedSlots() == true && (cell.availableSlots ?: 0) <= 0){
            binding.btBook.setTitle(context?.keyToString("joinWaitlist", R.string.joinWaitlist) ?: "")
        }
        // The whole list is redrawn because selection flags may have changed on any row.
        adapter?.notifyDataSetChanged()
        actionsCallback?.onSlotSelected(location, cell)
    }

    private fun setup(binding: GroupClassSlotsBottomSheetBinding) {
        //Set background tint
        binding.container.backgroundTintList = ColorStateList.valueOf(Colors.bg.popup)
        // When there is no callback, only the background tint above has been applied.
        val actionsCallback = actionsCallback ?: return
        val slots = actionsCallback.getLocationToSlotsMap()
        // The starting location is the first key whether or not it is offline, while the picker
        // below counts only offline keys.
        selectedLocation = slots.keys.firstOrNull()

        //Set location Picker
        val locations = slots.keys.filter { it.isOffline }
        // The picker card appears when at least one offline location exists; the arrow and the
        // click handler need more than one.
        Visibility(locations.isNotEmpty(), binding.mcvLocationPicker)
        val padding = dpToPixels(10)
        binding.mcvLocationPicker.cardElevation = 0F
        binding.mcvLocationPicker.radius = dpToPixels(40).toFloat()
        binding.locationContainer.setPadding(padding, padding, padding, padding)
        binding.ivLocation.setImageResource(R.drawable.ic_location)
        binding.ivArrow.setImageResource(R.drawable.ic_down_arrow)
        binding.ivArrow.setColorFilter(Colors.iconTint)
        Visibility(locations.size > 1, binding.ivArrow)
        binding.mcvLocationPicker.strokeWidth = Theme.sepWidth
        binding.mcvLocationPicker.strokeColor = Colors.strokes.regular
        binding.mcvLocationPicker.setCardBackgroundColor(Color.TRANSPARENT)
        binding.btBook.setTitle(actionsCallback.getBookActionText())
        // Booking stays disabled until a slot is tapped.
        binding.btBook.disableBtn(true)
        binding.idClose.setColorFilter(Colors.iconTint)
        //Set list
        adapter = GroupClassSlotsAdapter(this::onSlotSelected)
        binding.rvSlots.adapter = adapter
        // Must run after the adapter is assigned, since refreshState passes the slots to adapter
        // through a null-safe call.
        refreshState()
        //set Texts
        binding.tvTitle.setContent(TextContent(getString(R.string.gcSelectAvailableSlotsTitle), Appearance.barTitle, Colors.fg.primary))
        // Set Click Listener
        if (locations.size > 1) {
            binding.mcvLocationPicker.setOnClickListener {
                launchLocationPicker()
            }
        }
        binding.idClose.setOnClickListener {
            actionsCallback.onSlotPickerClose()
        }
        binding.btBook.setSafeOnClickListener {
            actionsCallback.onSlotPickerPrimaryIntent()
        }
    }

    private fun refreshState() {
        val callback = actionsCallback ?: return
        val location = selectedLocation ?: return
        // The label is set before the slot lookup, so it changes even when the map has no entry
        // for this location.
        _binding?.tvLocation?.setContent(TextContent(location.location, Font.body.regular2.font, Colors.fg.primary))
        val slots = callback.getLocationToSlotsMap()[location] ?: return
        adapter?.updateItems(slots)
    }

    private fun launchLocationPicker() {
        LocationPickerBottomSheetFragment.instance().show(
            childFragmentManager,
            this@SlotPickerBottomSheetFragment::class.java.name
        )
    }

    /**
     * All map keys are offered, including ones that are not offline.
     */
    override val locations: List<LocationPickerCell>
        get() = actionsCallback?.getLocationToSlotsMap()?.keys?.toList() ?: emptyList()

    /**
     * Changing location clears any slot selection, disables the book button and reloads the list.
     */
    override fun onLocationSelected(cell: LocationPickerCell) {
        selectedLocation = cell
        // Flags are cleared for every location, not just the newly chosen one, so no stale
        // selection survives the switch.
        actionsCallback?.getLocationToSlotsMap()?.values?.forEach { slotPickerCells ->
            slotPickerCells.forEach { slotPickerCell ->
                slotPickerCell.slotList?.forEach { slot -> slot.isSelected = false }
            }
        }
        _binding?.btBook?.disableBtn(true)
        _binding?.btBook?.setTitle(actionsCallback?.getBookActionText() ?: "")
        refreshState()
        // Redraws the rows so that the cleared selections are no longer shown.
        adapter?.notifyDataSetChanged()

    }

}
