/*
 * Pages a plan calendar one week per item. The adapter makes a horizontal LinearLayout for each
 * page and fills it with showWeek. A tap on a day goes to the home fragment's view model as
 * requestCalendarDay with that day's index. showWeek is also used by the dashboard week card with
 * a different tap callback.
 */
package com.seltafen.fitness.home

import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.modules.home.view.AbstractHomePagerFragment
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.theme.Colors
import java.util.Date
import unnamed.FDCalendarDay
import unnamed.FDCalendarWeek
import unnamed.WorkoutDayState

/**
 * The home calendar strip: one page per plan week. Tapping a day of the plan selects it.
 */
class FDCalendarPagerAdapter(private val fragment: AbstractHomePagerFragment<*>) :
    RecyclerView.Adapter<FDCalendarPagerAdapter.WeekViewHolder>() {

    /**
     * The list is empty until setData is called, so no pages exist before the first data arrives.
     */
    private var weeks: List<FDCalendarWeek> = emptyList()

    fun setData(weeks: List<FDCalendarWeek>) {
        this.weeks = weeks
        // The whole list is replaced, so every page is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount() = weeks.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = WeekViewHolder(
        LinearLayout(parent.context).apply {
            // Each page fills its parent, and the seven days then share that full width.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            orientation = LinearLayout.HORIZONTAL
        }
    )

    override fun onBindViewHolder(holder: WeekViewHolder, position: Int) {
        // Only the day's index is passed on. The view model decides what selecting it does.
        holder.days.showWeek(weeks[position]) { fragment.viewModel.requestCalendarDay(it.index) }
    }

    class WeekViewHolder(val days: LinearLayout) : RecyclerView.ViewHolder(days)
}

/**
 * Fills the row with the week's seven days: short weekday over the day of month. The selected
 * day is filled, today is bold, days outside the plan are faded and not tappable, and the text
 * colour tells the day's workout state.
 */
fun LinearLayout.showWeek(week: FDCalendarWeek, onDaySelected: (FDCalendarDay) -> Unit) {
    // Views are recycled, so the old day cells must be removed before the week is added again.
    removeAllViews()
    week.weekDays.forEach { day ->
        addView(AppCompatTextView(context).apply {
            // A width of 0 with weight 1 splits the row evenly among the days: seven days each
            // take a seventh.
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            gravity = Gravity.CENTER
            val padding = 6.dpToPixels()
            setPadding(0, padding, 0, padding)
            // The pattern puts the short weekday on one line and the day of month, without
            // padding, on the next.
            text = DateHelper.format(Date(day.timeInMillis), "EEE\nd")
            setTypeface(typeface, if (day.isToday) Typeface.BOLD else Typeface.NORMAL)
            setTextColor(
                when {
                    // Selection is checked first. A selected day that was completed shows
                    // primaryFg on the primary fill, not green.
                    day.isSelected -> Colors.primaryFg
                    day.state == WorkoutDayState.WORKOUT_COMPLETE -> Colors.green
                    day.state == WorkoutDayState.WORKOUT_PARTIAL -> Colors.yellow
                    else -> Colors.fg.primary
                }
            )
            // A value of 0 is a fully transparent background for days that are not selected.
            setBackgroundColor(if (day.isSelected) Colors.primary else 0)
            alpha = if (day.isEnabled) 1f else 0.3f
            // The listener below is still attached, but Android performs no click on a disabled
            // view, so days outside the plan never call onDaySelected.
            isEnabled = day.isEnabled
            setOnClickListener { onDaySelected(day) }
        })
    }
}
