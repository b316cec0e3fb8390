/*
 * Draws the connect-to-trainer card from a simple header layout with a title, a message line and a
 * call-to-action. All three texts come from keyToString with a key and a string resource, so the
 * only thing the card reads from the cell is showVideoCall. Taps go to onIntroConnectListener as
 * two separate callbacks, and neither carries the cell.
 */
package com.seltafen.fitness.intro.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.common.recycler.AppHolder
import com.seltafen.fitness.databinding.CellSimpleHeaderBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.intro.IntroConnectCell
import com.seltafen.fitness.intro.adapters.IntroAdapter
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * The connect-to-trainer card: a message action, and a video call action when intro calls are
 * offered.
 */
class IntroConnectDelegate(val onIntroConnectListener: IntroAdapter.OnIntroConnectListener) :
    AbsListItemAdapterDelegate<IntroConnectCell, Cell, IntroConnectDelegate.ConnectHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is IntroConnectCell

    override fun onCreateViewHolder(parent: ViewGroup) =
        ConnectHolder(CellSimpleHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: IntroConnectCell, holder: ConnectHolder, payloads: MutableList<Any>) = holder.bind(item)

    inner class ConnectHolder(binding: CellSimpleHeaderBinding) : AppHolder<CellSimpleHeaderBinding, IntroConnectCell>(binding) {
        override fun CellSimpleHeaderBinding.compose(item: IntroConnectCell) {
            val context = root.context
            tvTitle.setContent(TextContent(context.keyToString("connectWithTrainer", R.string.connectWithTrainer), Font.title.bh18, Colors.fg.primary))
            tvSubTitle.setContent(TextContent(context.keyToString("messageTrainer", R.string.messageTrainer), Font.body.regularHeavy, Colors.fg.primary))
            tvCta.setContent(TextContent(context.keyToString("bookCall", R.string.bookCall), Font.body.regularHeavy, Colors.fg.primary))
            // showVideoCall alone decides whether the book-call action is visible; with false,
            // only the message line is left to tap.
            Visibility(item.showVideoCall, tvCta)
            // The layout's separator is not part of this card and is turned off on every bind.
            Visibility(false, separator)
            // The subtitle acts as the message button; the callback takes no argument, so it
            // cannot tell which card was tapped.
            tvSubTitle.setOnClickListener { onIntroConnectListener.onMessageClicked() }
            tvCta.setOnClickListener { onIntroConnectListener.onBookVideoCallClicked() }
        }
    }
}
