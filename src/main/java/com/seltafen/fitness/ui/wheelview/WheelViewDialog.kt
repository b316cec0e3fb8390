/*
 * Bottom sheet that lets the user pick one string from a LoopView wheel. Callers set the items,
 * start position, title, key and listeners on the instance before it is shown. onViewCreated
 * copies them into the views once, so later setter calls don't change an open sheet. Done reads
 * the wheel's current centre index, passes it with the key to every listener, then dismisses.
 */
package com.seltafen.fitness.ui.wheelview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.common.framents.BaseBottomSheetFragment
import com.seltafen.fitness.databinding.DialogWheelViewBinding
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent

/**
 * A sheet with a wheel of items: done reports the item under the centre, with the sheet's key, to
 * each listener.
 */
class WheelViewDialog : BaseBottomSheetFragment<DialogWheelViewBinding>() {

    interface IWheelItemSelect {
        fun onItemSelected(position: Int, key: String?)
    }

    private var items: List<String> = emptyList()
    private var selectedPosition = 0
    private var title: String? = null
    private var key: String? = null
    /**
     * Listeners are only ever added, never removed, and one added twice hears each pick twice.
     */
    private val listeners = mutableListOf<IWheelItemSelect>()

    fun setListItems(items: List<String>) {
        this.items = items
    }

    fun setSelectedPositionValue(position: Int) {
        selectedPosition = position
    }

    fun addListener(listener: IWheelItemSelect) {
        listeners.add(listener)
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setKey(key: String) {
        this.key = key
    }

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        DialogWheelViewBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = _binding ?: return
        binding.root.setBackgroundColor(Colors.bg.popup)
        binding.tvTitle.setContent(TextContent(title, Appearance.sheet.title, Colors.fg.primary))
        binding.loopView.setCenterTextColor(Colors.fg.primary)
        binding.loopView.setOuterTextColor(Colors.fg.gray)
        binding.loopView.setTypeface(Appearance.input.picker.typeface)
        // Items go in first because setInitPosition accepts only a position inside the wheel's
        // current items.
        binding.loopView.setItems(items)
        // Clamped into the item range: with 5 items, a position of 9 becomes 4. With no items the
        // upper bound is raised to 0, since coerceIn would throw for the range 0 to -1.
        binding.loopView.setInitPosition(selectedPosition.coerceIn(0, (items.size - 1).coerceAtLeast(0)))
        binding.btnDone.setTitle(getString(R.string.done))
        binding.btnDone.setOnClickListener {
            // The index the wheel currently centres. With no items LoopView keeps it at 0, and
            // that is what gets reported.
            val position = binding.loopView.selectedItem
            listeners.forEach { it.onItemSelected(position, key) }
            dismiss()
        }
    }

    companion object {
        fun newInstance() = WheelViewDialog()
    }
}
