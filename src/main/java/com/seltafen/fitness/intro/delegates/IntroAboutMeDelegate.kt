/*
 * Shows the trainer's about-me cell in the shared image-with-texts layout. The delegate matches
 * only IntroAboutMeCell and inflates one binding per holder. onBindViewHolder passes the cell to
 * the holder, whose compose fills the picture, name and about text and wires the tap.
 */
package com.seltafen.fitness.intro.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.common.recycler.AppHolder
import com.seltafen.fitness.databinding.CellImageWithTextsBinding
import com.seltafen.fitness.intro.IntroAboutMeCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.loadImagePlaceHolder
import com.seltafen.fitness.ui.interfaces.OnCellClickListner
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * The trainer's about-me card; a tap opens the trainer's profile through the listener.
 */
class IntroAboutMeDelegate(val onCellClickListner: OnCellClickListner) :
    AbsListItemAdapterDelegate<IntroAboutMeCell, Cell, IntroAboutMeDelegate.AboutMeHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is IntroAboutMeCell

    override fun onCreateViewHolder(parent: ViewGroup) =
        AboutMeHolder(CellImageWithTextsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: IntroAboutMeCell, holder: AboutMeHolder, payloads: MutableList<Any>) = holder.bind(item)

    inner class AboutMeHolder(binding: CellImageWithTextsBinding) : AppHolder<CellImageWithTextsBinding, IntroAboutMeCell>(binding) {
        override fun CellImageWithTextsBinding.compose(item: IntroAboutMeCell) {
            // A null image url is passed on as it is, together with the big placeholder drawable.
            ivImage.loadImagePlaceHolder(item.image, R.drawable.ic_placeholder_big)
            tvTextTop.setContent(TextContent(item.name, Font.title.h17, Colors.fg.primary))
            tvTextMiddle.setContent(TextContent(item.about, Font.body.regular, Colors.fg.dark))
            // The layout has a third text and a divider that this card does not use, so both are
            // given to Visibility with false on every bind.
            Visibility(false, tvTextBottom, divider)
            // The whole card reports the bound cell to onCellClick; setting the listener on every
            // bind keeps a recycled card pointing at its current cell.
            root.setOnClickListener { onCellClickListner.onCellClick(item) }
        }
    }
}
