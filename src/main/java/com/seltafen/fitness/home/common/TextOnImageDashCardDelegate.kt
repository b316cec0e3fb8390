/*
 * Renders explore dashboard cells of the full-card design as a rounded card with a background
 * image, an optional tag pill, a title and a detail line that depends on the entry type.
 * isForViewType claims only ExploreDashCell items whose designType is FullCard, onCreateViewHolder
 * inflates the binding, and onBindViewHolder hands each matching cell to the holder's bind. bind
 * first sizes the card through configure, then fills the content and wires the tap to the listener
 * passed in at construction. The holders read cols, aspect and fullWidth, and cardWidth is
 * computed once, so cols and fullWidth must be set before the first holder is bound.
 */
package com.seltafen.fitness.home.common

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellCardTextOnImageBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.home.DashboardStyle
import com.seltafen.fitness.home.configureBBTag
import com.seltafen.fitness.home.formatDuration
import com.seltafen.fitness.modules.home.dashboard.DesignType
import com.seltafen.fitness.modules.home.dashboard.ExploreDashCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.extension.getScreenWidth
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.extension.PlaceHolderVariant
import com.seltafen.fitness.ui.extension.getPlaceHolder
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.data.ExploreEntryType
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class TextOnImageDashCardDelegate(val onCellSelectListener: OnCellSelectListener) :
    AbsListItemAdapterDelegate<Cell, Cell, TextOnImageDashCardDelegate.TextOnImageCardViewHolder>() {

    /**
     * Divisor for the card width when fullWidth is false. Keep it positive before the first bind,
     * because cardWidth reads it only once.
     */
    var cols = 0f
    /**
     * Written into the image's dimensionRatio in its string form. For example, 1.5f becomes "1.5",
     * which ConstraintLayout reads as width divided by height.
     */
    var aspect = 0f
    /**
     * When true, cardWidth ignores cols and spans the screen minus the 30dp allowance.
     */
    var fullWidth = false

    /**
     * Lazy, so the first access fixes the width for every holder, and later changes to cols or
     * fullWidth have no effect. Example: a 1080 px screen where 30dp is 90 px and cols is 2 gives
     * (1080 - 90) / 2 = 495 px; with fullWidth set it gives 990 px.
     */
    val cardWidth by lazy {
        getScreenWidth().let {
            if (fullWidth) {
                it - dpToPixels(30f)
            } else {
                (it - dpToPixels(30f)) / cols
            }
        }.toInt()
    }

    /**
     * Both conditions must hold, so explore cells of other design types fall through to other
     * delegates.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean =
        item is ExploreDashCell && item.designType == DesignType.FullCard

    override fun onCreateViewHolder(parent: ViewGroup): TextOnImageCardViewHolder {
        val binding = CellCardTextOnImageBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return TextOnImageCardViewHolder(binding)
    }

    /**
     * Payloads are ignored, so every bind, partial updates included, redraws the whole card.
     */
    override fun onBindViewHolder(
        item: Cell,
        viewHolder: TextOnImageCardViewHolder,
        payloads: MutableList<Any>
    ) {
        // Repeats the isForViewType check so the Cell can be smart-cast to ExploreDashCell.
        if (item is ExploreDashCell) {
            viewHolder.bind(item)
        }
    }

    /**
     * Inner, so it can read cardWidth, aspect and onCellSelectListener from the delegate.
     */
    inner class TextOnImageCardViewHolder(private val binding: CellCardTextOnImageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Runs on every bind because holders are recycled, so sizes and margins are reapplied
         * rather than kept from an earlier cell.
         */
        private fun configure(hideDetail: Boolean) {
            binding.container.radius = dpToPixels(Shadows.large.corner).toFloat()
            binding.container.cardElevation = 0f
            val lp = binding.imageCanvas.layoutParams as ConstraintLayout.LayoutParams
            lp.width = cardWidth
            lp.dimensionRatio = "$aspect"
            val clp = binding.container.layoutParams as MarginLayoutParams
            val hMargin = dpToPixels(15f)
            // Only the right margin is replaced; the left, top and bottom margins keep their
            // layout values.
            clp.setMargins(clp.leftMargin, clp.topMargin, hMargin, clp.bottomMargin)
            val sdt = dpToPixels(20f)
            val sdb = dpToPixels(20f)
            val db = dpToPixels(8f)
            val lp1 = binding.tvTitle.layoutParams as MarginLayoutParams
            // The title's bottom gap is 20dp when hideDetail is true, otherwise 8dp, which leaves
            // room for tvDetail below it.
            lp1.setMargins(sdt, 0, sdt, (if (hideDetail) sdb else db))
            val lp2 = binding.tvDetail.layoutParams as MarginLayoutParams
            lp2.setMargins(sdt, 0, sdt, sdb)
        }

        fun bind(cell: ExploreDashCell) {
            // hideDetail comes only from startDate being null or blank, not from the entry type. A
            // workout cell with no startDate still shows its detail line, but the title gets the
            // 20dp gap.
            configure(cell.startDate.isNullOrBlank())
            // The value returned by configureBBTag becomes the third argument of the pill's
            // TextContent.
            val ic = binding.tagContainer.configureBBTag()
            // The tag container is shown only for a non-blank tag, but the pill text is set either
            // way.
            Visibility(!cell.tag.isNullOrBlank(), binding.tagContainer)
            binding.tvTagPill.setContent(TextContent(cell.tag, DashboardStyle.TagPill.font, ic))
            // With no image URL, the card gets the dark background and a big placeholder. With a
            // URL, the card starts transparent, and the lambda passed to loadImage switches it
            // back to dark whenever loadImage invokes it.
            if (cell.bgUrl.isNullOrBlank()) {
                binding.container.setCardBackgroundColor(Colors.bg.onCardDark)
                binding.ivImage.setImageDrawable(binding.ivImage.getPlaceHolder(PlaceHolderVariant.BIG))
            } else {
                binding.container.setCardBackgroundColor(Color.TRANSPARENT)
                binding.ivImage.loadImage(cell.bgUrl, PlaceHolderVariant.BIG, PlaceHolderVariant.BIG) {
                    binding.container.setCardBackgroundColor(Colors.bg.onCardDark)
                }
            }


            binding.tvTitle.setContent(
                TextContent(
                    cell.title,
                    DashboardStyle.TextOnImage.titleFont,
                    DashboardStyle.TextOnImage.titleColor
                )
            )
            // Matches the raw type value against the ExploreEntryType values. For any type with no
            // branch, tvDetail keeps the visibility and text left by the recycled holder's
            // previous cell.
            when (cell.type) {
                ExploreEntryType.WORKOUTS.value -> {
                    Visibility(true, binding.tvDetail)
                    // Segments are appended in order and drawn as one styled line.
                    val details = mutableListOf<TextContent>()
                    // Duration always leads the workout line, whether or not distance or targets
                    // follow.
                    details += formatDuration(
                        binding.root.context, cell.duration, DashboardStyle.TextOnImage.detailColor
                    )
                    // A null distance is treated as 0, which skips the distance segment. A
                    // positive value adds a bullet, the number converted by localUnit and
                    // formatted by format(1) in the heavy font, then the unit label.
                    val distance = cell.distance ?: 0f
                    if (distance > 0) {
                        val bullet = binding.root.context.getString(R.string.bullet)
                        details += TextContent(
                            bullet,
                            DashboardStyle.TextOnImage.detailFont,
                            DashboardStyle.TextOnImage.detailColor
                        )
                        details += TextContent(
                            localUnit(distance, "distance").format(1),
                            DashboardStyle.TextOnImage.detailFontHeavy,
                            DashboardStyle.TextOnImage.detailColor
                        )
                        details += TextContent(
                            localUnit("distance"),
                            DashboardStyle.TextOnImage.detailFont,
                            DashboardStyle.TextOnImage.detailColor
                        )
                    }
                    // Only the first target is shown, after a bullet. A null or empty list adds
                    // nothing.
                    val targets = cell.targets
                    if (!targets.isNullOrEmpty()) {
                        val bullet = binding.root.context.getString(R.string.bullet)
                        details += TextContent(
                            bullet,
                            DashboardStyle.TextOnImage.detailFont,
                            DashboardStyle.TextOnImage.detailColor
                        )
                        details += TextContent(
                            targets.firstOrNull(),
                            DashboardStyle.TextOnImage.detailFont,
                            DashboardStyle.TextOnImage.detailColor
                        )
                    }
                    // The list is spread into the varargs of setContents.
                    binding.tvDetail.setContents(*details.toTypedArray())
                }


                ExploreEntryType.FOOD_RECIPES.value -> {
                    Visibility(true, binding.tvDetail)
                    // Recipes show the calorie value in the heavy font followed by the label from
                    // keyToString.
                    binding.tvDetail.setContents(
                        TextContent(
                            cell.cals.toString(),
                            DashboardStyle.TextOnImage.detailFontHeavy,
                            DashboardStyle.TextOnImage.detailColor
                        ),
                        TextContent(
                            keyToString(binding.root.context, "cals", com.seltafen.fitness.R.string.cals),
                            DashboardStyle.TextOnImage.detailFont,
                            DashboardStyle.TextOnImage.detailColor
                        )
                    )
                }
                ExploreEntryType.RESOURCES.value -> {
                    // Resources never show a detail line.
                    Visibility(false, binding.tvDetail)
                }
                ExploreEntryType.CHALLENGE.value -> {
                    Visibility(true, binding.tvDetail)
                    // A null enrolled count counts as 0, which selects the single-segment layout.
                    val enrolled = (cell.enrolled ?: 0)
                    if (enrolled > 0) {
                        // Challenges prefer subTitle, then startDate, then an empty string. For
                        // example, a blank subTitle with a startDate set shows the startDate,
                        // followed by the bullet and the enrolled count.
                        val detail =
                            cell.subTitle?.takeIf { it.isNotBlank() }
                                ?: cell.startDate?.takeIf { it.isNotBlank() }
                                ?: ""
                        binding.tvDetail.setContents(
                            TextContent(
                                detail,
                                DashboardStyle.TextOnImage.detailFont,
                                DashboardStyle.TextOnImage.detailColor
                            ),
                            TextContent(
                                binding.root.context.getString(R.string.bullet),
                                DashboardStyle.TextOnImage.detailFont,
                                DashboardStyle.TextOnImage.detailColor
                            ),
                            TextContent(
                                enrolled.format(),
                                DashboardStyle.TextOnImage.detailFontHeavy,
                                DashboardStyle.TextOnImage.detailColor
                            ),
                            TextContent(
                                keyToString(
                                    binding.root.context,
                                    "enrolled",
                                    com.seltafen.fitness.R.string.enrolled
                                ),
                                DashboardStyle.TextOnImage.detailFont,
                                DashboardStyle.TextOnImage.detailColor
                            )
                        )
                    } else {
                        // Same fallback as the enrolled case, shown without the bullet or count.
                        val detail =
                            cell.subTitle?.takeIf { it.isNotBlank() }
                                ?: cell.startDate?.takeIf { it.isNotBlank() }
                                ?: ""
                        binding.tvDetail.setContent(
                            TextContent(
                                detail,
                                DashboardStyle.TextOnImage.detailFont,
                                DashboardStyle.TextOnImage.detailColor
                            )
                        )
                    }
                }
                ExploreEntryType.SCHEDULES.value -> {
                    Visibility(true, binding.tvDetail)
                    val enrolled = (cell.enrolled ?: 0)
                    if (enrolled > 0) {
                        // The order is reversed from challenges: startDate comes before subTitle.
                        val detail = cell.startDate?.takeIf { it.isNotBlank() }
                            ?: cell.subTitle?.takeIf { it.isNotBlank() } ?: ""
                        binding.tvDetail.setContents(
                            TextContent(
                                detail,
                                DashboardStyle.TextOnImage.detailFont,
                                DashboardStyle.TextOnImage.detailColor
                            ),
                            TextContent(
                                binding.root.context.getString(R.string.bullet),
                                DashboardStyle.TextOnImage.detailFont,
                                DashboardStyle.TextOnImage.detailColor
                            ),
                            TextContent(
                                enrolled.format(),
                                DashboardStyle.TextOnImage.detailFontHeavy,
                                DashboardStyle.TextOnImage.detailColor
                            ),
                            TextContent(
                                keyToString(
                                    binding.root.context,
                                    "enrolled",
                                    com.seltafen.fitness.R.string.enrolled
                                ),
                                DashboardStyle.TextOnImage.detailFont,
                                DashboardStyle.TextOnImage.detailColor
                            )
                        )
                    } else {
                        // Without enrollments, a schedule shows startDate directly, with no
                        // fallback to subTitle.
                        binding.tvDetail.setContent(
                            TextContent(
                                cell.startDate,
                                DashboardStyle.TextOnImage.detailFont,
                                DashboardStyle.TextOnImage.detailColor
                            )
                        )
                    }
                }
            }
            // Set again on every bind, so a recycled holder reports the cell it currently shows.
            binding.root.setOnClickListener {
                onCellSelectListener.onCellSelected(cell)
            }
        }
    }
}
