/*
 * Hosts the paged chat fragment on a screen of its own, with the chat view model from Koin and the
 * layout from view binding. On first creation it builds the fragment with the first flag set and
 * the intent's custom channel id and name extras. Either extra may be null. It then places the
 * fragment into the content frame.
 */
package com.seltafen.fitness.chat

import android.os.Bundle
import android.view.LayoutInflater
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ActivityChatBinding
import com.seltafen.fitness.modules.chat.legacy.viewmodel.ChatPagedFragmentViewModel
import com.seltafen.fitness.ui.chat.ChatPagedFragment
import com.seltafen.fitness.ui.chat.KEY_CUSTOM_CHANEL
import com.seltafen.fitness.ui.chat.KEY_CUSTOM_CHANEL_NAME
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseScopeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The chat on a screen of its own: the direct chat with the trainer, or the channel named by the
 * intent's custom channel extras.
 */
class ChatActivity : BaseScopeActivity<ChatPagedFragmentViewModel, ActivityChatBinding>(), FragmentNavigation {

    override val viewModel: ChatPagedFragmentViewModel by viewModel()

    override fun getBindingView(inflater: LayoutInflater) = ActivityChatBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on first creation: after a recreate the fragment manager restores the fragment
        // itself, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            val fragment = ChatPagedFragment.instance(
                true,
                intent.getStringExtra(KEY_CUSTOM_CHANEL),
                intent.getStringExtra(KEY_CUSTOM_CHANEL_NAME)
            )
            // The fragment is not put on the back stack, so back leaves the activity instead of
            // emptying the frame.
            startFragment(this, R.id.fl_content, fragment, addToBackStack = false)
        }
    }
}
