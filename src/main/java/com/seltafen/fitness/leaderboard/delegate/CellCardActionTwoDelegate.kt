/*
 * Builds the list adapter delegate that renders a DetailCardDualActionCell as two action cards.
 * The adapter asks the on predicate whether an item matches, inflates item_card_dual_action, and
 * makes one view binding per holder. Each bind styles both cards and fills the first from
 * actions[0] and the second from actions[1], hiding the second card when there is no second
 * action. Tapping a card passes that card's action, not the whole cell, to onCellSelectListener.
 */
package com.seltafen.fitness.leaderboard.delegate

import android.content.res.ColorStateList
import com.seltafen.fitness.databinding.ItemCardDualActionBinding
import com.seltafen.fitness.explore.cell.DetailCardDualActionCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.repository.data.ExploreEntryType
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

fun detailCardDualActionDelegate(
    onCellSelectListener: OnCellSelectListener,
): AdapterDelegate<List<Cell>> {

    // Captured by the on lambda and overwritten with the list size each time the adapter checks an
    // item.
    var itemCount = 0

    return adapterDelegateLayoutContainer<DetailCardDualActionCell, Cell>(
        com.seltafen.fitness.R.layout.item_card_dual_action,
        on = { item, items, _ ->
            itemCount = items.size
            item is DetailCardDualActionCell
        }
    ) {

        // Created once per view holder and reused by every later bind of that holder.
        val binding = ItemCardDualActionBinding.bind(itemView)

        bind {
            binding.cardAction.setCardElevation(0.0f)
            // The corner size is in dp, and setRadius takes pixels, so it is converted first.
            binding.cardAction.setRadius(Shadows.small.corner.dpToPixels().toFloat())
            binding.cardAction.setCardBackgroundColor(Colors.bg.offPrimary)

            binding.cardActionTwo.setCardElevation(0.0f)
            binding.cardActionTwo.setRadius(Shadows.small.corner.dpToPixels().toFloat())
            binding.cardActionTwo.setCardBackgroundColor(Colors.bg.offPrimary)

            // firstOrNull and getOrNull return null instead of throwing when the list is short;
            // with one action, cellActionTwo is null and the second card is hidden.
            val cellAction = item.actions.firstOrNull()
            val cellActionTwo = item.actions.getOrNull(1)


            binding.tvAction.setContent(TextContent(cellAction?.text?.trim(), Font.body.mediumHeavy, Colors.fg.primary))

            when (cellAction?.source) {
                ExploreEntryType.WORKOUTS -> {
                    binding.ivAction.imageTintList =
                        ColorStateList.valueOf(Colors.tints.workout)
                }

                else -> {
                    binding.ivAction.imageTintList =
                        ColorStateList.valueOf(Colors.tints.workout)
                }
            }
            (cellAction?.imageUrl as? Int)?.let {
                binding.ivAction.setImageResource(it)
            }
            (cellAction?.imageUrl as? String)?.let {
                binding.ivAction.loadImage(it)
            }

            binding.tvActionTwo.setContent(TextContent(cellActionTwo?.text?.trim(), Font.body.mediumHeavy, Colors.fg.primary))

            // Visibility is set in both branches, so a recycled holder never keeps the previous
            // item's card state.
            if (cellActionTwo!=null){
                Visibility(true, binding.cardActionTwo)
                when (cellActionTwo.source) {
                    ExploreEntryType.WORKOUTS -> {
                        binding.ivActionTwo.imageTintList =
                            ColorStateList.valueOf(Colors.tints.workout)
                    }

                    else -> {
                        binding.ivActionTwo.imageTintList =
                            ColorStateList.valueOf(Colors.tints.workout)
                    }
                }
                (cellActionTwo.imageUrl as? Int)?.let {
                    binding.ivActionTwo.setImageResource(it)
                }
                (cellActionTwo.imageUrl as? String)?.let {
                    binding.ivActionTwo.loadImage(it)
                }
            }else{
                Visibility(false, binding.cardActionTwo)
            }

            // Listeners are set again on each bind so they capture this bind's actions; a null
            // action makes the tap do nothing.
            binding.cardAction.setSafeOnClickListener {
                cellAction?.run { onCellSelectListener.onCellSelected(this) }
            }

            binding.cardActionTwo.setSafeOnClickListener {
                cellActionTwo?.run { onCellSelectListener.onCellSelected(this) }
            }
        }

    }
}
