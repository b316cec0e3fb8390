/*
 * Renders the intro header banner in the card-with-text-on-image layout. compose reads the cell's
 * first picture, title, subtitle and buttonText. The only interaction is the button container,
 * which hands the whole cell to onIntroBannerListener.
 */
package com.seltafen.fitness.intro.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.seltafen.fitness.R
import com.seltafen.fitness.common.recycler.AppHolder
import com.seltafen.fitness.databinding.CellCardTextOnImageBinding
import com.seltafen.fitness.intro.IntroHeaderCell
import com.seltafen.fitness.intro.adapters.IntroAdapter
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.loadImagePlaceHolder
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * The header banner: its first picture under the title and subtitle, and the banner button when
 * it has a text.
 */
class IntroHeaderDelegate(
    val onIntroBannerListener: IntroAdapter.OnIntroBannerListener,
    val fragmentActivity: FragmentActivity
) : AbsListItemAdapterDelegate<IntroHeaderCell, Cell, IntroHeaderDelegate.HeaderHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is IntroHeaderCell

    override fun onCreateViewHolder(parent: ViewGroup) =
        HeaderHolder(CellCardTextOnImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: IntroHeaderCell, holder: HeaderHolder, payloads: MutableList<Any>) = holder.bind(item)

    inner class HeaderHolder(binding: CellCardTextOnImageBinding) : AppHolder<CellCardTextOnImageBinding, IntroHeaderCell>(binding) {
        override fun CellCardTextOnImageBinding.compose(item: IntroHeaderCell) {
            // Only the first entry of images is shown. A null list, an empty list or a first entry
            // with no url all give a null url to loadImagePlaceHolder, together with the big
            // placeholder.
            ivImage.loadImagePlaceHolder(item.images?.firstOrNull()?.url, R.drawable.ic_placeholder_big)
            tvTitle.setContent(TextContent(item.title, Font.title.bh18, Colors.fg.primary))
            tvDetail.setContent(TextContent(item.subtitle, Font.body.regular, Colors.fg.dark))
            tvTagPill.setContent(TextContent(item.buttonText, Font.body.regularHeavy, Colors.fg.primary))
            // The button shows only when buttonText is neither null nor empty; a text of only
            // spaces still counts as present, since isNullOrEmpty does not trim.
            Visibility(!item.buttonText.isNullOrEmpty(), tagContainer)
            // The click sends the banner cell itself, so the listener receives all of the banner's
            // fields.
            tagContainer.setOnClickListener { onIntroBannerListener.onBannerButtonClicked(item) }
        }
    }
}
