/*
 * Renders the leaderboard as a list of Cell items drawn by header-offset, user-row and header
 * delegates, forwarding taps on user rows to the LeaderboardInteractionListener given to the
 * constructor.
 */
package com.seltafen.fitness.leaderboard.adapter

import com.seltafen.fitness.common.adapterDelegates.headerOffsetDelegate
import com.seltafen.fitness.leaderboard.delegate.leaderboardHeaderDelegate
import com.seltafen.fitness.leaderboard.delegate.leaderboardUserDelegate
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

class LeaderboardListAdapter(private val onInteractionListener: LeaderboardInteractionListener) :
    ListDelegationAdapter<List<Cell>>() {

    init {
        delegatesManager.addDelegate(headerOffsetDelegate())
            .addDelegate(leaderboardUserDelegate(onInteractionListener::onUserClicked))
            .addDelegate(leaderboardHeaderDelegate())
    }

    /**
     * Replaces the whole list and redraws every row, with no diffing.
     */
    fun updateItems(list: List<Cell>) {
        this.setItems(list)
        notifyDataSetChanged()
    }

    interface LeaderboardInteractionListener {
        fun onUserClicked(cell: Cell)
    }
}
