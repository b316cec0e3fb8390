/*
 * Shows a program's progress as a card cell in a RecyclerView list built with AdapterDelegates.
 * The adapter calls isForViewType to route ProgramProgressCell items here, onCreateViewHolder to
 * inflate the card binding, and onBindViewHolder to hand each cell to the holder's bind. bind runs
 * three stages in order: configure sets the outer margins, configureTheme sets the style, stat
 * visibility, padding and width, and the rest fills the ring, title, detail line and the three
 * stat values. The delegate-level isRail, fullWidth and cols settings are read by the inner
 * holder, so set them before the first bind.
 */
package com.seltafen.fitness.home.common

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellCardDashboardProgramProgressBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.home.formatDuration
import com.seltafen.fitness.home.rootMargins
import com.seltafen.fitness.modules.home.dashboard.DesignType
import com.seltafen.fitness.modules.home.dashboard.ProgramProgressCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.extension.getScreenWidth
import com.seltafen.fitness.support.extension.toCommaReadableValue
import com.seltafen.fitness.support.helper.date
import com.seltafen.fitness.support.helper.startOfDay
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.FDFont
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.StatsCardAppearance
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.ProgressBarThickness
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.views.setShadow
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import kotlin.math.roundToInt

/**
 * onCellSelectListener receives the bound cell each time a card's root view is clicked.
 */
class ProgramProgressCardDelegate(val onCellSelectListener: OnCellSelectListener) :
    AbsListItemAdapterDelegate<Cell, Cell, ProgramProgressCardDelegate.ProgramProgressViewHolder>() {

    /**
     * When true, configure gives the card its own rail margins instead of calling rootMargins.
     */
    var isRail: Boolean = false
    var fullWidth: Boolean = true
    var aspect: Float = 0f
    var cols: Float = 0f

    /**
     * Computed once, on first access in configureTheme, so later changes to fullWidth or cols have
     * no effect. Full width leaves 30dp of side space. Otherwise the screen is split by cols: a
     * 1080px screen with cols 2.5f gives 432px. cols must be non-zero before that first access.
     */
    val cardWidth by lazy {
        val screenWidth = getScreenWidth()
        if (fullWidth) {
            screenWidth - dpToPixels(30f)
        } else {
            (screenWidth / cols).toInt()
        }
    }

    /**
     * Only ProgramProgressCell items are claimed; other Cell types go to other delegates.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) =
        item is ProgramProgressCell

    override fun onCreateViewHolder(parent: ViewGroup): ProgramProgressViewHolder {
        // attachToParent is false because RecyclerView adds the view itself.
        val binding = CellCardDashboardProgramProgressBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
        return ProgramProgressViewHolder(binding)
    }

    /**
     * Payloads are ignored, so every bind, partial updates included, redraws the whole card.
     */
    override fun onBindViewHolder(
        item: Cell,
        holder: ProgramProgressViewHolder,
        payloads: MutableList<Any>
    ) {
        // isForViewType has already filtered the type, but the check is needed so item smart-casts
        // to ProgramProgressCell.
        if (item is ProgramProgressCell) {
            holder.bind(item)
        }
    }

    /**
     * Declared inner so it can read the delegate's isRail, cardWidth and onCellSelectListener.
     */
    inner class ProgramProgressViewHolder(private val binding: CellCardDashboardProgramProgressBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Holders are recycled between cells of both design types, so each branch sets every
         * property it changes rather than relying on layout defaults.
         */
        private fun configureTheme(designType: DesignType) {
            // FullCard is flat, with a fixed corner radius and the offPrimary background. Any
            // other design gets the large shadow and the card background.
            if (designType == DesignType.FullCard) {
                binding.root.cardElevation = 0f
                binding.root.radius = dpToPixels(Shadows.small.corner).toFloat()
                binding.root.setCardBackgroundColor(Colors.bg.offPrimary)
            } else {
                binding.root.setShadow(Shadows.large)
                binding.root.setCardBackgroundColor(Colors.bg.card)
            }

            // Ties the three stat values and their labels to whether the design is FullCard.
            Visibility(
                designType == DesignType.FullCard,
                binding.tvValue1,
                binding.tvValue2,
                binding.tvValue3,
                binding.tvValue1Name,
                binding.tvValue2Name,
                binding.tvValue3Name
            )

            // The ring is a fixed 48dp square, whatever size the layout sets.
            binding.cpProgramProgress.updateLayoutParams<ConstraintLayout.LayoutParams> {
                width = dpToPixels(Style.progressDimension)
                height = dpToPixels(Style.progressDimension)
            }

            val unitPadding = binding.tvDetail.layoutParams as ViewGroup.MarginLayoutParams

            val value = binding.tvValue1.layoutParams as ViewGroup.MarginLayoutParams

            val value1Name = binding.tvValue1Name.layoutParams as ViewGroup.MarginLayoutParams
            val value2Name = binding.tvValue2Name.layoutParams as ViewGroup.MarginLayoutParams
            val value3Name = binding.tvValue3Name.layoutParams as ViewGroup.MarginLayoutParams

            // Each of these setMargins calls replaces only the top margin and keeps the other
            // three. With inbetweenStackPadding at 12dp, the detail gets 6dp, the first value gets
            // 12dp and each label gets 4dp.
            unitPadding.setMargins(
                unitPadding.leftMargin,
                dpToPixels(Style.inbetweenStackPadding / 2),
                unitPadding.rightMargin,
                unitPadding.bottomMargin
            )

            value.setMargins(
                value.leftMargin,
                dpToPixels(Style.inbetweenStackPadding),
                value.rightMargin,
                value.bottomMargin
            )

            value1Name.setMargins(
                value1Name.leftMargin,
                dpToPixels(Style.inbetweenStackPadding / 3),
                value1Name.rightMargin,
                value1Name.bottomMargin
            )
            value2Name.setMargins(
                value2Name.leftMargin,
                dpToPixels(Style.inbetweenStackPadding / 3),
                value2Name.rightMargin,
                value2Name.bottomMargin
            )
            value3Name.setMargins(
                value3Name.leftMargin,
                dpToPixels(Style.inbetweenStackPadding / 3),
                value3Name.rightMargin,
                value3Name.bottomMargin
            )

            // Padding is 20dp on every side. The container's width is then forced to cardWidth.
            binding.cardContainer.setPadding(
                dpToPixels(Style.sidePadding),
                dpToPixels(Style.verticalPadding),
                dpToPixels(Style.sidePadding),
                dpToPixels(Style.verticalPadding)
            )
            (binding.cardContainer.layoutParams as FrameLayout.LayoutParams).width = cardWidth
        }

        /**
         * The order matters: configure sets the root margins, and configureTheme then reads the
         * lazy cardWidth before any content is filled.
         */
        fun bind(cell: ProgramProgressCell) {

            configure(binding, cell)

            configureTheme(cell.designType)

            // maxProgress is 100, so cell.percentage is read on a 0–100 scale, not as a fraction.
            binding.cpProgramProgress.changeProgressTheme(
                Colors.progress(tint = Colors.tints.workout),
                Colors.track()
            )
            binding.cpProgramProgress.changeProgressThickness(ProgressBarThickness.THIN)
            binding.cpProgramProgress.maxProgress = 100f
            binding.cpProgramProgress.progress = cell.percentage

            // The numeric percent is shown only on SmallCard, because FullCard puts the percentage
            // in its title. noTrailingSpace joins the number to the unit, so 66.6 renders as
            // "67%".
            Visibility(cell.designType == DesignType.SmallCard, binding.tvProgressPercent)
            binding.tvProgressPercent.setContents(
                TextContent(
                    cell.percentage.roundToInt().toString(),
                    Style.percentFont,
                    Colors.fg.primary
                ).apply {
                    noTrailingSpace = true
                },
                TextContent("%", Style.percentUnit, Colors.fg.primary)
            )

            // FullCard titles read like "67% complete" with the localized word. Other designs show
            // the program name.
            val title = if (cell.designType == DesignType.FullCard) {
                "${cell.percentage.roundToInt()}% ${keyToString(binding.root.context, "complete", R.string.complete)}"
            } else {
                cell.name
            }

            // Caps the title at the screen width minus 129dp so it leaves room for the ring and
            // the padding.
            binding.tvTitle.maxWidth = getScreenWidth() - dpToPixels(129f)

            // Only SmallCard gets the trailing arrow. The other branch clears it so a recycled
            // holder does not keep a stale icon.
            if (cell.designType == DesignType.SmallCard) {
                val icon =
                    ContextCompat.getDrawable(binding.root.context, R.drawable.ic_fd_arrow)
                icon?.setTint(Colors.iconTint)
                binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
            } else {
                binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }

            // Tints whatever the relative getter returns and skips null slots.
            for (drawable in binding.tvTitle.compoundDrawablesRelative) {
                drawable?.setTint(Colors.iconTint)
            }

            binding.tvTitle.setContent(
                TextContent(
                    title,
                    StatsCardAppearance.current.cardTitleFont.font,
                    Colors.fg.primary
                )
            )

            // Three cases, checked in order. First, the plan has ended: endDateInMs is strictly
            // before the start of today, and a date exactly at midnight today does not count.
            // Second, a current day is known (not -1). Third, a start date exists. Otherwise the
            // detail line is empty.
            val detailContents: List<TextContent> =
                cell.endDateInMs?.let { if (cell.endDateInMs!! < startOfDay().date().time) it else null }
                    ?.let {
                        // In the ended case FullCard returns a non-null empty list, so the elvis
                        // below is skipped. An ended FullCard plan therefore shows no detail at
                        // all, not the week/day text.
                        if (cell.designType == DesignType.FullCard) {
                            listOf()
                        } else {
                            listOf(
                                TextContent(
                                    "${
                                        keyToString(
                                            binding.root.context,
                                            "planEnded",
                                            R.string.planEnded
                                        )
                                    } -", StatsCardAppearance.current.subtitleFont, Colors.fg.gray
                                ),
                                TextContent(
                                    cell.endDate,
                                    StatsCardAppearance.current.subtitleFontHeavy,
                                    Colors.fg.gray
                                )
                            )
                        }
                    } ?: if (cell.currentDay != -1) {
                    // currentDay is zero-based. For example, currentDay 9 gives week 9 / 7 + 1 = 2
                    // and day 9 % 7 + 1 = 3, shown as week 2 • day 3.
                    listOf(
                        TextContent(
                            keyToString(
                                binding.root.context,
                                "weekTitle",
                                R.string.weekTitle
                            ), StatsCardAppearance.current.subtitleFont, Colors.fg.gray
                        ),
                        TextContent(
                            "${cell.currentDay / 7 + 1}",
                            StatsCardAppearance.current.subtitleFontHeavy,
                            Colors.fg.gray
                        ),
                        TextContent(
                            binding.root.context.getString(R.string.bullet),
                            StatsCardAppearance.current.subtitleFontHeavy,
                            Colors.fg.gray
                        ),
                        TextContent(
                            keyToString(binding.root.context, "dayTitle", R.string.dayTitle),
                            StatsCardAppearance.current.subtitleFont,
                            Colors.fg.gray
                        ),
                        TextContent(
                            "${(cell.currentDay % 7) + 1}",
                            StatsCardAppearance.current.subtitleFontHeavy,
                            Colors.fg.gray
                        ),
                    )
                } else {
                    // A start date that is null or empty falls through to the empty list.
                    cell.startDate.takeIf { !it.isNullOrEmpty() }?.let {
                        listOf(
                            TextContent(
                                "${
                                    keyToString(
                                        binding.root.context,
                                        "planStarts",
                                        R.string.planStarts
                                    )
                                } -", StatsCardAppearance.current.subtitleFont, Colors.fg.gray
                            ),
                            TextContent(
                                it,
                                StatsCardAppearance.current.subtitleFontHeavy,
                                Colors.fg.gray
                            )
                        )
                    } ?: run {
                        listOf()
                    }
                }
            // An empty list leaves tvDetail with no contents, because the spread then passes zero
            // arguments.
            binding.tvDetail.setContents(*detailContents.toTypedArray())


            // A count below 1 shows "-", and a total below 1 drops the unit. For example, 3 of 12
            // shows "3" "/ 12", while 0 of 12 shows "-" "/ 12".
            binding.tvValue1.setContents(
                *arrayOf(
                    StatsCardAppearance.current.numberSmallAtts(
                        cell.completedWorkout.takeIf { it >= 1 }
                            ?.toString() ?: "-"
                    ),
                    StatsCardAppearance.current.unitSmallAtts(
                        cell.totalWorkouts.takeIf { it >= 1 }
                            ?.let { "/ ${cell.totalWorkouts}" } ?: ""
                    )
                ),
            )


            // Under one second shows "-". Otherwise formatDuration builds the styled pieces,
            // passing numberSmallFont for the numbers and unitSmallFont for the units.
            if (cell.completedDurationInSecs < 1) {
                binding.tvValue2.setContent(
                    StatsCardAppearance.current.numberSmallAtts("-")
                )
            } else {
                binding.tvValue2.setContents(
                    *formatDuration(
                        binding.root.context,
                        cell.completedDurationInSecs,
                        Colors.fg.primary,
                        StatsCardAppearance.current.numberSmallFont,
                        StatsCardAppearance.current.unitSmallFont,
                        true
                    ).toTypedArray()
                )
            }


            // Calories below 1 show "-". Otherwise the count goes through toCommaReadableValue.
            binding.tvValue3.setContent(
                StatsCardAppearance.current.numberSmallAtts(
                    cell.completedCals.takeIf { it >= 1 }
                        ?.toCommaReadableValue()
                        ?: "-"
                )
            )

            // Each label passes a key together with a fallback string resource to keyToString.
            binding.tvValue1Name.setContent(
                StatsCardAppearance.current.infoAtts(
                    keyToString(
                        binding.root.context,
                        "workouts",
                        R.string.workouts
                    )
                )
            )

            binding.tvValue2Name.setContent(
                StatsCardAppearance.current.infoAtts(
                    keyToString(
                        binding.root.context,
                        "duration",
                        R.string.duration
                    )
                )
            )

            binding.tvValue3Name.setContent(
                StatsCardAppearance.current.infoAtts(
                    keyToString(
                        binding.root.context,
                        "calories",
                        R.string.calories
                    )
                )
            )

            // Replaced on every bind, so a recycled holder always reports the cell it is currently
            // showing.
            binding.root.setOnClickListener {
                onCellSelectListener.onCellSelected(cell)
            }
        }

        /**
         * configure sets the root margins. When the card is FullCard, it then overrides the top
         * margin afterwards.
         */
        private fun configure(
            binding: CellCardDashboardProgramProgressBinding,
            cell: ProgramProgressCell,
        ) {
            // Rail cards get 0 left, 4dp top, 15dp right, and a bottom of 30dp for the last cell
            // in a section or 15dp otherwise. The safe cast skips this when the root's params are
            // not margin params.
            if (isRail) {
                binding.root.layoutParams.let {
                    (it as? ViewGroup.MarginLayoutParams)?.apply {
                        val spaceH = dpToPixels(15f)
                        setMargins(
                            0,
                            dpToPixels(4),
                            spaceH,
                            if (cell.lastInSection) dpToPixels(30f) else dpToPixels(
                                15f
                            )
                        )
                    }
                }
            } else {
                binding.root.rootMargins(cell.lastInSection)

            }

            // Runs after both branches above, so FullCard always ends up with a 15dp top margin
            // and keeps the other three sides. Here the cast is not safe, so the root must have
            // margin params.
            if (cell.designType == DesignType.FullCard) {
                val rootParams = (binding.root.layoutParams as ViewGroup.MarginLayoutParams)
                rootParams.setMargins(
                    rootParams.leftMargin,
                    dpToPixels(15f),
                    rootParams.rightMargin,
                    rootParams.bottomMargin
                )
            }
        }
    }

    /**
     * The numeric constants are in dp and are converted with dpToPixels where used.
     */
    class Style {
        companion object {
            const val progressDimension = 48f

            const val sidePadding = 20f
            const val verticalPadding = 20f

            const val inbetweenPadding = 15f
            const val inbetweenStackPadding = 12f

            /**
             * These are getters, so each access reads the font from Font again instead of caching
             * it.
             */
            val percentFont: FDFont
                get() = Font.number.sm2

            val percentUnit: FDFont
                get() = Font.number.smUnit
        }
    }

}
