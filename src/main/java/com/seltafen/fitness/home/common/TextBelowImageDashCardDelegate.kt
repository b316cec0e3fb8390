/*
 * Renders explore, meal and service cells as RecyclerView cards that show an image above a title
 * line and a detail line. It plugs into an adapter-delegates list, which picks this delegate
 * through isForViewType. Card width comes from the screen width, the orientation and the
 * externally set cols and aspect fields. Both fields must hold their values before the first card
 * is laid out, because cardWidth is computed only once. Every bind overload first calls configure,
 * which resets styling, sizes and margins on the recycled views, then fills in images, tag, title
 * and detail text and wires a click to onCellSelectListener. The detail container's minimum height
 * is measured once and shared by all holders through a field on the delegate.
 */
package com.seltafen.fitness.home.common

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellCardTextBelowImageBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.home.DashboardStyle
import com.seltafen.fitness.home.configureBBTag
import com.seltafen.fitness.home.formatDuration
import com.seltafen.fitness.modules.groupClasses.ServiceMetaCell
import com.seltafen.fitness.modules.home.dashboard.DesignType
import com.seltafen.fitness.modules.home.dashboard.ExploreDashCell
import com.seltafen.fitness.modules.home.dashboard.MealDashCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.extension.getScreenWidth
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.extension.PlaceHolderVariant
import com.seltafen.fitness.ui.extension.getPlaceHolder
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.fitness.views.setShadow
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.data.ExploreEntryType
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import kotlin.math.ceil
import kotlin.math.max

/**
 * orientation picks both the width inset and the margin scheme: HORIZONTAL gives a side-scrolling
 * row with a right gap after each card, and any other value is laid out as a grid.
 */
class TextBelowImageDashCardDelegate(val onCellSelectListener: OnCellSelectListener, val orientation : Int = RecyclerView.HORIZONTAL) :
    AbsListItemAdapterDelegate<Cell, Cell, TextBelowImageDashCardDelegate.TextBeloImageCardViewHolder>() {
    /**
     * Number of cards across the layout width; fractional values are allowed, and ceil of it gives
     * both the gap count used for cardWidth and the span count used for grid margins.
     */
    var cols = 0f
    /**
     * Width-to-height ratio handed to the image canvas as a ConstraintLayout dimension ratio
     * string.
     */
    var aspect = 0f
    /**
     * Zero means not yet measured; the first configure call stores the measured height here and
     * later holders reuse it.
     */
    var minDetailContainerHeight = 0

    /**
     * Screen width minus 15dp for a horizontal row or 30dp otherwise, computed once on first use.
     */
    val layoutWidth: Int by lazy {
        getScreenWidth() - (if (orientation == RecyclerView.HORIZONTAL) dpToPixels(15f) else dpToPixels(30f))
    }

    /**
     * Splits layoutWidth, minus 15dp for each of the ceil(cols) - 1 gaps, among cols cards; it is
     * lazy, so later changes to cols do not resize cards. Example: if layoutWidth is 1050 and
     * dpToPixels(30f) returns 90, cols 2.5 gives two gaps and (1050 - 90) / 2.5 = 384 pixels.
     */
    val cardWidth: Int by lazy {
        ((layoutWidth - dpToPixels(15f * (ceil(cols).toInt() - 1))) / cols).toInt()
    }

    /**
     * Meal cells are claimed whatever their design, while explore and service cells are claimed
     * only when their designType is TextBelowImage.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return (item is ExploreDashCell && item.designType == DesignType.TextBelowImage) || (item is MealDashCell) || (item is ServiceMetaCell && item.designType == DesignType.TextBelowImage)
    }

    override fun onCreateViewHolder(parent: ViewGroup): TextBeloImageCardViewHolder {
        val binding = CellCardTextBelowImageBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return TextBeloImageCardViewHolder(binding)
    }

    /**
     * Dispatches on the runtime type to the matching bind overload; payloads are ignored, so every
     * update is a full rebind.
     */
    override fun onBindViewHolder(item: Cell, holder: TextBeloImageCardViewHolder, payloads: MutableList<Any>) {
        if (item is ExploreDashCell) {
            holder.bind(item)
        } else if (item is MealDashCell) {
            holder.bind(item)
        } else if (item is ServiceMetaCell) {
            holder.bind(item)
        }
    }

    inner class TextBeloImageCardViewHolder(private val binding: CellCardTextBelowImageBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Runs at the start of every bind because holders are recycled and each of these
         * properties may carry state from a previous cell.
         */
        private fun configure() {
            val isSilbe = Theme.template == ThemeConfig.Template.Silbe
            binding.imageCard.cardElevation = 0f
            // Silbe keeps square image corners and puts the shadow and card background on the
            // root; other templates round only the image and make the root flat and transparent.
            if (isSilbe) {
                binding.imageCard.radius = 0f
                binding.root.setShadow(Shadows.small)
                binding.container.setBackgroundColor(Colors.bg.card)
            } else {
                binding.imageCard.radius = dpToPixels(Shadows.large.corner).toFloat()
                binding.root.radius = 0f
                binding.root.cardElevation = 0f
                binding.root.setCardBackgroundColor(Color.TRANSPARENT)
                binding.container.setBackgroundColor(Color.TRANSPARENT)
            }

            (binding.imageCanvas.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = cardWidth
                // ConstraintLayout reads a plain float ratio as width divided by height, so with
                // width 384 and aspect 1.5 the canvas is 256 tall when its height is left to the
                // ratio.
                dimensionRatio = aspect.toString()
            }

            (binding.root.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Horizontal rows keep the existing left, top and bottom margins and add a 15dp
                // right gap after each card.
                if (orientation == RecyclerView.HORIZONTAL){
                    setMargins(leftMargin, topMargin, dpToPixels(15f), bottomMargin)
                }else{
                    // in a grid, shift each column so the gaps between cards stay equal
                    val padBetween = dpToPixels(15f)
                    val spans = max(1, ceil(cols).toInt())
                    // The local leftMargin shadows the LayoutParams property and is what
                    // setMargins receives. Column c is absoluteAdapterPosition modulo spans;
                    // column 0 gets no margin, and column c is pushed by c times (15dp minus the
                    // slack between a span slot and the card). Example: layoutWidth 1000, cols 2
                    // and 15dp as 45 pixels give cardWidth 477, slot 500 and slack 23, so column 1
                    // gets 22. If each span starts at its slot, card 1 begins at 522, leaving 45
                    // pixels after card 0 ends at 477.
                    val leftMargin = if (absoluteAdapterPosition % spans == 0) 0 else  ((padBetween -   (layoutWidth/spans - cardWidth) ) * (absoluteAdapterPosition % spans))
                    setMargins(leftMargin, topMargin, 0, bottomMargin)

                }
            }
            val paddingTop = dpToPixels(8f)
            val padding = dpToPixels(5f)
            val spacing = dpToPixels(12f)
            // Text is inset 12dp horizontally only under Silbe, where it sits on the card
            // background; otherwise it lines up with the image edges.
            val hSpace = if (isSilbe) spacing else 0
            (binding.tvTitle.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                hSpace,
                paddingTop,
                hSpace,
                0
            )
            (binding.tvDetail.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                hSpace,
                padding,
                hSpace,
                paddingTop
            )
            // Text is null here; these calls apply the fonts so that the paint metrics read below
            // reflect the title and detail styles.
            binding.tvTitle.setContent(TextContent(null, DashboardStyle.TextBelowImage.titleFont, DashboardStyle.TextBelowImage.titleColor))
            binding.tvDetail.setContent(
                TextContent(
                    null,
                    DashboardStyle.TextBelowImage.detailFontHeavy,
                    DashboardStyle.TextBelowImage.detailColor
                )
            )
            if(minDetailContainerHeight == 0) {
                // The height allows two title lines and one detail line, each measured as bottom -
                // top + leading, plus the top and bottom text margins and the gap between title
                // and detail. Example: title lines of 40, a detail line of 30, paddingTop 24 and
                // padding 15 give 80 + 30 + 48 + 15 = 173.
                minDetailContainerHeight = ((binding.tvTitle.paint.fontMetrics.run { this.bottom - this.top + this.leading } * 2 + binding.tvDetail.paint.fontMetrics.run {
                    this.bottom - this.top + this.leading
                })).toInt() + (paddingTop * 2) + padding
                binding.detailContainer.minimumHeight = minDetailContainerHeight
            }else{
                binding.detailContainer.minimumHeight = minDetailContainerHeight
            }

        }


        /**
         * Fills an explore card; the detail line depends on cell.type, and each branch sets
         * tvDetail visibility itself because a recycled holder may have hidden it.
         */
        fun bind(cell: ExploreDashCell) {
            configure()

            // configureBBTag styles the tag container and returns the colour used for the pill
            // text.
            val tagColor = binding.tagContainer.configureBBTag()
            // Explore cards never show the completion tick, so it is hidden on every bind.
            Visibility(false,binding.bgCompleteTick,binding.ivCompleteTick)
            Visibility(!cell.tag.isNullOrBlank(), binding.tagContainer)
            binding.tvTagPill.setContent(TextContent(cell.tag, DashboardStyle.TagPill.font, tagColor))
            // Without an image URL the card shows a dark background and a placeholder. With one,
            // the background is cleared for the loaded image and the trailing lambda restores the
            // dark background.
            if (cell.bgUrl.isNullOrBlank()){
                binding.imageCard.setCardBackgroundColor(Colors.bg.card(Theme.Style.Dark))
                binding.ivImage.setImageDrawable(binding.ivImage.getPlaceHolder(PlaceHolderVariant.BIG))
            }else{
                binding.imageCard.setCardBackgroundColor(Color.TRANSPARENT)
                binding.ivImage.loadImage(
                    cell.bgUrl,
                    PlaceHolderVariant.BIG,
                    PlaceHolderVariant.BIG
                ) {
                    binding.imageCard.setCardBackgroundColor(Colors.bg.card(Theme.Style.Dark))
                }
            }
            binding.tvTitle.setContent(TextContent(cell.title, DashboardStyle.TextBelowImage.titleFont, DashboardStyle.TextBelowImage.titleColor))

           // Workouts show the duration parts, then optionally a bullet with the distance, then
           // optionally a bullet with the targets.
           if(cell.type == ExploreEntryType.WORKOUTS.value){
               Visibility(true, binding.tvDetail )
               val text = mutableListOf<TextContent>()
               text.addAll(formatDuration(binding.root.context, cell.duration, DashboardStyle.TextBelowImage.detailColor))
               // Distance shows only when above zero; it is converted by localUnit, formatted to
               // one decimal and followed by the unit label.
               if((cell.distance ?: 0f) > 0){
                   text.add(TextContent(
                            binding.root.context.getString(R.string.bullet),
                            DashboardStyle.TextBelowImage.detailFont,
                            DashboardStyle.TextBelowImage.detailColor
                   ))
                   text.add(TextContent(
                            cell.distance?.let { localUnit(it, "distance").format(1) },
                            DashboardStyle.TextBelowImage.detailFontHeavy,
                            DashboardStyle.TextBelowImage.detailColor
                   ))
                   text.add(TextContent(
                            localUnit("distance"),
                            DashboardStyle.TextBelowImage.detailFont,
                            DashboardStyle.TextBelowImage.detailColor
                   ))
               }
               if(!cell.targets.isNullOrEmpty()){
                   text.add(TextContent(
                            binding.root.context.getString(R.string.bullet),
                            DashboardStyle.TextBelowImage.detailFont,
                            DashboardStyle.TextBelowImage.detailColor
                   ))
                   // Every target except the last gets a trailing comma, so ["Legs", "Core"]
                   // becomes "Legs," and "Core" as separate styled parts.
                   cell.targets?.forEachIndexed { index, s ->
                       text.add(TextContent(
                                if (index != cell.targets!!.size - 1) "$s," else s,
                                DashboardStyle.TextBelowImage.detailFont,
                                DashboardStyle.TextBelowImage.detailColor
                       ))
                   }
               }
               binding.tvDetail.setContents(*text.toTypedArray())
           }else if(cell.type == ExploreEntryType.FOOD_RECIPES.value){
               // Recipes show the calorie count in the heavy font followed by the localized
               // calories label.
               Visibility(true, binding.tvDetail )
               val text = arrayOf(
                   TextContent(
                                cell.cals.toString(),
                                DashboardStyle.TextBelowImage.detailFontHeavy,
                                DashboardStyle.TextBelowImage.detailColor
                   ),
                   TextContent(
                                binding.root.context.keyToString("cals", R.string.cals),
                                DashboardStyle.TextBelowImage.detailFont,
                                DashboardStyle.TextBelowImage.detailColor
                   )
               )
               binding.tvDetail.setContents(*text)
           }else if(cell.type == ExploreEntryType.RESOURCES.value){
               // Resource entries have no detail line.
               Visibility(false, binding.tvDetail )
           }else if(cell.type == ExploreEntryType.URL.value){
               Visibility(true, binding.tvDetail )
               // An enrolled count above zero gives "date • count enrolled", where the date falls
               // back to subTitle and then to an empty string; a zero or null count shows only
               // startDate.
               if( (cell.enrolled ?: 0) > 0){
                   val text = arrayOf(
                        TextContent(
                                    if(cell.startDate.isNullOrBlank().not()) cell.startDate else if(cell.subTitle.isNullOrBlank().not()) cell.subTitle else "",
                                    DashboardStyle.TextBelowImage.detailFont,
                                    DashboardStyle.TextBelowImage.detailColor
                        ),
                        TextContent(
                                    binding.root.context.getString(R.string.bullet),
                                    DashboardStyle.TextBelowImage.detailFont,
                                    DashboardStyle.TextBelowImage.detailColor
                        ),
                        TextContent(
                                    (cell.enrolled ?: 0).format(),
                                    DashboardStyle.TextBelowImage.detailFontHeavy,
                                    DashboardStyle.TextBelowImage.detailColor
                        ),
                        TextContent(
                                    binding.root.context.keyToString("enrolled", R.string.enrolled),
                                    DashboardStyle.TextBelowImage.detailFont,
                                    DashboardStyle.TextBelowImage.detailColor
                        )
                   )
                   binding.tvDetail.setContents(*text)
               }else{
                   binding.tvDetail.setContent(TextContent(cell.startDate,DashboardStyle.TextBelowImage.detailFont,DashboardStyle.TextBelowImage.detailColor))
               }
           }else{
               // Any other type hides the detail line.
               Visibility(false, binding.tvDetail )
           }
            // Replaces any listener from a previous bind, so a click reports this cell.
            binding.root.setOnClickListener {
                onCellSelectListener.onCellSelected(cell)
            }
        }


        /**
         * Fills a meal card: category tag, completion tick, title with a count of extra items, and
         * calories.
         */
        fun bind(cell: MealDashCell) {
            configure()
            val tagColor = binding.tagContainer.configureBBTag()
            if (cell.bgUrl.isNullOrBlank()){
                binding.imageCard.setCardBackgroundColor(Colors.bg.card(Theme.Style.Dark))
                binding.ivImage.setImageDrawable(binding.ivImage.getPlaceHolder(PlaceHolderVariant.BIG))
            }else{
                binding.imageCard.setCardBackgroundColor(Color.TRANSPARENT)
                binding.ivImage.loadImage(
                    cell.bgUrl,
                    PlaceHolderVariant.BIG,
                    PlaceHolderVariant.BIG
                ) {
                    binding.imageCard.setCardBackgroundColor(Colors.bg.card(Theme.Style.Dark))
                }
            }

           if(cell.categoryName.isNullOrBlank()){
               Visibility(false, binding.tagContainer)
           }else{
               Visibility(true, binding.tagContainer)
               binding.tvTagPill.setContent(TextContent(cell.categoryName, DashboardStyle.TagPill.font, tagColor))
           }
            binding.bgCompleteTick.imageTintList = ColorStateList.valueOf(Colors.toolbar)
            // The tick shows only when there is a calorie target and the consumed amount reaches
            // it; 500 consumed of 450 shows it, while cals 0 hides it even though 0 >= 0.
            Visibility(cell.cals > 0 && cell.consumedCals >= cell.cals,binding.bgCompleteTick,binding.ivCompleteTick)
            // Items beyond the first are appended as "+N" in the detail style; totalItems 3 gives
            // "+2", while 1 or fewer shows only the title.
            if((cell.totalItems - 1) > 0){
                binding.tvTitle.setContents(TextContent(
                            cell.title,
                            DashboardStyle.TextBelowImage.titleFont,
                            DashboardStyle.TextBelowImage.titleColor
                ),TextContent(
                            "+${(cell.totalItems - 1)}",
                            DashboardStyle.TextBelowImage.detailFont,
                            DashboardStyle.TextBelowImage.detailColor
                ))
            }else{
                binding.tvTitle.setContent(TextContent(
                            cell.title,
                            DashboardStyle.TextBelowImage.titleFont,
                            DashboardStyle.TextBelowImage.titleColor
                ))
            }
         binding.tvDetail.setContents(TextContent(
                        cell.cals.toString(),
                        DashboardStyle.TextBelowImage.detailFontHeavy,
                        DashboardStyle.TextBelowImage.detailColor
                ),TextContent(
                        binding.root.context.keyToString("cals",R.string.cals),
                        DashboardStyle.TextBelowImage.detailFont,
                        DashboardStyle.TextBelowImage.detailColor
                ))

            binding.root.setOnClickListener {
                onCellSelectListener.onCellSelected(cell)
            }
        }
        /**
         * Fills a service card; the tag is always hidden, and the detail line is the duration plus
         * an optional mode name.
         */
        fun bind(cell: ServiceMetaCell) {
            configure()
            if (cell.imageUrl.isNullOrBlank()){
                binding.imageCard.setCardBackgroundColor(Colors.bg.card(Theme.Style.Dark))
                binding.ivImage.setImageDrawable(binding.ivImage.getPlaceHolder(PlaceHolderVariant.BIG))
            }else{
                binding.imageCard.setCardBackgroundColor(Color.TRANSPARENT)
                binding.ivImage.loadImage(
                    cell.imageUrl, PlaceHolderVariant.BIG, PlaceHolderVariant.BIG
                ) {
                    binding.imageCard.setCardBackgroundColor(Colors.bg.card(Theme.Style.Dark))
                }
            }
            Visibility(false, binding.tagContainer)
            binding.tvTitle.setContent(TextContent(
                        cell.name,
                        DashboardStyle.TextBelowImage.titleFont,
                        DashboardStyle.TextBelowImage.titleColor
            ))
            val text = mutableListOf<TextContent>()
            // duration is multiplied by 60 before formatting, so 45 is passed as 2700.
            text.addAll(formatDuration(binding.root.context, cell.duration * 60,  DashboardStyle.TextBelowImage.detailColor))
            if(cell.serviceModeName.isNullOrBlank().not()){
                text.add(TextContent(
                            binding.root.context.getString(R.string.bullet),
                            DashboardStyle.TextBelowImage.detailFontHeavy,
                            DashboardStyle.TextBelowImage.detailColor
                ))
                text.add(TextContent(
                            cell.serviceModeName,
                            DashboardStyle.TextBelowImage.detailFont,
                            DashboardStyle.TextBelowImage.detailColor
                ))
            }
            // The detail line is hidden when formatDuration returned nothing and there is no mode
            // name.
            Visibility(text.isNotEmpty(), binding.tvDetail)
            binding.tvDetail.setContents(*text.toTypedArray())
            binding.root.setOnClickListener {
                onCellSelectListener.onCellSelected(cell)
            }
        }
    }
}
