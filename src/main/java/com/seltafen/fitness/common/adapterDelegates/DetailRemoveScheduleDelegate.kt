/*
 * Builds a list adapter delegate for the row that offers to remove a schedule. The match lambda
 * claims only DetailExitScheduleCell items. The initializer binds the view once per holder. Each
 * bind restyles the row, sets the info text and button title, and routes button taps to the shared
 * listener. The last lambda inflates the given layout id against the parent without attaching it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.seltafen.fitness.common.adapterDelegates

import android.view.LayoutInflater
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemScheduleDetailExitScheduleBinding
import com.seltafen.fitness.explore.adapter.ScheduleDetailAdapter
import com.seltafen.fitness.explore.cell.DetailExitScheduleCell
import com.seltafen.fitness.home.rootMargins
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateLayoutContainerViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.DslLayoutContainerListAdapterDelegate

fun detailExitScheduleDelegate(
    listener: ScheduleDetailAdapter.ScheduleDetailInteractionListener,
): AdapterDelegate<List<Cell>> {
    var itemCount = 0
    return DslLayoutContainerListAdapterDelegate<DetailExitScheduleCell, Cell>(
        R.layout.item_schedule_detail_exit_schedule,
        { item: Cell, items: List<Cell>, _: Int ->
            itemCount = items.size
            // The match depends only on the cell's type, so every DetailExitScheduleCell in the
            // list is rendered by this delegate.
            item is DetailExitScheduleCell
        },
        {
            val holder = this
            // The binding is looked up once per view holder and reused across every later bind of
            // that recycled view.
            val binding = ItemScheduleDetailExitScheduleBinding.bind(holder.itemView)
            holder.bind {
                // Colors and margins are reapplied on each bind, so a recycled view always comes
                // back to the same spacing.
                binding.configure()
                binding.tvInfo.setContent(
                    TextContent(holder.item.info, Font.body.info, Colors.fg.gray)
                )
                binding.btn.title = holder.item.ctaTitle
                // The listener is replaced on each bind and calls the one listener captured when
                // the delegate was created, so it never receives the bound item.
                binding.btn.setSafeOnClickListener {
                    listener.onRemoveSchedule()
                }
            }
        },
        { parent: ViewGroup, i: Int ->
            LayoutInflater.from(parent.context).inflate(i, parent, false)
        })
}

private fun ItemScheduleDetailExitScheduleBinding.configure() {
    this.separator.setBackgroundColor(Colors.strokes.regular)
    // The three top margins stack down the row, 30, 15 and 10 dp, with left, right and bottom
    // margins set to zero.
    val separatorTop = 30f.dpToPixels()
    val infoTop = 15f.dpToPixels()
    // The casts below require each child's layout params to be MarginLayoutParams, otherwise they
    // throw at bind time.
    val ctaTop = 10f.dpToPixels()
    root.rootMargins(true)
    (separator.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0,separatorTop,0,0)
    (tvInfo.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0,infoTop,0,0)
    (btn.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0,ctaTop,0,0)
}
