/*
 * Shows a bottom sheet with a chat group's details, styled from the app theme, and a mute switch.
 * The view model is shared through Koin with the host activity, so the switch reads and writes the
 * same state as other chat screens that use it. The switch's checked state follows
 * chatGroupDetails, and a tap only asks the view model to toggle, then waits for the new details
 * to come back.
 */
package com.seltafen.fitness.ui.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.common.framents.BaseBottomSheetFragment
import com.seltafen.fitness.modules.chat.legacy.viewmodel.ChatPagedFragmentViewModel
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.ui.databinding.FragmentChatGroupDetailBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ChatGroupDetailFragment : BaseBottomSheetFragment<FragmentChatGroupDetailBinding>() {

    /**
     * Scoped to the activity rather than this fragment, so the sheet and the other chat screens
     * see one instance.
     */
    val viewModel by sharedViewModel<ChatPagedFragmentViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentChatGroupDetailBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no binding there is no view to style or observe, so setup stops here.
        val binding = _binding ?: return
        binding.cardView.setCardBackgroundColor(Colors.bg.popup)
        binding.cardView.radius = Shadows.small.corner.dpToPixels().toFloat()

        binding.footerDivider.layoutParams.height = Theme.sepWidth
        binding.footerDivider.setBackgroundColor(Colors.strokes.regular)

        binding.footerDivider1.layoutParams.height = Theme.sepWidth
        binding.footerDivider1.setBackgroundColor(Colors.strokes.regular)
        binding.holderImage.setCardBackgroundColor(Colors.bg.popup)
        binding.holderImage.strokeWidth = Theme.sepWidth
        binding.holderImage.setStrokeColor(Colors.strokes.regular)

        binding.placeholderInitials.setBackgroundColor(Colors.bg.translucent)


        // Setting isChecked here does not fire the click listener below, so an update from the
        // view model cannot trigger another toggle.
        viewModel.chatGroupDetails.observe(viewLifecycleOwner) { details ->
            binding.muteSwitch.isChecked = details.isMuted
        }


        binding.muteSwitch.setOnClickListener {
            viewModel.toggleMute()
        }
    }
}
