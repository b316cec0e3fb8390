/*
 * Renders each PlanPurchaseCell as a shadowed card with a title, description, type tag, pack image
 * and one price pill. onBindViewHolder first sizes the card and sets its margins from isHorizontal
 * and the cell's fillWidth, then passes the cell to the holder. The holder's compose override
 * fills the texts and tag, wires the click handlers and rebuilds the price pill. A tap on the card
 * goes to onCellClicked, and a tap on the pill goes to onOptionClicked with the option it shows.
 * Recycling puts the image back to the placeholder.
 */
package com.seltafen.fitness.ui.planpurchase.delegates

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.common.recycler.AppHolder
import com.seltafen.fitness.databinding.CellPackBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.home.DashboardStyle
import com.seltafen.fitness.home.configureBBTag
import com.seltafen.fitness.modules.purchase.cell.PlanOptionsCell
import com.seltafen.fitness.modules.purchase.cell.PlanPurchaseCell
import com.seltafen.fitness.support.extension.getScreenWidth
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.utils.ViewUtils
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.loadImagePlaceHolder
import com.seltafen.repository.data.PackType
import com.seltafen.fitness.views.configureForOnCardDarkPlaceholder
import com.seltafen.fitness.views.setShadow
import com.seltafen.fitness.ui.planpurchase.bottomLeft
import com.seltafen.fitness.ui.planpurchase.bottomRight
import com.seltafen.fitness.ui.planpurchase.topLeft
import com.seltafen.fitness.ui.planpurchase.topRight
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import kotlin.math.roundToInt

class PlanPurchaseDelegate(
    val onCellClicked: (Cell) -> Unit,
    val onOptionClicked: (Cell, PlanOptionsCell) -> Unit,
    val isHorizontal: Boolean = false
) :
    AbsListItemAdapterDelegate<PlanPurchaseCell, Cell, PlanPurchaseDelegate.CellFormInputViewHolder>() {
    /**
     * Only this delegate's own holder type is reset; any other holder passes through the super
     * call unchanged.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is CellFormInputViewHolder) {
            // Puts the big placeholder drawable back into the image view, so a reused card doesn't
            // keep showing the previous pack's picture while the new image loads.
            holder.binding.ivPackImage.loadImagePlaceHolder("", R.drawable.ic_placeholder_big)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): CellFormInputViewHolder {
        val binding =
            CellPackBinding.inflate(LayoutInflater.from(parent.context), parent, false
            )
        return CellFormInputViewHolder(binding)
    }

    /**
     * Every PlanPurchaseCell in the list is claimed by this delegate, whatever its position.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is PlanPurchaseCell
    }

    override fun onBindViewHolder(
        item: PlanPurchaseCell,
        holder: CellFormInputViewHolder,
        payloads: MutableList<Any>
    ) {
        with(holder.binding) {

            root.setShadow(Shadows.large)
            val topBottomMargin =
                holder.itemView.context.resources.getDimensionPixelOffset(com.seltafen.fitness.ui.R.dimen.dimen_25)
            val marginStart =
                holder.itemView.context.resources.getDimensionPixelOffset(com.seltafen.fitness.ui.R.dimen.card_margin_start)

            // This is the same object as itemView.layoutParams, so the width set in the first
            // branch and the margins all land on one params instance.
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // There are three layouts. Horizontal without fillWidth gets a fixed width; a null
            // fillWidth counts as not true. Horizontal with fillWidth keeps its own width and gets
            // vertical margins only. A vertical list gets side margins and a top margin, with no
            // bottom margin.
            when {
                isHorizontal && item.fillWidth != true -> {
                    // On a 1080 px wide screen the card is 918 px wide, and the image height is
                    // 918 / 1.6 = 573.75, which rounds to 574 px.
                    val width = getScreenWidth().times(0.85).toInt()
                    holder.itemView.layoutParams.width = width
                    ivPackImage.layoutParams.height = (width / 1.6).roundToInt()
                    params.setMargins(0, topBottomMargin, 0, topBottomMargin)
                }
                isHorizontal -> {
                    params.setMargins(0, topBottomMargin, 0, topBottomMargin)
                }
                else -> {
                    params.setMargins(marginStart, topBottomMargin, marginStart, 0)
                }
            }
            // Assigning the params back through the setter requests a new layout, so the changed
            // width and margins take effect.
            holder.itemView.layoutParams = params
            holder.bind(item)
        }
    }

    inner class CellFormInputViewHolder(val binding: CellPackBinding) :
        AppHolder<CellPackBinding, PlanPurchaseCell>(binding) {

        /**
         * The price container is emptied first, so a reused holder never stacks option views from
         * an earlier bind.
         */
        private fun setupPlanOptions(binding: CellPackBinding, plan: PlanPurchaseCell) {
            with(binding) {
                priceContainer.removeAllViews()
                setUpSinglePlanOption(binding, plan)
            }
        }

        /**
         * The horizontal price row is hidden and the single included pill is shown in its place.
         */
        private fun setUpSinglePlanOption(binding: CellPackBinding, plan: PlanPurchaseCell) {
            val context = itemView.context
            binding.hsPlanPrice.visibility = View.GONE
            binding.includePlanPrice.root.visibility = View.VISIBLE
            with(binding.includePlanPrice) {
                pillCard.setCardBackgroundColor(Colors.bg.card)
                pillCard.strokeWidth = Theme.sepWidthSuperThick
                // The pill outline uses the best-value tint when the theme tints every pay option;
                // otherwise it uses the primary foreground colour.
                pillCard.strokeColor = if (Theme.layout.tintAllPayOptions) {
                    Colors.tints.bestValue
                } else {
                    Colors.fg.primary
                }
                pillCard.radius = Shadows.small.corner.dpToPixels().toFloat()
                pillCard.elevation = 0f
            }
            // The four corner texts and the click handler are cleared first. If no option is
            // valid, the pill stays visible but empty and does nothing when tapped, instead of
            // showing a stale price.
            with(binding.includePlanPrice) {
                tvTopLeft.setContents()
                tvBottomLeft.setContents()
                tvTopRight.setContents()
                tvBottomRight.setContents()
                root.setOnClickListener(null)
                root.isClickable = false
            }
            // Only the first option whose isValid() is true is shown. A null list, or a list with
            // no valid option, leaves the pill in its cleared state.
            plan.planOptions?.firstOrNull { it.isValid() }?.let { planOption ->
                with(binding.includePlanPrice) {
                    tvTopLeft.setContents(*planOption.topLeft(context).toTypedArray())
                    tvBottomLeft.setContents(*planOption.bottomLeft(context).toTypedArray())
                    tvTopRight.setContents(*planOption.topRight(context).toTypedArray())
                    tvBottomRight.setContents(*planOption.bottomRight(context).toTypedArray())

                    bestPriceTV.visibility = View.GONE

                    val marginStart =
                        context.resources.getDimensionPixelOffset(com.seltafen.fitness.ui.R.dimen.dimen_5)
                    val marginTopBottom =
                        context.resources.getDimensionPixelOffset(R.dimen.dimen_15)
                    (pillCard.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                        marginStart, marginTopBottom, marginStart, marginTopBottom
                    )


                    // Setting this listener makes the pill clickable again after it was turned off
                    // above. The pill's tap is handled separately from the card tap.
                    root.setOnClickListener {
                        onOptionClicked(plan, planOption)
                    }
                }

            }
        }

        /**
         * Fills the card's content for one plan. It runs after onBindViewHolder has set the card's
         * size and margins.
         */
        override fun CellPackBinding.compose(plan: PlanPurchaseCell) {
            ViewCompat.setTransitionName(ivPackImage, "pack_image")

            // In horizontal mode the title is cut to one line, and the subtitle is held at exactly
            // four lines. This gives every card in the row the same text height.
            if (isHorizontal) {
                tvTitle.setSingleLine()
                tvTitle.ellipsize = TextUtils.TruncateAt.END
                tvSubTitle.minLines = 4
                tvSubTitle.maxLines = 4
            }

            root.setCardBackgroundColor(Colors.bg.card)


            ivPackImage.configureForOnCardDarkPlaceholder()

            viewMore.setTitle(
                root.context.keyToString("viewMore", com.seltafen.fitness.ui.R.string.viewMore)
            )

            tvTitle.setContent(
                TextContent(
                    plan.packWrap.pack.titleLocalized,
                    spec = Font.title.bh18,
                    color = Colors.fg.primary
                )
            )

            tvSubTitle.setContent(
                TextContent(
                    plan.packWrap.pack.descriptionLocalized,
                    spec = Font.body.regular,
                    color = Colors.fg.dark
                )
            )
            // configureBBTag styles the tag container and returns the colour used for the tag text
            // below.
            val tagColor = tagContainer.configureBBTag()

            Visibility(plan.showTag, tagContainer)

            // The membership label is chosen by checking two different fields: type equal to
            // REGULAR, or packType equal to ADD_ON_MEMBERSHIP. An ADD_ON type gets the sessions
            // label. Any other pack gets empty tag text.
            val type = when {
                plan.packWrap.pack.type == PackType.REGULAR.value
                        || plan.packWrap.pack.packType == PackType.ADD_ON_MEMBERSHIP.value -> root.context.keyToString(
                    "packMembershipTag",
                    com.seltafen.fitness.ui.R.string.packMembershipTag
                )
                plan.packWrap.pack.type == PackType.ADD_ON.value -> root.context.keyToString(
                    "packSessionsTag",
                    com.seltafen.fitness.ui.R.string.packSessionsTag
                )
                else -> ""
            }

            tvTag.setContent(TextContent(type, DashboardStyle.TagPill.font, tagColor))

            // Tapping the card outside the price pill reports the whole cell.
            root.setOnClickListener {
                onCellClicked(plan)
            }

            // This runs after the card's listener is set. The pill keeps its own listener, which
            // sends the selected option instead of just the cell.
            setupPlanOptions(this, plan)

            // Posting defers the image load to the view's message queue. A pack with no image
            // keeps the placeholder set during recycling.
            ivPackImage.post {
                plan.packWrap.pack.image?.let {
                    ivPackImage.loadImagePlaceHolder(
                        ViewUtils.optimizedImageUrl(it), R.drawable.ic_placeholder_big
                    )
                }
            }
        }

    }
}
