/*
 * Bottom sheet that schedules a meal plan through the shared MealPlanDetailViewModel. It reuses
 * showScheduleDate with the week and day selector hidden. Tapping the date closes the sheet and
 * opens the date picker; confirming schedules the plan from the picked date or from today.
 */
package com.seltafen.fitness.explore.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.databinding.DialogPreferredDayBinding
import com.seltafen.fitness.explore.viewmodel.MealPlanDetailViewModel
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.ui.core.BaseBottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Adds the meal plan to the schedule from the picked start date; a meal plan has no week or day
 * to start from.
 */
class MealPlanDateDialogFragment : BaseBottomSheetDialogFragment<MealPlanDetailViewModel, DialogPreferredDayBinding>() {

    override val viewModel: MealPlanDetailViewModel by sharedViewModel()

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        DialogPreferredDayBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        _binding?.apply {
            // The week count, week and day are all fixed at 1, and the picked callback does
            // nothing, because the selector is hidden below.
            showScheduleDate(
                viewModel.mPickedDate, 1, 1, 1, { _, _ -> },
                {
                    dismiss()
                    viewModel.openDatePicker()
                },
                {
                    // An empty picked date falls back to today in yyyyMMdd form, the same format
                    // showScheduleDate parses.
                    viewModel.enqueueScheduleMealPlan(startDate = viewModel.mPickedDate.ifEmpty { DateHelper.getCurrentDate("yyyyMMdd") })
                    dismiss()
                },
                ::dismiss
            )
            // The selector is hidden after showScheduleDate has filled it, so the wheels still
            // hold their single entries.
            Visibility(false, layoutSelector)
        }
    }
}
