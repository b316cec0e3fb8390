/*
 * Lists the chat groups in a bottom sheet and switches the active group when one is picked. Group
 * briefs flow from the shared view model's chatGroupBriefs into a ChatGroupAdapter, which reports
 * taps back through this fragment as its OnCellClickListner. A tap closes the sheet, raises the
 * change-group flag only when the pick differs from the current group, and then sets the active
 * group on the view model.
 */
package com.seltafen.fitness.ui.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.chat.adapter.ChatGroupAdapter
import com.seltafen.fitness.common.framents.BaseBottomSheetFragment
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.chat.ChatGroupBrief
import com.seltafen.fitness.modules.chat.legacy.viewmodel.ChatPagedFragmentViewModel
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.databinding.FragmentChatGroupsBinding
import com.seltafen.fitness.ui.interfaces.OnCellClickListner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ChatGroupsFragment : BaseBottomSheetFragment<FragmentChatGroupsBinding>(),
    OnCellClickListner {
    val viewModel by sharedViewModel<ChatPagedFragmentViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentChatGroupsBinding.inflate(inflater, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val binding = _binding ?: return

        binding.cardView.setCardBackgroundColor(Colors.bg.popup)
        binding.cardView.radius = Shadows.small.corner.dpToPixels().toFloat()
        binding.headerDivider.setBackgroundColor(Colors.strokes.toolbar)
        binding.headerDivider.layoutParams.height = Theme.sepWidth
        // The title is looked up by the key switchChatRooms with the bundled string resource
        // passed alongside; with no attached context the text is null.
        binding.groupChatsHeaderTv.setContent(
            TextContent(
                context?.keyToString(
                    "switchChatRooms",
                    com.seltafen.fitness.ui.R.string.switchChatRooms
                ), Appearance.barTitle, Colors.fg.primary
            )
        )

        val adapter = ChatGroupAdapter(this)
        binding.recyclerView.adapter = adapter
        // Observing with viewLifecycleOwner stops list updates once the sheet's view is destroyed.
        viewModel.chatGroupBriefs
            .observe(viewLifecycleOwner) { adapter.submitList(it) }
    }

    override fun onCellClick(cell: Cell) {
        // Taps on cells of any other type are ignored.
        if (cell is ChatGroupBrief) {
            dismiss()
            // Picking the group that is already selected skips the flag, but setActiveGroup still
            // runs either way. postValue delivers the flag on the main thread later, so observers
            // see it after this method returns.
            if (viewModel.getSelectedGroup() != cell.groupId)
                viewModel.changeGroupInitiatedLiveData.postValue(true)
            viewModel.setActiveGroup(cell.groupId)
        }
    }
}
