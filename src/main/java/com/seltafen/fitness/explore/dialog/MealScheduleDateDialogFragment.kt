/*
 * Bottom sheet that schedules a meal program through the shared MealScheduleDetailViewModel, using
 * showScheduleDate. The week wheel has one entry per element of the schedule's data, with at least
 * one. Wheel changes write the 1-based week and day straight back into the view model.
 */
package com.seltafen.fitness.explore.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.databinding.DialogPreferredDayBinding
import com.seltafen.fitness.explore.viewmodel.MealScheduleDetailViewModel
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.core.BaseBottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Adds the meal program to the schedule, as [ProgramDateDialogFragment] does for workout programs.
 */
class MealScheduleDateDialogFragment : BaseBottomSheetDialogFragment<MealScheduleDetailViewModel, DialogPreferredDayBinding>() {

    override val viewModel: MealScheduleDetailViewModel by sharedViewModel()

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        DialogPreferredDayBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        _binding?.showScheduleDate(
            viewModel.mPickedDate, viewModel.mExploreSchedule?.data?.size ?: 1,
            viewModel.mPickedWeek, viewModel.mPickedDay,
            { week, day -> viewModel.mPickedWeek = week; viewModel.mPickedDay = day },
            {
                dismiss()
                // Schedules that have a weekday_start open the weekday picker; all others open the
                // plain date picker.
                if (viewModel.mExploreSchedule?.weekday_start != null) viewModel.openWeekdayDatePicker() else viewModel.openDatePicker()
            },
            {
                // An empty picked date falls back to today's date in yyyyMMdd form.
                viewModel.enqueueScheduleProgram(startDate = viewModel.mPickedDate.ifEmpty { DateHelper.getCurrentDate("yyyyMMdd") })
                dismiss()
            },
            ::dismiss
        )
    }
}
