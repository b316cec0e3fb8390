/*
 * A bottom sheet listing the grocery view modes from the shared GroceryViewModel. Each mode gets a
 * row with its title, plus its date span when it has one, and the current mode is marked selected.
 * Every time a new list is posted, the rows are rebuilt from scratch. A tap closes the sheet and
 * either sets that mode or, for the custom range, opens the range dialog.
 */
package com.seltafen.fitness.grocery.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.DialogGroceryModeBinding
import com.seltafen.fitness.modules.grocery.GroceryModeCell
import com.seltafen.fitness.modules.grocery.model.GroceryViewModes
import com.seltafen.fitness.modules.grocery.viewmodel.GroceryViewModel
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.helper.DateHelper
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/** Lets the user pick the range the grocery list is built for; the custom range opens its own dialog. */
class GroceryModeDialogFragment : BottomSheetDialogFragment() {

    private val activityViewModel: GroceryViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DialogGroceryModeBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = DialogGroceryModeBinding.bind(view).modeList
        // Cells that aren't GroceryModeCell are skipped, and the old rows are removed first so
        // that a repost doesn't duplicate them.
        activityViewModel.mGroceryModeListLive.observe(viewLifecycleOwner, EventObserver { cells ->
            list.removeAllViews()
            cells.filterIsInstance<GroceryModeCell>().forEach { cell ->
                val row = layoutInflater.inflate(R.layout.item_grocery_mode, list, false) as TextView
                // The span is added only when the start date is non-empty; both dates are yyyyMMdd
                // strings, shown as day and short month.
                val range = if (cell.startDate.isEmpty()) "" else " · " +
                        DateHelper.formatDate("yyyyMMdd", "dd MMM", cell.startDate) + " - " +
                        DateHelper.formatDate("yyyyMMdd", "dd MMM", cell.endDate)
                row.text = cell.title + range
                row.isSelected = cell.selected
                // The custom range doesn't set a mode here; the range dialog decides it.
                row.setOnClickListener {
                    dismiss()
                    if (cell.mode == GroceryViewModes.CUSTOM_RANGE) activityViewModel.openDateRangeDialog()
                    else activityViewModel.setGroceryViewMode(cell.mode)
                }
                list.addView(row)
            }
        })
        // Asked for only after the observer is in place, so the list it posts reaches this sheet.
        activityViewModel.updateGroceryModes(null)
    }
}
