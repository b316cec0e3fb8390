package com.seltafen.fitness.ui.chat

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.seltafen.fitness.databinding.FragmentChatMessagesBinding
import com.seltafen.fitness.modules.chat.ChatGroupHeader
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.support.utils.initials
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.extension.loadImage

import kotlin.math.min

class ChatGroupHeaderBinder(
    private val binding: FragmentChatMessagesBinding,
    private val fragment: AbstractChatPagedFragment<*>
) : (ChatGroupHeader?) -> Unit {
    override fun invoke(item: ChatGroupHeader?) {
        // A null header leaves every view as it was bound last time.
        item?.run {
            binding.ivGroupImage.loadImage(groupImage)
            if (groupImage.isNullOrEmpty()) {
                // With no image the view is tinted translucent. It is also hidden further down in
                // favour of the initials placeholder.
                binding.ivGroupImage.setColorFilter(Colors.bg.translucent)
            }
            binding.groupNameTv.setContent(
                TextContent(
                    groupName,
                    Appearance.barTitle,
                    Colors.fg.primary
                )
            )
            Visibility(showGroupsCTA, binding.clGroups)
            fragment.handleSwitchGroup()
            // The badge is hidden at zero or below. The text is capped, so 150 unread shows "99".
            Visibility(totalUnreadCount > 0, binding.badgeTv)
            binding.badgeTv.setContent(
                TextContent(
                    min(totalUnreadCount, 99).toString(),
                    Appearance.badge,
                    Colors.fg.primary(Theme.Style.Dark)
                )
            )
            Visibility(showImage, binding.holderImage)
            Visibility(showBackButton, binding.ivBack)
            Visibility(showVideoCallCTA, binding.clVideoCall)
            Visibility(groupImage.isNullOrEmpty(), binding.placeholderInitials)
            Visibility(!groupImage.isNullOrEmpty(), binding.ivGroupImage)
            // Initials are built from at most three characters of the group name, for groups
            // without an image.
            if (groupImage.isNullOrEmpty())
                binding.placeholderInitials.setContent(
                    TextContent(
                        groupName.initials(3),
                        Font.title.cap10.font,
                        Colors.fg.gray
                    )
                )

            fragment.setBusinessHours()

                // The arrow drawable is only shown when switching groups is possible. For the main
                // trainer or in single-channel mode no end drawable is set.
                val drawable = ContextCompat.getDrawable(
                        binding.root.context,
                        R.drawable.ic_down_arrow
                )
                drawable?.colorFilter = PorterDuffColorFilter(
                        Colors.iconTint,
                        PorterDuff.Mode.SRC_IN
                )

            binding.groupNameTv.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                    if (isMainTrainer || fragment.viewModel.singleChannelMode) null else drawable,
                    null
            )

            // In single-channel mode there is no arrow, so the title is centred. The layout params
            // are assigned back so the new bias takes effect.
            if (fragment.viewModel.singleChannelMode) {
                (binding.groupNameTv.layoutParams as ConstraintLayout.LayoutParams).run {
                    horizontalBias = 0.5f
                    binding.groupNameTv.layoutParams = this
                }
            }
        }
    }
}
