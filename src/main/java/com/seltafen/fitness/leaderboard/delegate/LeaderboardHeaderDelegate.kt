/*
 * Builds a list adapter delegate that renders the leaderboard header row for
 * LeaderboardUserHeaderCell items in a List<Cell>. Each bind colours the two separators and shows
 * uppercase rank, name and leaderboard-type labels in the header label style.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.seltafen.fitness.leaderboard.delegate

import android.view.LayoutInflater
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemLeaderboardHeaderBinding
import com.seltafen.fitness.leaderboard.cell.LeaderboardUserHeaderCell
import com.seltafen.fitness.theme.ChallengeStyles
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.DslLayoutContainerListAdapterDelegate

fun leaderboardHeaderDelegate(): AdapterDelegate<List<Cell>> {
    // Captured by the matching lambda, so it holds the size of the most recently checked list.
    var itemCount = 0
    return DslLayoutContainerListAdapterDelegate<LeaderboardUserHeaderCell, Cell>(
        R.layout.item_leaderboard_header,
        { item, items, position ->
            itemCount = items.size
            // Other Cell types return false here, so this delegate never binds them.
            item is LeaderboardUserHeaderCell
        },
        {
            // The binding is created once per view holder and reused on every later bind.
            val binding = ItemLeaderboardHeaderBinding.bind(itemView)
            bind {
                binding.topSeparator.setBackgroundColor(Colors.bg.separator)
                binding.bottomSeparator.setBackgroundColor(Colors.bg.separator)
                binding.tvRank.setContent(TextContent(getString(R.string.rank).uppercase(), ChallengeStyles.headerLabelFont, ChallengeStyles.headerLabelTextColor))
                binding.tvName.setContent(TextContent(getString(R.string.name).uppercase(), ChallengeStyles.headerLabelFont, ChallengeStyles.headerLabelTextColor))
                // This label comes from the bound item, so it can differ between binds.
                binding.tvType.setContent(TextContent(this.item.leaderboardType.uppercase(), ChallengeStyles.headerLabelFont, ChallengeStyles.headerLabelTextColor))
            }
        }, { parent, layoutRes ->
            LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        })
}
