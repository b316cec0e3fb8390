/*
 * Binds one measurement cell in a grid: it forces the cell to a given pixel width, then fills the
 * name, value and unit views with text styled from the current StatsCardAppearance. The binder is
 * a function object that takes the payload list but never uses it. It reads the item from the
 * holder on every call, so it always shows whatever item the holder currently has.
 */
package com.seltafen.fitness.ui.checkin.adapter.delegates

import androidx.recyclerview.widget.GridLayoutManager
import com.seltafen.fitness.databinding.ItemCheckInMetricBinding
import com.seltafen.fitness.modules.checkin.delegate.CheckInMeasurementCell
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.theme.StatsCardAppearance
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.repository.components.localUnit
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateLayoutContainerViewHolder

internal class CheckInMeasurementBinder(
    val binding: ItemCheckInMetricBinding,
    val imageWidth: Int,
    val holder: AdapterDelegateLayoutContainerViewHolder<CheckInMeasurementCell>
) : (List<Any>) -> Unit {
    override fun invoke(it: List<Any>) {
        // The cast assumes the cell sits in a RecyclerView laid out by a GridLayoutManager; any
        // other params type throws ClassCastException. Assigning the params back is what applies
        // the new width.
        val layoutParams = binding.clMetric.layoutParams as GridLayoutManager.LayoutParams
        layoutParams.width = imageWidth
        binding.clMetric.layoutParams = layoutParams
        binding.tvKey.setContent(
            TextContent(
                holder.item.measurementModel.displayName,
                StatsCardAppearance.current.infoFont,
                StatsCardAppearance.current.infoColor()
            )
        )
        val value: Double? = holder.item.measurementModel.value
        // A null value and an exact 0.0 both show "-", so a stored zero looks the same as a
        // missing reading. Any other value goes through format(1).
        val valueTo: String = if (value == null || 0.0 == value) "-" else value.format(1)
        binding.tvValue.setContent(
            TextContent(
                valueTo,
                StatsCardAppearance.current.numberSmallFont,
                StatsCardAppearance.current.titleColor()
            )
        )
        // This uses the same test as the value, so the unit is blank exactly when the value shows
        // "-" and never appears next to the dash.
        val unitTo: String =
            if (holder.item.measurementModel.value != null && holder.item.measurementModel.value != 0.0) holder.item.measurementModel.unitType.localUnit() else ""
        binding.tvUnit.setContent(
            TextContent(
                unitTo,
                StatsCardAppearance.current.subUnitFont,
                StatsCardAppearance.current.titleColor()
            )
        )
    }
}
