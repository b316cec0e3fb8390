/*
 * A list adapter that picks a delegate by cell type. Each ConnectedAppCell becomes a plain text
 * row naming the tracker and whether it is connected, and a ConnectedAppReminderCell becomes a
 * switch. Row clicks and switch changes go to the two constructor callbacks with the bound cell,
 * and the adapter changes no state itself.
 */
package com.seltafen.fitness.ui.userprofile.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.profile.cell.ConnectedAppCell
import com.seltafen.fitness.modules.profile.cell.ConnectedAppReminderCell
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.trackers.TrackerManager
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

/**
 * The trackers the user can connect, each saying whether it is the connected one, and the
 * wearable reminder's switch.
 */
class ConnectedAppAdapter(
    items: List<Cell>,
    onItemClick: (ConnectedAppCell) -> Unit,
    onReminderChange: (ConnectedAppReminderCell) -> Unit
) : ListDelegationAdapter<List<Cell>>() {

    /**
     * The delegates are registered before the items are set, so the first layout can match every
     * ConnectedAppCell and ConnectedAppReminderCell.
     */
    init {
        delegatesManager.addDelegate(AppDelegate(onItemClick)).addDelegate(ReminderDelegate(onReminderChange))
        setItems(items)
    }

    private class AppDelegate(private val onItemClick: (ConnectedAppCell) -> Unit) :
        AbsListItemAdapterDelegate<ConnectedAppCell, Cell, AppDelegate.Holder>() {
        class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

        override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is ConnectedAppCell
        override fun onCreateViewHolder(parent: ViewGroup) = Holder(TextView(parent.context))
        override fun onBindViewHolder(item: ConnectedAppCell, holder: Holder, payloads: MutableList<Any>) {
            // A row counts as connected if its cell says so, or if its type equals the tracker
            // TrackerManager reports as connected.
            val connected = item.isConnected || TrackerManager.getConnectedTracker() == item.type
            val state = holder.text.context.getString(if (connected) R.string.connected else R.string.connect)
            // The row reads as the name, a middle dot and the state, all in one text style.
            holder.text.setContent(TextContent("${item.name}  ·  $state", Font.body.medium, Colors.fg.primary))
            holder.text.setOnClickListener { onItemClick(item) }
        }
    }

    private class ReminderDelegate(private val onReminderChange: (ConnectedAppReminderCell) -> Unit) :
        AbsListItemAdapterDelegate<ConnectedAppReminderCell, Cell, ReminderDelegate.Holder>() {
        class Holder(val switch: SwitchCompat) : RecyclerView.ViewHolder(switch)

        override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is ConnectedAppReminderCell
        override fun onCreateViewHolder(parent: ViewGroup) =
            Holder(SwitchCompat(parent.context).apply { setText(R.string.wearableReminder) })
        override fun onBindViewHolder(item: ConnectedAppReminderCell, holder: Holder, payloads: MutableList<Any>) {
            // Removing the listener before setting isChecked keeps a recycled switch from calling
            // onReminderChange while it is rebound.
            holder.switch.setOnCheckedChangeListener(null)
            holder.switch.isChecked = item.reminderEnabled
            // The callback gets the bound cell, not the new checked value, so reminderEnabled
            // still holds the value from binding.
            holder.switch.setOnCheckedChangeListener { _, _ -> onReminderChange(item) }
        }
    }
}
