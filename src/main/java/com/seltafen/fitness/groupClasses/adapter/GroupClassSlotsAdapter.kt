/*
 * Binds one view holder per day: the day's label is shown at the top, and its slots become a
 * rebuilt group of chips. The adapter never changes a selection itself. It reports the tapped
 * slot, and the new state only shows once updateItems gets a new list.
 */
package com.seltafen.fitness.groupClasses.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.databinding.CellGcSlotsBinding
import com.seltafen.fitness.modules.groupClasses.GroupClassSlotCell
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.theme.Colors
import com.google.android.material.chip.Chip

/**
 * Day groups of slots: each item is a day (its time is the day's title) whose slot list shows as
 * chips of times; a tapped slot goes to [onSlotClick].
 */
class GroupClassSlotsAdapter(private val onSlotClick: (GroupClassSlotCell) -> Unit) :
    RecyclerView.Adapter<GroupClassSlotsAdapter.SlotsViewHolder>() {

    /**
     * Settable only through updateItems.
     */
    var items: List<GroupClassSlotCell> = emptyList()
        private set

    /**
     * Copies the list and redraws every day; no diff is done.
     */
    fun updateItems(list: List<GroupClassSlotCell>) {
        items = list.toList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SlotsViewHolder(CellGcSlotsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: SlotsViewHolder, position: Int) = holder.bind(items[position])

    inner class SlotsViewHolder(private val binding: CellGcSlotsBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(day: GroupClassSlotCell) {
            binding.tvDate.text = day.time
            binding.tvDate.setTextColor(Colors.fg.primary)
            // Holders are recycled, so the chips of the day shown before must be cleared before
            // adding this day's.
            binding.cgSlots.removeAllViews()
            // A null slot list leaves the day with no chips.
            day.slotList?.forEach { slot ->
                binding.cgSlots.addView(Chip(binding.root.context).apply {
                    text = slotTime(slot.time)
                    isCheckable = true
                    isChecked = slot.isSelected
                    // A selected slot swaps the colours: primary background with popup-coloured
                    // text, and the reverse when not selected.
                    chipBackgroundColor = ColorStateList.valueOf(if (slot.isSelected) Colors.fg.primary else Colors.bg.popup)
                    setTextColor(if (slot.isSelected) Colors.bg.popup else Colors.fg.primary)
                    setOnClickListener { onSlotClick(slot) }
                })
            }
        }
    }

    companion object {
        /** A slot's UTC "yyyyMMddHHmm" time in local hours, e.g. 09:30 AM. */
        fun slotTime(time: String?): String = time?.let {
            // A null time or one that fails to parse gives an empty string. hh is a 12-hour clock
            // with an AM/PM marker, so 14:05 in local time shows as 02:05 PM.
            runCatching { DateHelper.format(DateHelper.getUTCDate(it, "yyyyMMddHHmm"), "hh:mm a") }.getOrNull()
        } ?: ""
    }
}
