/*
 * Binds the small dashboard cards on the home screen as an adapter delegate: isForViewType picks
 * the cells it takes, onCreateViewHolder inflates one shared layout, and onBindViewHolder sends
 * each cell to the matching bind overload. Each bind calls rootMargins and configure to size and
 * style the card, then fills the same views (image canvas, icon, tag, title, detail, progress bar,
 * init view and completion tick) in its own way. Holders are recycled across all these cell types,
 * so each bind sets or hides what it uses and replaces the click listener. cardWidth and
 * onCellSelectListener live on the delegate and are shared by all holders.
 */
package com.seltafen.fitness.home.common

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellCardDashboardSmallBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.home.DashboardStyle.TextBelowImage
import com.seltafen.fitness.home.DashboardStyle.TextOnSide
import com.seltafen.fitness.home.formatDuration
import com.seltafen.fitness.home.rootMargins
import com.seltafen.fitness.modules.groupClasses.ServiceMetaCell
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.fitness.modules.home.dashboard.ActivityCardCell
import com.seltafen.fitness.modules.home.dashboard.DesignType
import com.seltafen.fitness.modules.home.dashboard.LockWorkoutCardCell
import com.seltafen.fitness.modules.home.dashboard.NoWorkoutCardCell
import com.seltafen.fitness.modules.home.dashboard.NutritionCardCell
import com.seltafen.fitness.modules.home.dashboard.RestCardCell
import com.seltafen.fitness.modules.home.dashboard.WaterCardCell
import com.seltafen.fitness.modules.home.dashboard.WorkoutCardCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.extension.ifNull
import com.seltafen.fitness.support.extension.toCommaReadableString
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.CardColor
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
import com.seltafen.fitness.views.FDProgressBar
import com.seltafen.fitness.views.captureDetails
import com.seltafen.fitness.views.getGradientDrawable
import com.seltafen.fitness.views.setShadow
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.WorkoutType
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import com.seltafen.repository.util.ActivityViewType
import com.bumptech.glide.Glide
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Receives onCellSelectListener once and passes each tappable card's cell to it; rest, lock and
 * no-workout cards clear their listener instead, so they never call it.
 */
class DashboardCardSmallDelegate(val onCellSelectListener: OnCellSelectListener) :
    AbsListItemAdapterDelegate<Cell, Cell, DashboardCardSmallDelegate.DashboardCardSmallViewHolder>() {

    /**
     * Rest, lock, no-workout, water and activity cells always use this small card. Nutrition,
     * workout and service cells use it only for the TextSideImage design, so other design types
     * return false and go to another delegate. An intro workout cell is also taken when the global
     * theme template is Silbe, whatever its design type.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean =
        when (item) {
            is RestCardCell,
            is LockWorkoutCardCell,
            is NoWorkoutCardCell,
            is WaterCardCell,
            is ActivityCardCell -> true
            is NutritionCardCell -> item.designType == DesignType.TextSideImage
            is WorkoutCardCell ->
                (item.designType == DesignType.TextSideImage) ||
                (item.isIntro && Theme.template == ThemeConfig.Template.Silbe)
            is ServiceMetaCell -> item.designType == DesignType.TextSideImage
            else -> false
        }

    /**
     * All accepted cell types share one layout; attachToParent is false because RecyclerView
     * attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): DashboardCardSmallViewHolder =
        DashboardCardSmallViewHolder(
            CellCardDashboardSmallBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    /**
     * Payloads are not read, so a partial update rebinds the whole card the same way as a full
     * one.
     */
    override fun onBindViewHolder(
        item: Cell,
        holder: DashboardCardSmallViewHolder,
        payloads: MutableList<Any>
    ) {
        // The branches cover the same types isForViewType accepts, and the smart cast in each
        // branch picks the matching bind overload.
        when (item) {
            is LockWorkoutCardCell -> holder.bind(item)
            is RestCardCell -> holder.bind(item)
            is NoWorkoutCardCell -> holder.bind(item)
            is WaterCardCell -> holder.bind(item)
            is ActivityCardCell -> holder.bind(item)
            is NutritionCardCell -> holder.bind(item)
            is WorkoutCardCell -> holder.bind(item)
            is ServiceMetaCell -> holder.bind(item)
        }
    }

    /**
     * Computed on first access and then reused by every holder of this delegate, so the width
     * stays fixed for the delegate's lifetime.
     */
    private val cardWidth by lazy { cardWidthValue() }

    private fun cardWidthValue(): Int {
        return 0
    }

    /**
     * Inner so it can read the delegate's cardWidth and onCellSelectListener; one holder is reused
     * for whichever accepted cell type is bound next.
     */
    inner class DashboardCardSmallViewHolder(private val binding: CellCardDashboardSmallBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Sizes and styles the card shell before each bind fills in content. Card height is the
         * larger of cardWidth divided by aspect and minHeight converted from dp to pixels.
         */
        private fun CellCardDashboardSmallBinding.configure(aspect: Float, minHeight: Int) {

            // Background colour and shadow are read from the current theme values at bind time.
            root.setCardBackgroundColor(Colors.bg.card)
            root.setShadow(Shadows.large)

            // Example: with a 300-pixel width and aspect 1.5 the ratio gives 200 pixels; if
            // minHeight converts to more than 200 pixels, that larger value is used, so the card
            // never falls below its minimum.
            val height = max((cardWidth / aspect).toInt(), dpToPixels(minHeight))
            // Width and height are overwritten on every bind because a recycled holder may still
            // carry the size of a cell with a different aspect or minHeight.
            cardContainer.layoutParams.height = height
            cardContainer.layoutParams.width = cardWidth

            // The image canvas takes the full card height, so the picture or gradient spans the
            // whole height of the card.
            imageCanvas.layoutParams.height = height

            (tvTag.layoutParams as ViewGroup.MarginLayoutParams)
                .setMargins(dpToPixels(15.0f), 0, dpToPixels(20.0f), dpToPixels(6.0f))
            (tvTitle.layoutParams as ViewGroup.MarginLayoutParams)
                .setMargins(dpToPixels(15.0f), 0, dpToPixels(20.0f), dpToPixels(6.0f))
            (tvDetail.layoutParams as ViewGroup.MarginLayoutParams)
                .setMargins(dpToPixels(15.0f), 0, dpToPixels(20.0f), 0)
            (progressBar.layoutParams as ViewGroup.MarginLayoutParams)
                .setMargins(dpToPixels(15.0f), dpToPixels(20.0f), dpToPixels(20.0f), 0)
        }

        /**
         * Static card with the fixed rest icon and no progress, showing a title and an optional
         * subtitle.
         */
        fun bind(item: RestCardCell) = binding.run {
            rootMargins(root, item.lastInSection)
            configure(item.aspect, item.minHeight)

            // Hides every view this card does not use, since a recycled holder may still show a
            // tick, progress bar or tag from a workout, water or activity card.
            Visibility(false, bgCompleteTick, ivCompleteTick, progressBar, pbInitView, tvTag)

            // Always uses the workout gradient drawn from top-right to bottom-left, replacing any
            // background left by a previous bind.
            imageCanvas.setBackground(CardColor.Workout.gradient.getGradientDrawable(GradientDrawable.Orientation.TR_BL))
            // Shrinks the icon to IconToImageRatio of the canvas in both directions. The image-URL
            // branches elsewhere set 1.0 for full-bleed, so every branch must set its own ratio.
            ivIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                matchConstraintPercentWidth = IconToImageRatio
                matchConstraintPercentHeight = IconToImageRatio
            }
            ivIcon.scaleType = ImageView.ScaleType.FIT_CENTER
            // Cancels any Glide load still pending on ivIcon from an earlier bind; otherwise a
            // late network image could replace the local drawable set next.
            Glide.with(root).clear(ivIcon)
            ivIcon.setImageResource(R.drawable.ic_fd_card_rest)
            // Removes any listener left by a tappable card, so tapping a rest card does nothing.
            root.setOnClickListener(null)

            // Runs after the icon is set, so showIcon alone decides whether it is visible.
            Visibility(item.showIcon, ivIcon)

            tvTitle.setContent(
                TextContent(
                    item.title,
                    TextOnSide.titleFont,
                    TextOnSide.titleColor
                )
            )
            // The detail line is hidden when the subtitle is null, empty or whitespace, but
            // setContent still runs with that value.
            Visibility(!item.subtitle.isNullOrBlank(), tvDetail)
            // Allows two lines here; the nutrition, water, activity and workout binds set one
            // line, so the value has to be reset on each bind.
            tvDetail.maxLines = 2
            tvDetail.setContent(
                TextContent(
                    item.subtitle,
                    TextOnSide.detailFont,
                    TextOnSide.detailColor
                )
            )
        }

        /**
         * Same flow as the rest card, but with the lock icon.
         */
        fun bind(item: LockWorkoutCardCell) = binding.run {
            rootMargins(root, item.lastInSection)
            configure(item.aspect, item.minHeight)

            Visibility(false, bgCompleteTick, ivCompleteTick, progressBar, pbInitView, tvTag)

            imageCanvas.setBackground(CardColor.Workout.gradient.getGradientDrawable(GradientDrawable.Orientation.TR_BL))
            ivIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                matchConstraintPercentWidth = IconToImageRatio
                matchConstraintPercentHeight = IconToImageRatio
            }
            ivIcon.scaleType = ImageView.ScaleType.FIT_CENTER
            Glide.with(root).clear(ivIcon)
            ivIcon.setImageResource(R.drawable.ic_fd_card_lock)
            // No click handler, so a locked workout cannot be opened from this card.
            root.setOnClickListener(null)

            Visibility(item.showIcon, ivIcon)

            tvTitle.setContent(
                TextContent(
                    item.title,
                    TextOnSide.titleFont,
                    TextOnSide.titleColor
                )
            )
            Visibility(!item.subtitle.isNullOrBlank(), tvDetail)
            tvDetail.maxLines = 2
            tvDetail.setContent(
                TextContent(
                    item.subtitle,
                    TextOnSide.detailFont,
                    TextOnSide.detailColor
                )
            )
        }

        /**
         * Same flow as the rest card, with the no-workout icon and no click handler.
         */
        fun bind(item: NoWorkoutCardCell) = binding.run {
            rootMargins(root, item.lastInSection)
            configure(item.aspect, item.minHeight)

            Visibility(false, bgCompleteTick, ivCompleteTick, progressBar, pbInitView, tvTag)

            imageCanvas.setBackground(CardColor.Workout.gradient.getGradientDrawable(GradientDrawable.Orientation.TR_BL))
            ivIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                matchConstraintPercentWidth = IconToImageRatio
                matchConstraintPercentHeight = IconToImageRatio
            }
            ivIcon.scaleType = ImageView.ScaleType.FIT_CENTER
            Glide.with(root).clear(ivIcon)
            ivIcon.setImageResource(R.drawable.ic_fd_card_no_workout)
            root.setOnClickListener(null)

            Visibility(item.showIcon, ivIcon)

            tvTitle.setContent(
                TextContent(
                    item.title,
                    TextOnSide.titleFont,
                    TextOnSide.titleColor
                )
            )
            Visibility(!item.subtitle.isNullOrBlank(), tvDetail)
            tvDetail.maxLines = 2
            tvDetail.setContent(
                TextContent(
                    item.subtitle,
                    TextOnSide.detailFont,
                    TextOnSide.detailColor
                )
            )
        }

        /**
         * Shows calories eaten against an optional daily total, a macro line and an optional meal
         * image; the card is tappable.
         */
        fun bind(item: NutritionCardCell) = binding.run {
            rootMargins(root, item.lastInSection)
            configure(item.aspect, item.minHeight)

            // Without bgUrl the card uses the meal gradient and a local icon at IconToImageRatio;
            // with one it loads the image full-bleed with centre crop.
            if (item.bgUrl.isNullOrBlank()) {
                imageCanvas.setBackground(CardColor.Meal.gradient.getGradientDrawable(GradientDrawable.Orientation.TR_BL))
                ivIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    matchConstraintPercentWidth = IconToImageRatio
                    matchConstraintPercentHeight = IconToImageRatio
                }
                ivIcon.scaleType = ImageView.ScaleType.FIT_CENTER
                Glide.with(root).clear(ivIcon)
                ivIcon.setImageResource(R.drawable.ic_fd_card_meal)
            } else {
                ivIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    matchConstraintPercentWidth = 1.0f
                    matchConstraintPercentHeight = 1.0f
                }
                // Clears the old drawable first so the previous cell's picture is not shown while
                // Glide loads the new URL.
                ivIcon.setImageDrawable(null)
                ivIcon.scaleType = ImageView.ScaleType.CENTER_CROP
                Glide.with(this.root)
                    .load(item.bgUrl)
                    .centerCrop()
                    .into(ivIcon)
            }

            Visibility(item.showIcon, ivIcon)
            Visibility(false, tvTag, bgCompleteTick, ivCompleteTick)
            Visibility(item.showProgress, progressBar)
            // The init view marks zero progress. It is shown only when progress is shown and the
            // percentage rounds to 0: 0.4 rounds to 0 and shows it, while 0.5 rounds up to 1 and
            // hides it.
            Visibility(item.showProgress && item.completePercentage.roundToInt() == 0, pbInitView)

            // Both the bar and the init view take the meal tint; for the init view it is first
            // passed through Colors.progress with the theme style.
            progressBar.setup(tint = Colors.tints.meal)
            pbInitView.backgroundTintList = ColorStateList.valueOf(Colors.progress(Theme.style, Colors.tints.meal))
            // The percentage is rounded to a whole number before it reaches the bar, so 67.5
            // becomes 68.
            progressBar.setProgress(item.completePercentage.roundToInt())

            // Title
            tvTitle.setContents(
                TextContent(
                    "${item.cals}",
                    TextOnSide.numberFont,
                    TextOnSide.titleColor
                ),
                TextContent(
                    item.calsTotal?.let {
                        // With calsTotal 2000 the second part becomes "/ 2000 " followed by the
                        // cals label. When calsTotal is null, zero or negative, only the label
                        // follows the number, so a total of zero is never displayed.
                        if (it > 0) "/ $it ${root.context.keyToString("cals", R.string.cals)}" else root.context.keyToString("cals", R.string.cals)
                    } ?: root.context.keyToString("cals", R.string.cals),
                    TextOnSide.detailFont,
                    TextOnSide.titleColor
                )
            )

            // Detail
            val bullet = root.context.keyToString("bullet", R.string.bullet)

            // Always shown, unlike in the other binds, because every nutrition cell has a macro
            // line.
            Visibility(true, tvDetail)
            // Kept to one line so all three macros stay on a single row.
            tvDetail.maxLines = 1
            // Each macro is a letter, a rounded gram count in the heavier font and "g", with
            // bullets between them. Protein 45.6, fat 20.2 and carbs 150.5 give P46g, F20g and
            // C151g.
            tvDetail.setContents(
                TextContent(
                    "P",
                    TextOnSide.detailFont,
                    TextOnSide.detailColor
                ),
                TextContent(
                    item.proteinInGrams.roundToInt().toString(),
                    TextOnSide.detailFontHeavy,
                    TextOnSide.detailColor
                ),
                TextContent(
                    "g",
                    TextOnSide.detailFont,
                    TextOnSide.detailColor
                ),
                TextContent(
                    " $bullet ",
                    TextOnSide.detailFontHeavy,
                    TextOnSide.detailColor
                ),
                TextContent(
                    "F",
                    TextOnSide.detailFont,
                    TextOnSide.detailColor
                ),
                TextContent(
                    item.fatInGrams.roundToInt().toString(),
                    TextOnSide.detailFontHeavy,
                    TextOnSide.detailColor
                ),
                TextContent(
                    "g",
                    TextOnSide.detailFont,
                    TextOnSide.detailColor
                ),
                TextContent(
                    " $bullet ",
                    TextOnSide.detailFontHeavy,
                    TextOnSide.detailColor
                ),
                TextContent(
                    "C",
                    TextOnSide.detailFont,
                    TextOnSide.detailColor
                ),
                TextContent(
                    item.carbsInGrams.roundToInt().toString(),
                    TextOnSide.detailFontHeavy,
                    TextOnSide.detailColor
                ),
                TextContent(
                    "g",
                    TextOnSide.detailFont,
                    TextOnSide.detailColor
                )
            )

            // Passes the nutrition cell to the shared listener on tap. The listener is set on
            // every bind, so a recycled holder never keeps another cell's handler.
            root.setOnClickListener { onCellSelectListener.onCellSelected(item) }
        }

        /**
         * Shows water consumed against an optional target; the tag line carries the title, and the
         * detail line stays hidden.
         */
        fun bind(item: WaterCardCell) = binding.run {
            rootMargins(root, item.lastInSection)
            configure(item.aspect, item.minHeight)

            // tvTag is left out of this list because this card uses it for the title.
            Visibility(false, bgCompleteTick, ivCompleteTick, progressBar, pbInitView)

            imageCanvas.setBackground(CardColor.Water.gradient.getGradientDrawable(GradientDrawable.Orientation.TR_BL))
            // The image comes from the fallback images in the trainer's app config; a null
            // anywhere in this chain gives null, which selects the local water icon.
            val waterImage = TrainerRepository.trainer?.trainer?.appConfig?.fallbackImages?.waterImage
            // A value that does not contain "http" anywhere is not loaded, so only strings that
            // contain it are passed to Glide.
            if (waterImage.isNullOrEmpty() || !waterImage.contains("http")) {
                ivIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    matchConstraintPercentWidth = IconToImageRatio
                    matchConstraintPercentHeight = IconToImageRatio
                }
                ivIcon.scaleType = ImageView.ScaleType.FIT_CENTER
                Glide.with(root).clear(ivIcon)
                ivIcon.setImageResource(R.drawable.ic_fd_card_water)
            } else {
                ivIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    matchConstraintPercentWidth = 1.0f
                    matchConstraintPercentHeight = 1.0f
                }
                ivIcon.setImageDrawable(null)
                ivIcon.scaleType = ImageView.ScaleType.CENTER_CROP
                Glide.with(this.root)
                    .load(waterImage)
                    .centerCrop()
                    .into(ivIcon)
            }
            Visibility(item.showIcon, ivIcon)

            // Hidden because consumed and total both appear in the title.
            Visibility(false, tvDetail)
            tvDetail.maxLines = 1
            Visibility(item.showProgress, progressBar)
            Visibility(item.showProgress && item.completePercentage.roundToInt() == 0, pbInitView)

            progressBar.setup(tint = Colors.tints.water)
            pbInitView.backgroundTintList = ColorStateList.valueOf(Colors.progress(Theme.style, Colors.tints.water))
            progressBar.setProgress(item.completePercentage.roundToInt())

            tvTag.setContent(TextContent(item.title, TextOnSide.tagFont, TextOnSide.tagColor))
            // Title & Detail
            if ((item.total ?: 0.0) <= 0.0) {
                // Reached when total is null, zero or negative: only the consumed amount and the
                // water unit label are shown.
                tvTitle.setContents(
                    TextContent(
                        localUnit(item.consumed, "water").format(1),
                        TextOnSide.numberFont,
                        TextOnSide.titleColor
                    ),
                    TextContent(
                        localUnit("water"),
                        TextOnSide.detailFont,
                        TextOnSide.titleColor
                    )
                )
            } else {
                // Total is positive here, so the let always produces text. Consumed and total each
                // go through localUnit with "water" and format(1), and the unit label follows the
                // total.
                tvTitle.setContents(
                    TextContent(
                        localUnit(item.consumed, "water").format(1),
                        TextOnSide.numberFont,
                        TextOnSide.titleColor
                    ),
                    TextContent(
                        "/ ${item.total?.let { localUnit(it, "water").format(1) }} ${localUnit("water")}",
                        TextOnSide.detailFont,
                        TextOnSide.titleColor
                    )
                )
            }

            root.setOnClickListener { onCellSelectListener.onCellSelected(item) }
        }

        /**
         * Shows one activity metric, chosen by item.type, against an optional goal, with an
         * optional remote image.
         */
        fun bind(item: ActivityCardCell) = binding.run {
            rootMargins(root, item.lastInSection)
            configure(item.aspect, item.minHeight)

            Visibility(false, bgCompleteTick, ivCompleteTick, progressBar, pbInitView)

            imageCanvas.setBackground(CardColor.Activity.gradient.getGradientDrawable(GradientDrawable.Orientation.TR_BL))

            // iconUrl falls back to the steps image, so a type without its own image can still
            // show the steps picture; only a null, empty or non-http result uses the local
            // drawable.
            val iconUrl = iconUrl(item.type)
            if (iconUrl.isNullOrEmpty() || !iconUrl.contains("http")) {
                ivIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    matchConstraintPercentWidth = IconToImageRatio
                    matchConstraintPercentHeight = IconToImageRatio
                }
                ivIcon.scaleType = ImageView.ScaleType.FIT_CENTER
                Glide.with(root).clear(ivIcon)
                // iconRes maps the type to a bundled drawable.
                ivIcon.setImageResource(iconRes(item.type))
            } else {
                ivIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    matchConstraintPercentWidth = 1.0f
                    matchConstraintPercentHeight = 1.0f
                }
                ivIcon.setImageDrawable(null)
                ivIcon.scaleType = ImageView.ScaleType.CENTER_CROP
                Glide.with(this.root)
                    .load(iconUrl)
                    .centerCrop()
                    .into(ivIcon)
            }
            Visibility(item.showIcon, ivIcon)

            Visibility(false, tvDetail)
            tvDetail.maxLines = 1
            Visibility(item.showProgress, progressBar)
            Visibility(item.showProgress && item.completePercentage.roundToInt() == 0, pbInitView)

            progressBar.setup(tint = Colors.tints.activity)
            pbInitView.backgroundTintList = ColorStateList.valueOf(Colors.progress(Theme.style, Colors.tints.activity))
            progressBar.setProgress(item.completePercentage.roundToInt())

            tvTag.setContent(TextContent(item.title, TextOnSide.tagFont, TextOnSide.tagColor))
            // Steps, flights climbed and move minutes have no unit label; energy uses the cals
            // string and distance uses the local distance unit.
            val suffix = unitLabel(root.context, item.type)
            // A goal of zero or less means no target, so only the value and the optional unit
            // appear. Otherwise "/ goal" follows, with the unit after the goal.
            if (item.goal <= 0.0) {
                if (suffix.isNullOrBlank()) {
                    tvTitle.setContent(
                        TextContent(
                            formatValue(item.type, item.value),
                            TextOnSide.numberFont,
                            TextOnSide.titleColor
                        )
                    )
                } else {
                    tvTitle.setContents(
                        TextContent(
                            formatValue(item.type, item.value),
                            TextOnSide.numberFont,
                            TextOnSide.titleColor
                        ),
                        TextContent(
                            suffix,
                            TextOnSide.titleFont,
                            TextOnSide.titleColor
                        )
                    )
                }
            } else {
                if (suffix.isNullOrBlank()) {
                    // For steps with value 8432.6 and goal 10000, formatValue rounds these to 8433
                    // and 10000 before toCommaReadableString, and with no suffix the title is the
                    // value followed by "/ " and the goal.
                    tvTitle.setContents(
                        TextContent(
                            formatValue(item.type, item.value),
                            TextOnSide.numberFont,
                            TextOnSide.titleColor
                        ),
                        TextContent(
                            "/ ${formatValue(item.type, item.goal)}",
                            TextOnSide.detailFont,
                            TextOnSide.titleColor
                        )
                    )
                } else {
                    tvTitle.setContents(
                        TextContent(
                            formatValue(item.type, item.value),
                            TextOnSide.numberFont,
                            TextOnSide.titleColor
                        ),
                        TextContent(
                            "/ ${formatValue(item.type, item.goal)} $suffix",
                            TextOnSide.detailFont,
                            TextOnSide.titleColor
                        )
                    )
                }
            }

            // Tapping passes the activity cell to the shared listener.
            root.setOnClickListener { onCellSelectListener.onCellSelected(item) }
        }

        /**
         * Types not listed reuse the energy drawable.
         */
        private fun iconRes(type: ActivityViewType) =
            when (type) {
                ActivityViewType.STEPS -> R.drawable.ic_fd_activity_steps
                ActivityViewType.ENERGY_BURNED -> R.drawable.ic_fd_activity_energy
                ActivityViewType.DISTANCE_TRAVELLED -> R.drawable.ic_fd_activity_distance
                ActivityViewType.FLIGHTS_CLIMBED -> R.drawable.ic_fd_activity_flights
                ActivityViewType.MOVE_MINUTES -> R.drawable.ic_fd_activity_move_minutes
                else -> R.drawable.ic_fd_activity_energy
            }

        // Falls back to the steps image when the type has no image of its own
        private fun iconUrl(type: ActivityViewType): String? {
            // Resolves in three steps: the type's own image, then the steps image if that is null,
            // then the steps image again if the result is empty. If the steps image is itself null
            // or empty, that value is returned and the caller shows the local icon.
            return when (type) {
                ActivityViewType.STEPS ->
                    TrainerRepository.trainer?.trainer?.appConfig?.fallbackImages?.stepsImage
                ActivityViewType.ENERGY_BURNED ->
                    TrainerRepository.trainer?.trainer?.appConfig?.fallbackImages?.energyImage
                ActivityViewType.DISTANCE_TRAVELLED ->
                    TrainerRepository.trainer?.trainer?.appConfig?.fallbackImages?.distanceImage
                ActivityViewType.FLIGHTS_CLIMBED ->
                    TrainerRepository.trainer?.trainer?.appConfig?.fallbackImages?.flightsImage
                else -> TrainerRepository.trainer?.trainer?.appConfig?.fallbackImages?.stepsImage
            }.ifNull {
                TrainerRepository.trainer?.trainer?.appConfig?.fallbackImages?.stepsImage
            }.let { url ->
                if (url.isNullOrEmpty()) TrainerRepository.trainer?.trainer?.appConfig?.fallbackImages?.stepsImage else url
            }
        }

        /**
         * Returns null when the type has no unit; the bind treats null the same as a blank label.
         */
        private fun unitLabel(context: Context, type: ActivityViewType): String? =
            when (type) {
                ActivityViewType.STEPS -> null
                ActivityViewType.ENERGY_BURNED -> context.keyToString("cals", R.string.cals)
                ActivityViewType.DISTANCE_TRAVELLED -> localUnit("distance")
                ActivityViewType.FLIGHTS_CLIMBED -> null
                ActivityViewType.MOVE_MINUTES -> null
                else -> null
            }

        /**
         * Distance uses format(1); every other type is rounded to a whole number (8432.6 becomes
         * 8433) before toCommaReadableString runs on the text.
         */
        private fun formatValue(type: ActivityViewType, value: Float): String =
            when (type) {
                ActivityViewType.STEPS -> value.roundToInt().toString().toCommaReadableString()
                ActivityViewType.DISTANCE_TRAVELLED -> value.format(1).toCommaReadableString()
                ActivityViewType.ENERGY_BURNED -> value.roundToInt().toString().toCommaReadableString()
                ActivityViewType.FLIGHTS_CLIMBED -> value.roundToInt().toString().toCommaReadableString()
                ActivityViewType.MOVE_MINUTES -> value.roundToInt().toString().toCommaReadableString()
                else -> value.roundToInt().toString().toCommaReadableString()
            }

        /**
         * Picks a background and image, builds the tag from the type, the tags or the optional
         * flag, and builds the detail line from duration, distance and targets; tapping passes the
         * cell on.
         */
        fun bind(item: WorkoutCardCell) = binding.run {
            rootMargins(root, item.lastInSection)
            configure(item.aspect, item.minHeight)
            // The tick tint is set on every bind, although the tick is shown only for completed
            // workouts.
            bgCompleteTick.imageTintList = ColorStateList.valueOf(Colors.tints.workout)

            // Bg
            if (item.bgUrl.isNullOrBlank()) {

                // Without bgUrl, item.color, when set, becomes a flat canvas colour; otherwise the
                // workout gradient is used. The cardio drawable is chosen only when the lowercased
                // type equals WorkoutType.CARDIO.value.
                val gradient = CardColor.Workout.gradient
                val icon =
                    if (item.type?.lowercase() == WorkoutType.CARDIO.value) R.drawable.ic_fd_card_cardio
                    else R.drawable.ic_fd_card_workout
                item.color?.let { imageCanvas.setBackgroundColor(it) } ?: imageCanvas.setBackground(
                    gradient.getGradientDrawable(GradientDrawable.Orientation.TR_BL)
                )
                ivIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    matchConstraintPercentWidth = IconToImageRatio
                    matchConstraintPercentHeight = IconToImageRatio
                }
                ivIcon.scaleType = ImageView.ScaleType.FIT_CENTER
                Glide.with(root).clear(ivIcon)
                ivIcon.setImageResource(icon)
            } else {
                // Manual workouts keep the gradient and show their bgUrl image inset at
                // IconToImageRatio with fitCenter instead of full-bleed.
                if (item.type == HomeDataUtils.WorkoutTypes.MANUAL.value) {
                    val gradient = CardColor.Workout.gradient
                    imageCanvas.setBackground(gradient.getGradientDrawable(GradientDrawable.Orientation.TR_BL))
                    ivIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        matchConstraintPercentWidth = IconToImageRatio
                        matchConstraintPercentHeight = IconToImageRatio
                    }
                    ivIcon.setImageDrawable(null)
                    ivIcon.scaleType = ImageView.ScaleType.FIT_CENTER
                    Glide.with(this.root)
                        .load(item.bgUrl)
                        .fitCenter()
                        .into(ivIcon)
                } else {
                    ivIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        matchConstraintPercentWidth = 1.0f
                        matchConstraintPercentHeight = 1.0f
                    }
                    ivIcon.setImageDrawable(null)
                    ivIcon.scaleType = ImageView.ScaleType.CENTER_CROP
                    // The load is posted to ivIcon's message queue, so it starts after this bind
                    // returns instead of during it.
                    ivIcon.post {
                        Glide.with(this.root)
                            .load(item.bgUrl)
                            .centerCrop()
                            .into(ivIcon)
                    }
                }
            }

            // The tag line needs a type that is not blank and not the manual type. When it is
            // hidden, the tags and the optional label are still built but not shown.
            Visibility(!item.type.isNullOrBlank() && item.type != HomeDataUtils.WorkoutTypes.MANUAL.value, tvTag) // hide manual workout tags
            Visibility(item.showProgress, progressBar)
            Visibility(item.showProgress && item.completePercentage.roundToInt() == 0, pbInitView)
            // The completion tick takes the progress bar's place: it shows only when progress is
            // hidden and completePercentage is at least 100.
            Visibility(!item.showProgress && item.completePercentage >= 100, bgCompleteTick, ivCompleteTick)

            progressBar.setup(tint = Colors.tints.workout)
            pbInitView.backgroundTintList = ColorStateList.valueOf(Colors.progress(Theme.style, Colors.tints.workout))
            progressBar.setProgress(item.completePercentage.roundToInt())

            // Tag
            val tagList = ArrayList<TextContent>()
            // The type always comes first in the tag, even when it is null.
            tagList.add(
                TextContent(
                    item.type,
                    TextOnSide.tagFont,
                    TextOnSide.tagColor
                )
            )

            // A non-null tags list, even an empty one, takes precedence over isOptional, so the
            // optional label appears only when tags is null. With type Strength and tags Legs and
            // Core the tag reads Strength, bullet, Legs, bullet, Core.
            if (item.tags != null) {
                item.tags?.forEach{
                    tagList.add(
                        TextContent(
                            root.context.getString(R.string.bullet),
                            TextOnSide.tagFont,
                            TextOnSide.tagColor
                        )
                    )
                    tagList.add(
                        TextContent(
                            it,
                            TextOnSide.tagFont,
                            TextOnSide.tagColor
                        )
                    )
                }
            } else if(item.isOptional == true){
                // The optional label goes through keyToString, while the bullets in this bind come
                // straight from the string resource.
                val optionalText = root.context.keyToString("optionalWorkout", R.string.optionalWorkout)
                tagList.add(
                    TextContent(
                        root.context.getString(R.string.bullet),
                        TextOnSide.tagFont,
                        TextOnSide.tagColor
                    )
                )
                tagList.add(
                    TextContent(
                        optionalText,
                        TextOnSide.tagFont,
                        TextOnSide.tagColor
                    )
                )
            }

            tvTag.setContents(*tagList.toTypedArray())

            // Title
            tvTitle.setContent(
                TextContent(
                    item.name,
                    TextOnSide.titleFont,
                    TextOnSide.titleColor
                )
            )

            // Detail
            val detailList = ArrayList<TextContent>()
            // formatDuration supplies the leading duration parts in the detail colour; distance
            // and targets are appended after it, each preceded by a bullet.
            detailList.addAll(
                root.context.formatDuration(
                    item.duration,
                    TextOnSide.detailColor
                )
            )
            // Distance is added only when it is present and above zero; a null distance counts as
            // zero.
            if ((item.distance ?: 0.0f) > 0f) {
                detailList.add(
                    TextContent(
                        root.context.getString(R.string.bullet),
                        TextOnSide.detailFont,
                        TextOnSide.detailColor
                    )
                )
                detailList.add(
                    TextContent(
                        item.distance?.let { localUnit(it, "distance").format(1) },
                        TextOnSide.detailFontHeavy,
                        TextOnSide.detailColor
                    )
                )
                detailList.add(
                    TextContent(
                        localUnit("distance"),
                        TextOnSide.detailFont, TextOnSide.detailColor
                    )
                )
            }
            // Only the first three targets are listed, so targets A, B, C and D show as "A, B, C".
            if (item.targets.isNotEmpty()) {
                detailList.add(
                    TextContent(
                        root.context.getString(R.string.bullet),
                        TextOnSide.detailFont,
                        TextOnSide.detailColor
                    )
                )
                detailList.add(
                    TextContent(
                        item.targets.take(3).joinToString(", "),
                        TextOnSide.detailFont,
                        TextOnSide.detailColor
                    )
                )
            }
            // The detail line is hidden only when the list ends up empty.
            Visibility(detailList.isNotEmpty(), tvDetail)
            tvDetail.maxLines = 1
            tvDetail.setContents(*detailList.toTypedArray())

            root.setOnClickListener { onCellSelectListener.onCellSelected(item) }
            // Hands the bound cell to captureDetails on the root after the click listener is set.
            root.captureDetails(item)
        }

        /**
         * Aspect and minHeight may be null here, so configure receives 1 and 135 dp in their
         * place.
         */
        fun bind(item: ServiceMetaCell) = binding.run {
            // Always passes true as the last-in-section flag to rootMargins, whatever the card's
            // position.
            rootMargins(root, true)
            configure(item.aspect ?: 1f, item.minHeight ?: 135)

            // A service card never uses the tag, progress bar, init view or tick.
            Visibility(false, bgCompleteTick, ivCompleteTick, tvTag, progressBar, pbInitView)

            if (item.imageUrl.isNullOrBlank()) {
                ivIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    matchConstraintPercentWidth = IconToImageRatio
                    matchConstraintPercentHeight = IconToImageRatio
                }
                ivIcon.scaleType = ImageView.ScaleType.FIT_CENTER
                Glide.with(root).clear(ivIcon)
                // Without an image URL, a small placeholder from getPlaceHolder fills the inset
                // icon area.
                ivIcon.setImageDrawable(ivIcon.getPlaceHolder(PlaceHolderVariant.SMALL))
            } else {
                ivIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    matchConstraintPercentWidth = 1.0f
                    matchConstraintPercentHeight = 1.0f
                }
                ivIcon.setImageDrawable(null)
                ivIcon.scaleType = ImageView.ScaleType.CENTER_CROP
                Glide.with(this.root)
                    .load(item.imageUrl)
                    .centerCrop()
                    .into(ivIcon)
            }

            // Title
            tvTitle.setContent(
                TextContent(
                    item.name,
                    TextOnSide.titleFont,
                    TextOnSide.titleColor
                )
            )

            // Duration & Service Mode Name
            val textList = ArrayList<TextContent>()
            // Example: 45 minutes becomes 2700 seconds before formatDuration builds the parts. The
            // detail styles come from TextBelowImage, not TextOnSide.
            textList.addAll(
                root.context.formatDuration(
                    item.duration * 60, // We receive duration in minutes in this and expects in seconds in formatDuration
                    TextBelowImage.detailColor
                )
            )
            // The mode name is appended after a bullet only when it is neither null nor blank.
            if (!item.serviceModeName.isNullOrBlank()) {
                textList.add(
                    TextContent(
                        root.context.getString(R.string.bullet),
                        TextBelowImage.detailFontHeavy,
                        TextBelowImage.detailColor
                    )
                )
                textList.add(
                    TextContent(
                        item.serviceModeName,
                        TextBelowImage.detailFont,
                        TextBelowImage.detailColor
                    )
                )
            }

            // tvDetail is shown whenever there is duration or service mode text to display.
            Visibility(textList.isNotEmpty(), tvDetail)
            tvDetail.setContents(*textList.toTypedArray())

            // Tapping passes the service cell to the shared listener.
            root.setOnClickListener { onCellSelectListener.onCellSelected(item) }
        }
    }

    companion object {

        /**
         * Fraction of the image canvas that a local icon takes in width and height, so 0.6 of a
         * 200-pixel canvas gives a 120-pixel box; full-bleed remote images use 1.0 instead.
         */
        const val IconToImageRatio = 0.6f
    }
}
