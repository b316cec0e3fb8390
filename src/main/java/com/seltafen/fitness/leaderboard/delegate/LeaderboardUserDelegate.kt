/*
 * Builds a list adapter delegate that handles only LeaderboardUserCell items among a list of Cell
 * and inflates the item_leaderboard_user layout for them. The view binding is created once per
 * view holder, and the bind block restyles every view each time a row is bound, so recycled rows
 * keep no state from an earlier user. Each bind sets the highlight background, the rank, a profile
 * image or initials, the name, the score text and a click handler that passes the bound cell to
 * onClicked.
 */
package com.seltafen.fitness.leaderboard.delegate

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemLeaderboardUserBinding
import com.seltafen.fitness.leaderboard.cell.LeaderboardUserCell
import com.seltafen.fitness.support.glide.LocalStorageFile
import com.seltafen.fitness.support.utils.ImageReferenceUtils
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.ChallengeStyles
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.getNumberStringTextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.loadCircularImage
import com.seltafen.fitness.ui.extension.loadImagePlaceHolder
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

/**
 * Delegate to manage a leaderboard user cell.
 */
fun leaderboardUserDelegate(onClicked: (Cell) -> Unit): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<LeaderboardUserCell, Cell>(R.layout.item_leaderboard_user,
        { item, _, _ -> item is LeaderboardUserCell }) {

        val binding = ItemLeaderboardUserBinding.bind(itemView)

        bind {
            // Both branches set a color, so a recycled row that last showed the current user loses
            // its translucent highlight.
            if(item.isCurrentUser){
                binding.root.setBackgroundColor(Colors.bg.translucent)
            }else{
                binding.root.setBackgroundColor(Colors.bg.cell)
            }
            binding.separator.setBackgroundColor(Colors.bg.separator)
            // Half the 40 dimension becomes the corner radius, so a 40-unit card with radius 20 is
            // drawn as a circle.
            binding.cardImage.radius =
                binding.root.resources.getDimension(R.dimen.dimen_40) / 2
            binding.cardImage.setCardBackgroundColor(Colors.bg.translucent)
            binding.cardImage.setStrokeWidth(Theme.sepWidth)

            binding.cardImage.setStrokeColor(Colors.strokes.regular)
            binding.cardImage.cardElevation = 0f

            binding.tvRank.setContent(
                TextContent(
                    item.position, ChallengeStyles.rankFont.font,
                    ChallengeStyles.rankTextColor
                )
            )

            // The safe-call chain sends a null profile, a null image and an empty image alike to
            // the initials branch.
            if (!item.profile?.image.isNullOrEmpty()) {
                // The initials view gets false here and true in the other branch, so its state is
                // reset on every bind.
                Visibility(false, binding.tvUserProfile)
                val storageReference = ImageReferenceUtils.getDownloadProfileStorageRefForUser(
                    item.profile?.image ?: "",
                    false, item.userId
                )
                binding.ivUserProfile.loadCircularImage(
                    LocalStorageFile("", storageReference),
                    item.profile?.image_data
                )
            } else {
                Visibility(true, binding.tvUserProfile)
                binding.ivUserProfile.loadImagePlaceHolder("")
                // Initials from up to the first three words of the name
                binding.tvUserProfile.setContent(
                    TextContent(
                        item.profile?.name?.split(" ")?.take(3)
                            ?.joinToString(separator = "") { it.take(1) },
                        Font.body.infoHeavySmall, Colors.fg.gray(Theme.Style.Dark)
                    )
                )

            }

            binding.tvName.setContent(
                TextContent(
                    item.profile?.name ?: "",
                    ChallengeStyles.nameFont.font,
                    ChallengeStyles.nameTextColor
                )
            )


            binding.tvType.setContents(
                *getNumberStringTextContent(
                    item.ranking,
                    ChallengeStyles.scoreTextColor,
                    ChallengeStyles.scoreTextColor,
                    ChallengeStyles.scoreFont.font,
                    ChallengeStyles.scoreFontLight.font
                ).toTypedArray()
            )

            // The listener is set again on each bind, so it captures the item currently shown
            // rather than the first one bound.
            binding.root.setSafeOnClickListener { onClicked(item) }
        }
    }
