/*
 * Shows a bottom sheet listing the locations supplied by a parent fragment that implements
 * OnLocationPickerHandler, and reports the tapped location back to it. onViewCreated looks up that
 * handler and passes it to setup, which styles the sheet, flags the final location and fills a
 * vertical LocationsAdapter list. The adapter calls back into onCellSelected, which forwards a
 * LocationPickerCell to the handler and closes the sheet. An empty location list produces a toast
 * and an immediate dismissal instead of a list.
 */
package com.seltafen.fitness.groupClasses.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.common.framents.BaseBottomSheetFragment
import com.seltafen.fitness.databinding.LayoutLocationPickerBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.groupClasses.adapter.LocationsAdapter
import com.seltafen.fitness.modules.groupClasses.LocationPickerCell
import com.seltafen.fitness.support.extension.showShortToast
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener

class LocationPickerBottomSheetFragment :
    BaseBottomSheetFragment<LayoutLocationPickerBinding>(),
    OnCellSelectListener {

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LayoutLocationPickerBinding {
        return LayoutLocationPickerBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a parent that implements OnLocationPickerHandler, nothing below runs and the
        // sheet shows its layout with no list.
        val handler = parentFragment as? OnLocationPickerHandler ?: return
        _binding?.let {
            setup(it, handler)
        }
    }

    private fun setup(binding: LayoutLocationPickerBinding, handler: OnLocationPickerHandler) {
        binding.root.setBackgroundColor(Colors.bg.popup)
        Visibility(false, binding.btnClose)
        binding.divider.layoutParams.height = Theme.sepWidth
        binding.divider.setBackgroundColor(Colors.bg.separator)

        val locations = handler.locations
        // Only the final cell is marked as last; lastOrNull makes this do nothing on an empty
        // list, which is checked just below.
        locations.lastOrNull()?.isLast = true

        if (locations.isEmpty()) {
            requireActivity().showShortToast("No locations found")
            // The sheet closes right after it opens, since there is nothing to pick.
            dismiss()
            return
        }

        binding.tvTitle.setContent(
            TextContent(
                context?.keyToString("selectLocationTitle", R.string.selectLocationTitle),
                Appearance.barTitle,
                Colors.fg.primary
            )
        )

        val adapter = LocationsAdapter(this)
        binding.rvLocations.layoutManager = LinearLayoutManager(context)
        binding.rvLocations.adapter = adapter
        adapter.updateItems(locations)
        binding.btnClose.setOnClickListener { dismiss() }
    }

    override fun onCellSelected(cell: Cell) {
        if (cell !is LocationPickerCell) {
            return
        }
        // The handler is looked up again when a cell is tapped rather than kept from setup; if the
        // parent no longer implements it, the tap is ignored and the sheet stays open.
        val handler = parentFragment as? OnLocationPickerHandler ?: return
        handler.onLocationSelected(cell)
        dismiss()
    }

    companion object {
        fun instance(): LocationPickerBottomSheetFragment {
            return LocationPickerBottomSheetFragment()
        }
    }
}
