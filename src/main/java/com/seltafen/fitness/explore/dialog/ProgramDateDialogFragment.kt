/*
 * Bottom sheet for scheduling a workout program, plus showScheduleDate, the binder shared by all
 * three schedule date sheets. The fragment passes in the shared view model's picked date, week and
 * day and the number of weeks. showScheduleDate fills the title, the date line, the week and day
 * wheels and the buttons, and sends every tap back through the callbacks, so the sheet keeps no
 * state of its own.
 */
package com.seltafen.fitness.explore.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.DialogPreferredDayBinding
import com.seltafen.fitness.explore.viewmodel.ProgramScheduleDetailViewModel
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.core.BaseBottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Adds the program to the schedule: the start date (a tap opens the date picker), the program
 * week and day to start from, and the button that schedules it.
 */
class ProgramDateDialogFragment : BaseBottomSheetDialogFragment<ProgramScheduleDetailViewModel, DialogPreferredDayBinding>() {

    override val viewModel: ProgramScheduleDetailViewModel by sharedViewModel()

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        DialogPreferredDayBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        // The week count is the size of the schedule's data list; with no schedule loaded the
        // wheel offers one week.
        _binding?.showScheduleDate(
            viewModel.mPickedDate, viewModel.mExploreSchedule?.data?.size ?: 1,
            viewModel.mPickedWeek, viewModel.mPickedDay,
            { week, day -> viewModel.mPickedWeek = week; viewModel.mPickedDay = day },
            {
                dismiss()
                // The picker depends on whether the schedule starts on a fixed weekday.
                if (viewModel.mExploreSchedule?.weekday_start != null) viewModel.openWeekdayDatePicker() else viewModel.openDatePicker()
            },
            {
                // The program is enqueued before the sheet is dismissed; an empty date means it
                // starts today.
                viewModel.enqueueScheduleProgram(startDate = viewModel.mPickedDate.ifEmpty { DateHelper.getCurrentDate("yyyyMMdd") })
                dismiss()
            },
            ::dismiss
        )
    }
}

/**
 * Shows the picked start date (or the prompt to pick one) with the week and day wheels of a
 * schedule of [weeks] weeks; [onPicked] gets the 1-based week and day.
 */
internal fun DialogPreferredDayBinding.showScheduleDate(
    pickedDate: String,
    weeks: Int,
    week: Int,
    day: Int,
    onPicked: (Int, Int) -> Unit,
    onPickDate: () -> Unit,
    onDone: () -> Unit,
    onClose: () -> Unit
) {
    val context = root.context
    root.setBackgroundColor(Colors.bg.default)
    tvPreferredDayTitle.setContent(TextContent(context.getString(R.string.select_start_date), Font.title.bh18, Colors.fg.primary))
    // An empty date shows the prompt text; otherwise the yyyyMMdd string is reformatted as day,
    // short month name and year.
    val dateText = if (pickedDate.isEmpty()) context.getString(R.string.select_start_date)
    else DateHelper.format("dd MMM yyyy", DateHelper.parse("yyyyMMdd", pickedDate))
    tvPreferredDayMessage.setContent(TextContent(dateText, Font.body.regularHeavy, Colors.fg.primary))
    tvPreferredDayMessage.setOnClickListener { onPickDate() }
    // maxOf keeps at least one week, so the wheel is never empty when weeks is 0 or negative.
    loopWeek.setItems((1..maxOf(weeks, 1)).map { "${context.getString(R.string.weekTitle)} $it" })
    // Days always run from 1 to 7, whatever the schedule.
    loopDay.setItems((1..7).map { "${context.getString(R.string.dayTitle)} $it" })
    // Wheel positions are 0-based while week and day are 1-based, hence the minus one here and the
    // plus one in the listeners; for example, week 3 selects position 2.
    loopWeek.setInitPosition(week - 1)
    loopDay.setInitPosition(day - 1)
    // Each listener sends the moved wheel's new position together with the other wheel's current
    // selection, so onPicked always gets a complete week and day pair.
    loopWeek.setListener { onPicked(it + 1, loopDay.selectedItem + 1) }
    loopDay.setListener { onPicked(loopWeek.selectedItem + 1, it + 1) }
    btnDone.setTitle(context.getString(R.string.addToSchedule))
    btnDone.setOnClickListener { onDone() }
    closeIv.setOnClickListener { onClose() }
    // Both close views dismiss the sheet through the same callback.
    ivClose.setOnClickListener { onClose() }
}
