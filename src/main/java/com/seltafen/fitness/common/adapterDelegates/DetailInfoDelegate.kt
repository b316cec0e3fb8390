/*
 * Shows the information header for a ServiceMetaCell in a RecyclerView list. The delegate claims
 * only ServiceMetaCell items, inflates CellDetailInfoBinding for each new holder, and hands
 * binding over to the holder. Each bind first reapplies fixed spacing, tag backgrounds and icon
 * sizing in configure. It then fills the title, a service-mode tag, a duration row, an optional
 * price row and an optional description. Rows are passed to Visibility with a flag that depends on
 * whether their source fields are empty.
 */
package com.seltafen.fitness.common.adapterDelegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellDetailInfoBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.home.formatDuration
import com.seltafen.fitness.home.formatPrice
import com.seltafen.fitness.modules.groupClasses.ServiceMetaCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell
import com.google.android.material.shape.MaterialShapeDrawable
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class DetailInfoDelegate : AbsListItemAdapterDelegate<Cell, Cell, DetailInfoDelegate.DetailInfoViewHolder>() {
    override fun isForViewType(
        item: Cell,
        items: MutableList<Cell>,
        position: Int
    ): Boolean = item is ServiceMetaCell

    /**
     * attachToParent is false because RecyclerView attaches the item view itself; the parent is
     * still passed so layout params are resolved against it.
     */
    override fun onCreateViewHolder(parent: ViewGroup): DetailInfoViewHolder {
        val binding =
            CellDetailInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DetailInfoViewHolder(binding)
    }

    override fun onBindViewHolder(
        item: Cell,
        holder: DetailInfoViewHolder,
        payloads: MutableList<Any>
    ) {
        // The delegate's item type is Cell, so this check repeats isForViewType to smart-cast to
        // ServiceMetaCell; any other cell is ignored.
        if(item is ServiceMetaCell) {
            holder.bind(item)
        }
    }

    inner class DetailInfoViewHolder(private val binding: CellDetailInfoBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Runs from bind on every binding rather than once at creation, so each call builds three
         * new tag backgrounds. All sizes are constant dp values, so repeated runs produce the same
         * layout.
         */
        private fun configure() {
            binding.apply {
                // Padding
                val horizontalPadding = 15.dpToPixels()
                root.setPadding(horizontalPadding, 0, horizontalPadding, 0)
                tvTitle.setPadding(0, 15.dpToPixels(), 0, 0)

                // Tags
                listOf(tvTag1, tvTag2, tvTag3).forEach { tag ->
                    val horizontalTagPadding = 10.dpToPixels()
                    val verticalTagPadding = 5.dpToPixels()
                    tag.setPadding(horizontalTagPadding, verticalTagPadding, horizontalTagPadding, verticalTagPadding)
                    // Each tag gets its own drawable with 20 dp corners and the translucent
                    // background tint; only tvTag1 receives text in bind.
                    tag.background = MaterialShapeDrawable().apply {
                        setCornerSize(20.dpToPixels().toFloat())
                        setTint(Colors.bg.translucent)
                    }
                    tag.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        topMargin = 15.dpToPixels()
                    }
                }

                // Key points
                listOf(ivKeyPoint1, ivKeyPoint2).forEach { imageView ->
                    imageView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        height = 18.dpToPixels()
                        width = 18.dpToPixels()
                        topMargin = 15.dpToPixels()
                    }
                    imageView.setColorFilter(Colors.tints.calendar)
                }

                listOf(tvKeyPoint1, tvKeyPoint2).forEach { textView ->
                    textView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        marginStart = 8.dpToPixels()
                    }
                }

                // Description
                tvDesc.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    topMargin = 15.dpToPixels()
                }
            }
        }

        fun bind(cell: ServiceMetaCell) {
            binding.apply {
                configure()
                tvTitle.setContent(
                    TextContent(
                        cell.name,
                        Appearance.detail.title.font,
                        Colors.fg.primary
                    )
                )

                // Uses isNullOrEmpty, so a whitespace-only mode name such as " " still counts as
                // present. The description below uses isNullOrBlank, which treats the same value
                // as absent.
                Visibility(!cell.serviceModeName.isNullOrEmpty(), tvTag1)
                tvTag1.setContent(
                    TextContent(
                        cell.serviceModeName,
                        Font.body.infoHeavySmall.font,
                        Colors.tints.calendar
                    )
                )

                ivKeyPoint1.setImageResource(R.drawable.ic_fd_duration)
                // formatDuration turns the cell's duration into a list of styled pieces with
                // number and label fonts; toTypedArray and the spread operator pass them as
                // varargs.
                tvKeyPoint1.setContents (
                    *root.context.formatDuration(
                        cell.duration,
                        Colors.fg.primary,
                        Appearance.detail.featureNumber.font,
                        Appearance.detail.feature.font
                    ).toTypedArray()
                )

                // A blank currency code hides the price icon and text together and skips price
                // formatting. For example, "USD" shows the row, while null, "" or "  " hides it.
                if (cell.currencyCode.isNullOrBlank()) {
                    Visibility(false, ivKeyPoint2, tvKeyPoint2)
                } else {
                    Visibility(true, ivKeyPoint2, tvKeyPoint2)

                    // The order matters: the localized planStarts label goes in first and the
                    // formatted price pieces are appended after it, so the row reads label, then
                    // price.
                    val planStarts = mutableListOf<TextContent>()
                    planStarts.add(
                        TextContent(
                            root.context.keyToString(
                                "planStarts",
                                R.string.planStarts
                            ), Appearance.detail.feature.font, Colors.fg.primary
                        )
                    )
                    planStarts.addAll(
                        formatPrice(
                            cell.price,
                            cell.currencyCode,
                            Colors.fg.primary,
                            Appearance.detail.featureNumber.font
                        )
                    )
                    ivKeyPoint2.setImageResource(R.drawable.ic_fd_price)
                    tvKeyPoint2.setContents(*planStarts.toTypedArray())
                }

                // The text below is still assigned when the flag is false, so a null or blank
                // detail is set on the view either way.
                Visibility(!cell.detail.isNullOrBlank(), tvDesc)
                tvDesc.setContent(
                    TextContent(
                        cell.detail, Appearance.detail.body, Colors.fg.dark
                    )
                )
            }
        }
    }
}
