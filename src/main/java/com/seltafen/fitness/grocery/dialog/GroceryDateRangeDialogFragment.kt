/*
 * A bottom sheet that reads and writes the custom range state held in the activity's shared
 * GroceryViewModel. It shows the start day and the one- or two-week choice. Tapping the start day
 * hands over to the date range picker. Apply stores the week count and, when
 * GroceryRangeDialogViewModel can build a range from the start, the weeks and the minimum end
 * date, passes that range on.
 */
package com.seltafen.fitness.grocery.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.DialogGroceryDateRangeBinding
import com.seltafen.fitness.modules.grocery.viewmodel.GroceryRangeDialogViewModel
import com.seltafen.fitness.modules.grocery.viewmodel.GroceryViewModel
import com.seltafen.fitness.support.helper.DateHelper
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Picks the custom grocery range: a start day (through the date picker) and one or two weeks from it. */
class GroceryDateRangeDialogFragment : BottomSheetDialogFragment() {

    private val viewModel: GroceryRangeDialogViewModel by viewModel()
    private val activityViewModel: GroceryViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DialogGroceryDateRangeBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DialogGroceryDateRangeBinding.bind(view)
        // The stored date is a yyyyMMdd string; when it is empty, today is used.
        val startDate = activityViewModel.customSelectedDate.ifEmpty { DateHelper.getTodayId() }
        binding.tvStartDate.text = getString(R.string.groceryRangeStartDate, DateHelper.formatDate("yyyyMMdd", "dd MMM yyyy", startDate))
        // The start date is stored before the sheet closes, so the picker opened next works from
        // the same day.
        binding.tvStartDate.setOnClickListener {
            activityViewModel.setCustomRangeSelectedDate(startDate)
            dismiss()
            activityViewModel.openDateRangePicker()
        }
        // Only 2 selects two weeks; any other stored value shows one week.
        binding.rgWeeks.check(if (activityViewModel.customSelectedWeek == 2) R.id.rbTwoWeeks else R.id.rbOneWeek)
        binding.btnApply.setOnClickListener {
            activityViewModel.customSelectedWeek = if (binding.rgWeeks.checkedRadioButtonId == R.id.rbTwoWeeks) 2 else 1
            // A null range changes nothing, but the sheet still closes.
            viewModel.rangeFor(startDate, activityViewModel.customSelectedWeek, activityViewModel.minEndDate())?.let {
                activityViewModel.setCustomRangeChanged(it)
            }
            dismiss()
        }
    }
}
