/*
 * Binds an AppointmentSessionDashCell to the small dashboard card layout. The layout is shared
 * with other cards, so bind first hides the progress and completion views and then fills the
 * title, the detail line, the status tag and the trainer picture. The detail line is built from
 * time, duration and staff. A tap hands the cell to the listener.
 */
package com.seltafen.fitness.home.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.databinding.CellCardDashboardSmallBinding
import com.seltafen.fitness.home.DashboardStyle.TextOnSide
import com.seltafen.fitness.home.getColorForTag
import com.seltafen.fitness.home.getTextForTag
import com.seltafen.fitness.modules.home.dashboard.AppointmentCellMode
import com.seltafen.fitness.modules.home.dashboard.AppointmentSessionDashCell
import com.seltafen.fitness.modules.home.dashboard.AppointmentStatus
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.extension.loadImage
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import java.util.Date

/**
 * One booked appointment or class: its title, the start time (unless the cell hides it), the
 * length and trainer, the booking status as a tag, and the trainer's picture. A tap reports the
 * cell.
 */
class AppointmentsCardDelegate(val onCellSelectListener: OnCellSelectListener) :
    AbsListItemAdapterDelegate<AppointmentSessionDashCell, Cell, AppointmentsCardDelegate.AppointmentViewHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is AppointmentSessionDashCell

    override fun onCreateViewHolder(parent: ViewGroup) =
        AppointmentViewHolder(CellCardDashboardSmallBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: AppointmentSessionDashCell, holder: AppointmentViewHolder, payloads: MutableList<Any>) =
        holder.bind(item)

    inner class AppointmentViewHolder(private val binding: CellCardDashboardSmallBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(cell: AppointmentSessionDashCell) = binding.run {
            // These views belong to other uses of the shared layout and are hidden on every bind.
            Visibility(false, progressBar, pbInitView, bgCompleteTick, ivCompleteTick)
            tvTitle.setContent(TextContent(cell.subTitle, TextOnSide.titleFont, TextOnSide.titleColor))
            // The date and time prefix appears only in TimeAndImage mode. In any other mode the
            // detail starts with the duration.
            val time = if (cell.cellMode == AppointmentCellMode.TimeAndImage)
                DateHelper.format(Date(cell.time), "EEE, dd MMM HH:mm") + " · " else ""
            // With a duration of 45 and a blank staff name, outside TimeAndImage mode, the detail
            // is "45 min". A non-blank staff name adds " · " and the name.
            val detail = time + "${cell.duration} min" + if (cell.staffName.isNotBlank()) " · ${cell.staffName}" else ""
            // A non-null timerValue replaces the whole detail line.
            tvDetail.setContent(TextContent(cell.timerValue ?: detail, TextOnSide.detailFont, TextOnSide.detailColor))
            // A status of NONE hides the tag. Its text and colour are still set from getTextForTag
            // and getColorForTag.
            Visibility(cell.status != AppointmentStatus.NONE, tvTag)
            tvTag.text = getTextForTag(cell.status, root.context)
            tvTag.setTextColor(getColorForTag(cell.status))
            // A null or blank trainerProfile hides the image frame. In that case no load is
            // started.
            Visibility(!cell.trainerProfile.isNullOrBlank(), imageCanvas, ivIcon)
            cell.trainerProfile?.takeIf { it.isNotBlank() }?.let { ivIcon.loadImage(it) }
            root.setOnClickListener { onCellSelectListener.onCellSelected(cell) }
        }
    }
}
