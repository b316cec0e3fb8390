/*
 * Binds an ActivityConnectCardCell to the shared small dashboard card. It always shows a fixed
 * steps icon beside the title and optional description, hides the tag and progress views, and
 * passes taps to the listener.
 */
package com.seltafen.fitness.home.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellCardDashboardSmallBinding
import com.seltafen.fitness.home.DashboardStyle.TextOnSide
import com.seltafen.fitness.home.rootMargins
import com.seltafen.fitness.modules.home.dashboard.ActivityConnectCardCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * The card that asks to connect a fitness tracker: an image beside its title and description; a
 * tap reports the cell.
 */
class DashboardCardImageOptionDelegate(val onCellSelectListener: OnCellSelectListener) :
    AbsListItemAdapterDelegate<ActivityConnectCardCell, Cell, DashboardCardImageOptionDelegate.ImageOptionViewHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is ActivityConnectCardCell

    override fun onCreateViewHolder(parent: ViewGroup) =
        ImageOptionViewHolder(CellCardDashboardSmallBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: ActivityConnectCardCell, holder: ImageOptionViewHolder, payloads: MutableList<Any>) =
        holder.bind(item)

    inner class ImageOptionViewHolder(private val binding: CellCardDashboardSmallBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(cell: ActivityConnectCardCell) = binding.run {
            root.rootMargins(cell.lastInSection)
            // The tag and progress views belong to other cards on this layout and are hidden on
            // every bind.
            Visibility(false, tvTag, progressBar, pbInitView, bgCompleteTick, ivCompleteTick)
            // The image is shown explicitly, because a recycled view may come from a card that hid
            // it.
            Visibility(true, imageCanvas, ivIcon)
            // The icon is always the same drawable. Nothing in the cell chooses it.
            ivIcon.setImageResource(R.drawable.ic_fd_activity_steps)
            tvTitle.setContent(TextContent(cell.title, TextOnSide.titleFont, TextOnSide.titleColor))
            // A null or blank description hides the detail line, which leaves only the title
            // beside the image.
            Visibility(!cell.desc.isNullOrBlank(), tvDetail)
            tvDetail.setContent(TextContent(cell.desc, TextOnSide.detailFont, TextOnSide.detailColor))
            // The whole card is the tap target, and the cell itself is passed on.
            root.setOnClickListener { onCellSelectListener.onCellSelected(cell) }
        }
    }
}
