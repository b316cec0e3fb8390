/*
 * Renders four kinds of dashboard cell (nutrition, workout, service and group-class) as full-width
 * cards with an image or gradient background, a tag pill, a title and a line of detail text. The
 * adapter asks isForViewType which cells belong here and inflates one shared layout in
 * onCreateViewHolder. onBindViewHolder then picks one of four bind overloads by the cell's runtime
 * type. Every overload fills the same set of views, so each one sets its own visibilities, tag
 * row, sizes and margins, because a recycled holder still carries whatever the last bind left
 * there. Taps are passed to the listener given to the constructor.
 */
package com.seltafen.fitness.home.common

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellCardDashboardMainBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.home.DashboardStyle
import com.seltafen.fitness.home.configureBBTag
import com.seltafen.fitness.home.formatDuration
import com.seltafen.fitness.home.formatPrice
import com.seltafen.fitness.home.gcFormatDuration
import com.seltafen.fitness.home.rootMargins
import com.seltafen.fitness.modules.groupClasses.GroupClassCell
import com.seltafen.fitness.modules.groupClasses.ServiceMetaCell
import com.seltafen.fitness.modules.home.dashboard.DesignType
import com.seltafen.fitness.modules.home.dashboard.NutritionCardCell
import com.seltafen.fitness.modules.home.dashboard.WorkoutCardCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.extension.toCommaReadableValue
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
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.fitness.views.captureDetails
import com.seltafen.fitness.views.configureForOnCardDarkPlaceholder
import com.seltafen.fitness.views.getGradientDrawable
import com.seltafen.fitness.views.setShadow
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.core.StaffRepository
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.WorkoutType
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import kotlin.math.roundToInt

/**
 * Adapter delegate that claims the full-card variants of the dashboard cells; onCellSelectListener
 * receives the cell when its card is tapped.
 */
class DashboardCardMainDelegate(
    val onCellSelectListener: OnCellSelectListener
) : AbsListItemAdapterDelegate<Cell, Cell, DashboardCardMainDelegate.DashboardCardMainViewHolder>() {
    /**
     * Computed once, on first use, from the system display width less 40dp, and then shared by
     * every card this delegate binds. On a 1080-pixel-wide screen where 40dp is 120 pixels, each
     * card is 960 pixels wide.
     */
    private val cardWidth by lazy { Resources.getSystem().displayMetrics.widthPixels - 40f.dpToPixels() }

    /**
     * && binds tighter than ||, so a ServiceMetaCell must be a FullCard, but any GroupClassCell
     * matches whatever its design type. A workout intro cell is left to other delegates only while
     * the Silbe template is active.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return when {
            item is NutritionCardCell && item.designType == DesignType.FullCard -> true
            item is WorkoutCardCell &&
                item.designType == DesignType.FullCard &&
                !(item.isIntro && Theme.template == ThemeConfig.Template.Silbe) -> true
            (item is ServiceMetaCell && item.designType == DesignType.FullCard || item is GroupClassCell) -> true

            else -> false
        }
    }

    /**
     * Inflating against parent gives the root the parent's layout params; attachToRoot is false
     * because the RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): DashboardCardMainViewHolder {
        val binding = CellCardDashboardMainBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return DashboardCardMainViewHolder(binding)
    }

    /**
     * payloads are never read, so a partial-change notification rebinds the whole card. A cell of
     * any other type binds nothing, but isForViewType keeps such cells out.
     */
    override fun onBindViewHolder(
        item: Cell,
        holder: DashboardCardMainViewHolder,
        payloads: MutableList<Any>
    ) {
        // Each branch smart-casts item, so Kotlin picks the bind overload that matches the
        // concrete cell type.
        if (item is NutritionCardCell) {
            holder.bind(item)
        } else if (item is WorkoutCardCell) {
            holder.bind(item)
        } else if (item is GroupClassCell) {
            holder.bind(item)
        } else if(item is ServiceMetaCell){holder.bind(item)}
    }

    /**
     * Inner class, so the binds can read the delegate's cardWidth and onCellSelectListener.
     */
    inner class DashboardCardMainViewHolder(private val binding: CellCardDashboardMainBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Fills the card from the selected alternative of a workout, while a tap still reports the
         * main cell.
         */
        fun bind(mainCell: WorkoutCardCell) {
            binding.apply {
                // Margins depend on whether this card is the last one in its section.
                root.rootMargins(mainCell.lastInSection)
                val width = cardWidth
                // configureBBTag styles the tag container and returns the text colour that the tag
                // pill text uses further down.
                val tagColor = tagContainer.configureBBTag()
                tvTag.maxLines = 1
                tvTag.ellipsize = TextUtils.TruncateAt.END
                root.setShadow(Shadows.large)
                // Height follows the cell's aspect from the shared width, truncated by toInt. For
                // example 960 / 1.6 gives 600 pixels.
                cardContainer.layoutParams.height = (width / mainCell.aspect).toInt()
                cardContainer.layoutParams.width = width
                bgCompleteTick.imageTintList = ColorStateList.valueOf(Colors.tints.workout)
                // An index above -1 picks an alternative, and a null alts list or an index past
                // its end falls back to mainCell. With selectedAltIndex 2 and two alts, getOrNull
                // returns null, so the main cell is shown.
                val selectedAlt = if (mainCell.selectedAltIndex > -1) {
                    mainCell.alts?.getOrNull(mainCell.selectedAltIndex) ?: mainCell
                } else {
                    mainCell
                }
                // The shadow overlay is tied to having a background image and is off when only the
                // gradient is drawn.
                Visibility((selectedAlt.bgUrl.isNullOrBlank()).not(), shadow)
                Visibility(selectedAlt.type.isNullOrBlank().not(), tagContainer)
                Visibility(true, tvTag)
                // The completion tick and the progress bar exclude each other: the tick needs
                // showProgress false and at least 100 percent complete.
                Visibility(
                    (!selectedAlt.showProgress && selectedAlt.completePercentage >= 100f),
                    bgCompleteTick
                )
                Visibility(
                    (!selectedAlt.showProgress && selectedAlt.completePercentage >= 100f),
                    ivCompleteTick
                )
                Visibility((selectedAlt.showProgress), progressBar)
                // pbInitView appears only while progress is shown and rounds to zero. 0.4 rounds
                // to 0 and shows it, and 0.5 rounds to 1 and hides it.
                Visibility(
                    (selectedAlt.showProgress &&
                        selectedAlt.completePercentage.roundToInt() == 0
                        ), pbInitView
                )
                // Tag chips from a previous bind of this recycled holder are cleared first,
                // otherwise the new chips would be added after the old ones.
                llTagContainer.removeAllViews()
                // A non-null tags list wins even when it is empty: then the row is hidden and the
                // optional-workout chip is not considered.
                if (selectedAlt.tags != null) {
                    Visibility((!selectedAlt.tags.isNullOrEmpty()), llTagContainer)
                    selectedAlt.tags?.forEach {
                        val view = setUpTagUi(it)
                        llTagContainer.addView(view)
                    }
                } else {
                    // With no tags list, an optional workout gets a single chip whose text comes
                    // from keyToString, with the bundled string resource as its fallback.
                    if (selectedAlt.isOptional == true) {
                        Visibility((selectedAlt.isOptional == true), llTagContainer)
                        val view = setUpTagUi(root.context.keyToString("optionalWorkout",R.string.optionalWorkout))
                        llTagContainer.addView(view)
                    } else {
                        Visibility(false, llTagContainer)
                    }
                }

                // With no image URL, a top-right to bottom-left gradient drawn on the container
                // takes the place of the hidden image view.
                if (selectedAlt.bgUrl.isNullOrBlank()) {
                    Visibility(false, ivBackground)
                    cardContainer.background = getGradientDrawable(
                        (if (selectedAlt.type == WorkoutType.CARDIO.value)
                            CardColor.Workout.gradient else CardColor.Workout.gradient),
                        GradientDrawable.Orientation.TR_BL
                    )
                } else {
                    // configureForOnCardDarkPlaceholder prepares the view before Glide loads into
                    // it, and dontTransform asks Glide not to apply a transformation to the image.
                    Visibility(true, ivBackground)
                    ivBackground.configureForOnCardDarkPlaceholder()
                    Glide.with(binding.root).load(selectedAlt.bgUrl).dontTransform()
                        .into(ivBackground)
                }
                // Bar and zero-state view are both styled for dark content, because text sits over
                // an image or gradient.
                progressBar.setup(Theme.Style.Dark)
                (pbInitView.backgroundTintList) = ColorStateList.valueOf(
                    Colors.progress(
                        Theme.Style.Dark
                    )
                )
                // The bar takes an Int, so 66.6 percent becomes 67.
                progressBar.setProgress(selectedAlt.completePercentage.roundToInt())
                tvTag.setContent(
                    TextContent(
                        selectedAlt.type,
                        font = DashboardStyle.TagPill.font,
                        color = tagColor
                    )
                )
                tvTitle.setContent(
                    TextContent(
                        selectedAlt.name,
                        font = DashboardStyle.TextOnImage.titleFont,
                        color = DashboardStyle.TextOnImage.titleColor
                    )
                )

                // Detail text is made of styled pieces: first the duration pieces, then optional
                // distance and target groups, each opened by a bullet.
                val list = ArrayList<TextContent>()
                list.addAll(
                    formatDuration(
                        root.context,
                        selectedAlt.duration,
                        DashboardStyle.TextOnImage.detailColor
                    )
                )
                // A null distance counts as 0, so the distance group is added only for a positive
                // value.
                if ((selectedAlt.distance ?: 0f) > 0f) {

                    list.add(
                        TextContent(
                            root.context.getString(R.string.bullet),
                            font = DashboardStyle.TextOnImage.detailFont,
                            color = DashboardStyle.TextOnImage.detailColor
                        )
                    )
                    // The value is converted with localUnit and shown to one decimal in the heavy
                    // font, then followed by the unit label in the regular font.
                    list.add(
                        TextContent(
                            selectedAlt.distance?.localUnit("distance")?.format(1), font = DashboardStyle.TextOnImage.detailFontHeavy,
                            color = DashboardStyle.TextOnImage.detailColor
                        )
                    )
                    list.add(
                        TextContent(
                            "distance".localUnit(),
                            font = DashboardStyle.TextOnImage.detailFont,
                            color = DashboardStyle.TextOnImage.detailColor
                        )
                    )
                }
                // Only the first three targets are listed, so [legs, core, arms, back] reads
                // "legs, core, arms".
                if (selectedAlt.targets.isNotEmpty()) {
                    list.add(
                        TextContent(
                            root.context.getString(R.string.bullet),
                            font = DashboardStyle.TextOnImage.detailFont,
                            color = DashboardStyle.TextOnImage.detailColor
                        )
                    )
                    // An empty targets list skips this group along with its bullet.
                    list.add(
                        TextContent(
                            selectedAlt.targets.take(3).joinToString(", "),
                            font = DashboardStyle.TextOnImage.detailFont,
                            color = DashboardStyle.TextOnImage.detailColor
                        )
                    )
                }
                // The pieces are spread as varargs so setContents styles each one separately
                // within the same text view.
                tvDetail.setContents(*list.toTypedArray())

                // dpToPixels turns these dp values into pixels. Every bind sets the same three
                // margins on title, detail and progress bar, so the layout matches across cell
                // types.
                val margin20 = 20f.dpToPixels()
                val margin15 = 15f.dpToPixels()
                val margin8 = 8f.dpToPixels()

                (tvTitle.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    margin20,
                    0,
                    margin20,
                    margin8
                )
                (tvDetail.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    margin20,
                    0,
                    margin20,
                    margin15
                )
                (progressBar.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    margin20,
                    0,
                    margin20,
                    margin20
                )

                // The listener gets mainCell even when an alternative is the one displayed.
                root.setOnClickListener {
                    onCellSelectListener.onCellSelected(mainCell)
                }

                // captureDetails is given the displayed alternative, not mainCell.
                root.captureDetails(selectedAlt)
            }
        }

        /**
         * Shows a nutrition cell: calories in the title and protein, fat and carbs in the detail
         * line. It never shows tag chips.
         */
        @SuppressLint("SetTextI18n")
        fun bind(cell: NutritionCardCell) {
            with(binding) {
                root.rootMargins(cell.lastInSection)
                val tagColor = tagContainer.configureBBTag()
                tvTag.maxLines = 1
                tvTag.ellipsize = TextUtils.TruncateAt.END
                root.setShadow(Shadows.large)
                // Same sizing as the workout card: the shared width, and a height derived from the
                // cell's aspect.
                cardContainer.layoutParams.height = (cardWidth / cell.aspect).toInt()
                cardContainer.layoutParams.width = cardWidth
                bgCompleteTick.imageTintList = ColorStateList.valueOf(Colors.tints.workout)
                Visibility((cell.bgUrl.isNullOrBlank()).not(), shadow)
                // Here the tag pill follows the cell's showTitleTag flag and shows cell.title, not
                // a type.
                Visibility(cell.showTitleTag, tagContainer)
                Visibility(true, tvTag)
                llTagContainer.removeAllViews()
                // The chip row is cleared and hidden so chips left from a recycled workout bind do
                // not remain.
                Visibility(false, llTagContainer)
                Visibility(
                    (!cell.showProgress && cell.completePercentage >= 100f),
                    bgCompleteTick
                )
                Visibility(
                    (!cell.showProgress && cell.completePercentage >= 100f),
                    ivCompleteTick
                )
                Visibility((cell.showProgress), progressBar)
                Visibility(
                    (cell.showProgress && cell.completePercentage.roundToInt() == 0),
                    pbInitView
                )
                tvTag.setContent(
                    TextContent(
                        cell.title, font = DashboardStyle.TagPill.font, color = tagColor
                    )
                )
                // Background handling matches the workout card: a gradient when there is no URL,
                // otherwise a Glide load.
                if (cell.bgUrl.isNullOrBlank()) {
                    Visibility(false, ivBackground)
                    cardContainer.background = getGradientDrawable(
                        CardColor.Workout.gradient,
                        GradientDrawable.Orientation.TR_BL
                    )
                } else {
                    Visibility(true, ivBackground)
                    ivBackground.configureForOnCardDarkPlaceholder()
                    Glide.with(binding.root).load(cell.bgUrl).dontTransform().into(ivBackground)
                }
                progressBar.setup(Theme.Style.Dark)
                (pbInitView.backgroundTintList) = ColorStateList.valueOf(
                    Colors.progress(
                        Theme.Style.Dark
                    )
                )
                progressBar.setProgress(cell.completePercentage.roundToInt())

                // When calsTotal is positive the suffix becomes "/ total cals". With cals 1200 and
                // calsTotal 2000 the title reads 1200 and then "/ 2000 cals", with 2000 passed
                // through toCommaReadableValue. A null or zero total leaves just "cals".
                val calString = (if (cell.calsTotal != null && (cell.calsTotal ?: 0) > 0) "/ ${cell.calsTotal?.toCommaReadableValue()} " +
                        root.context.keyToString("cals",R.string.cals)
                        else root.context.keyToString("cals",R.string.cals))

                // The calories number uses the number font and the suffix the lighter detail font,
                // both in the title colour.
                tvTitle.setContents(
                    TextContent(
                        cell.cals.toString(),
                        font = DashboardStyle.TextOnImage.numberFont,
                        color = DashboardStyle.TextOnImage.titleColor
                    ),
                    TextContent(
                        calString,
                        font = DashboardStyle.TextOnImage.detailFont,
                        color = DashboardStyle.TextOnImage.titleColor
                    )
                )

                // When the trainer's features enable showMealPercent, macros are shown as
                // percentages; otherwise they are shown as rounded grams.
                val trainer = TrainerRepository.trainer?.trainer?.features?.showMealPercent == true
                val bullet = root.context.keyToString("bullet",R.string.bullet)
                val list = ArrayList<TextContent>()

                // Each macro is a letter, a heavy value and, in gram mode, a "g". Protein 32.6 g
                // reads "P33g", and in percent mode 27.4 reads "P27%".
                list.add(
                    TextContent(
                        "P",
                        font = DashboardStyle.TextOnImage.detailFont,
                        color = DashboardStyle.TextOnImage.detailColor
                    )
                )
                list.add(
                    TextContent(
                        if (trainer) "${cell.proteinPercent.roundToInt()}" + "%" else "${cell.proteinInGrams.roundToInt()}",
                        font = DashboardStyle.TextOnImage.detailFontHeavy,
                        color = DashboardStyle.TextOnImage.detailColor
                    )
                )
                // The unit piece is skipped in percent mode because the value already ends in "%".
                if (!trainer)
                    list.add(
                        TextContent(
                            "g",
                            font = DashboardStyle.TextOnImage.detailFont,
                            color = DashboardStyle.TextOnImage.detailColor
                        )
                    )


                // The bullet is padded with spaces so that the macro groups read "P33g • F12g •
                // C40g".
                list.add(
                    TextContent(
                        " $bullet ",
                        font = DashboardStyle.TextOnImage.detailFontHeavy,
                        color = DashboardStyle.TextOnImage.detailColor
                    )
                )

                list.add(
                    TextContent(
                        "F",
                        font = DashboardStyle.TextOnImage.detailFont,
                        color = DashboardStyle.TextOnImage.detailColor
                    )
                )
                list.add(
                    TextContent(
                        if (trainer) "${cell.fatPercent.roundToInt()}" + "%" else "${cell.fatInGrams.roundToInt()}",
                        font = DashboardStyle.TextOnImage.detailFontHeavy,
                        color = DashboardStyle.TextOnImage.detailColor
                    )
                )
                if (!trainer)
                    list.add(
                        TextContent(
                            "g",
                            font = DashboardStyle.TextOnImage.detailFont,
                            color = DashboardStyle.TextOnImage.detailColor
                        )
                    )

                list.add(
                    TextContent(
                        " $bullet ",
                        font = DashboardStyle.TextOnImage.detailFontHeavy,
                        color = DashboardStyle.TextOnImage.detailColor
                    )
                )

                list.add(
                    TextContent(
                        "C",
                        font = DashboardStyle.TextOnImage.detailFont,
                        color = DashboardStyle.TextOnImage.detailColor
                    )
                )
                list.add(
                    TextContent(
                        if (trainer) "${cell.carbsPercent.roundToInt()}" + "%" else "${cell.carbsInGrams.roundToInt()}",
                        font = DashboardStyle.TextOnImage.detailFontHeavy,
                        color = DashboardStyle.TextOnImage.detailColor
                    )
                )
                if (!trainer)
                    list.add(
                        TextContent(
                            "g",
                            font = DashboardStyle.TextOnImage.detailFont,
                            color = DashboardStyle.TextOnImage.detailColor
                        )
                    )

                tvDetail.setContents(*list.toTypedArray())

                val margin20 = 20f.dpToPixels()
                val margin15 = 15f.dpToPixels()
                val margin8 = 8f.dpToPixels()

                (tvTitle.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    margin20,
                    0,
                    margin20,
                    margin8
                )
                (tvDetail.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    margin20,
                    0,
                    margin20,
                    margin15
                )
                (progressBar.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    margin20,
                    0,
                    margin20,
                    margin20
                )

                root.setOnClickListener {
                    onCellSelectListener.onCellSelected(cell)
                }
            }
        }

        /**
         * Shows a group class: the class type looked up as a tag, its title, its duration and the
         * names of its trainers.
         */
        @SuppressLint("SetTextI18n")
        fun bind(cell: GroupClassCell) {
            with(binding) {
                root.rootMargins(cell.lastInSection)
                val tagColor = tagContainer.configureBBTag()
                tvTag.maxLines = 1
                tvTag.ellipsize = TextUtils.TruncateAt.END
                root.setShadow(Shadows.large)
                // Unlike the workout and nutrition cards, the tag container is always made visible
                // here; whether tvTag shows depends on the looked-up type.
                Visibility(true, tagContainer)
                cardContainer.layoutParams.height = (cardWidth / cell.aspect).toInt()
                cardContainer.layoutParams.width = cardWidth
                Visibility((cell.thumbnail.isNullOrBlank()).not(), shadow)

                // Group classes have no completion state, so the tick, progress views and chip row
                // are all turned off.
                Visibility(false, bgCompleteTick)
                Visibility(false, ivCompleteTick)
                Visibility(false, progressBar)
                Visibility(false, pbInitView)
                llTagContainer.removeAllViews()
                Visibility(false, llTagContainer)
                Visibility(true, ivBackground)
                // loadImage gets the BIG placeholder variant for both of its placeholder
                // arguments.
                ivBackground.loadImage(
                    cell.thumbnail,
                    PlaceHolderVariant.BIG,
                    PlaceHolderVariant.BIG
                )

                // A solid dark colour sits behind the image, in place of the gradient a recycled
                // workout or nutrition bind may have set.
                cardContainer.setBackgroundColor(Colors.bg.offPrimary(Theme.Style.Dark))

                // The raw type is mapped through the group-class type tags; a missing tag set or
                // unknown value gives "", which hides tvTag.
                val type = TagsRepository.getTagWrap(TAGS.GC_TYPES.value)?.valueOf(cell.type) ?: ""

                Visibility((type.isNotEmpty()), tvTag)
                tvTag.setContent(
                    TextContent(
                        type,
                        font = DashboardStyle.TagPill.font, color = tagColor
                    )
                )
                tvTitle.setContent(
                    TextContent(
                        cell.title.toString(),
                        font = DashboardStyle.TextOnImage.numberFont,
                        color = DashboardStyle.TextOnImage.titleColor
                    )
                )
                val bullet = root.context.keyToString("bullet",R.string.bullet)

                val list = ArrayList<TextContent>()
                // A null duration adds no pieces. Otherwise the value is multiplied by 60 before
                // formatting, so 45 is passed as 2700.
                cell.duration?.let {
                    list.addAll(
                        gcFormatDuration(
                            root.context,
                            it * 60,
                            DashboardStyle.TextOnImage.detailColor,
                            DashboardStyle.TextOnImage.detailFont
                        )
                    )
                }
                // Trainer text is built only when trainers are enabled: the first staff member's
                // name, plus " +N" for the rest. Three ids read "Name +2". An id with no local
                // staff entry still yields " +2".
                val trainer = if (TrainerRepository.trainer?.trainersEnabled() == true) {
                    cell.trainerIdList?.takeIf { it.isNotEmpty() }?.let {
                        "${
                            StaffRepository.getStaffFromLocalList(it.getOrNull(0))?.staff?.name ?: ""
                        }${if (it.size > 1) " +${it.size - 1}" else ""}"
                    } ?: ""
                } else ""
                // An empty trainer string adds nothing, so the detail line may hold only the
                // duration, or nothing.
                if (trainer.isNotEmpty()) {
                    // This if guards only the bullet, which is added just when a duration precedes
                    // it, so the line never starts with a separator.
                    if (list.isNotEmpty())
                    list.add(
                        TextContent(
                            " $bullet ",
                            font = DashboardStyle.TextOnImage.detailFontHeavy,
                            color = DashboardStyle.TextOnImage.detailColor
                        )
                    )
                    list.add(
                        TextContent(
                            trainer,
                            font = DashboardStyle.TextOnImage.detailFont,
                            color = DashboardStyle.TextOnImage.detailColor
                        )
                    )
                }

                // The last bind step shared with the other cards: the detail pieces go in as
                // varargs, then the margins are set.
                tvDetail.setContents(*list.toTypedArray())

                val margin20 = 20f.dpToPixels()
                val margin15 = 15f.dpToPixels()
                val margin8 = 8f.dpToPixels()

                (tvTitle.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    margin20,
                    0,
                    margin20,
                    margin8
                )
                (tvDetail.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    margin20,
                    0,
                    margin20,
                    margin15
                )
                (progressBar.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    margin20,
                    0,
                    margin20,
                    margin20
                )

                root.setOnClickListener {
                    onCellSelectListener.onCellSelected(cell)
                }

            }
        }

        /**
         * Shows a bookable service: its mode as the tag, its name, its duration and an optional
         * price.
         */
        fun bind(cell: ServiceMetaCell) {
            with(binding) {
                root.rootMargins(cell.lastInSection)
                val tagColor = tagContainer.configureBBTag()
                tvTag.maxLines = 1
                tvTag.ellipsize = TextUtils.TruncateAt.END
                root.setShadow(Shadows.large)
                Visibility(true, tagContainer)
                // Services ignore any aspect value and use a fixed 1.5 ratio, so a 960-pixel card
                // is 640 pixels tall.
                cardContainer.layoutParams.height = (cardWidth / 1.5f).toInt()
                cardContainer.layoutParams.width = cardWidth
                Visibility((cell.imageUrl.isNullOrBlank()).not(), shadow)

                Visibility(false, bgCompleteTick)
                Visibility(false, ivCompleteTick)
                Visibility(false, progressBar)
                Visibility(false, pbInitView)
                llTagContainer.removeAllViews()
                Visibility(false, llTagContainer)
                Visibility(true, ivBackground)
                ivBackground.loadImage(
                    cell.imageUrl,
                    PlaceHolderVariant.BIG,
                    PlaceHolderVariant.BIG
                )

                cardContainer.setBackgroundColor(Colors.bg.offPrimary(Theme.Style.Dark))

                // A blank or null serviceModeName hides the tag pill text while its container
                // stays visible.
                Visibility((!cell.serviceModeName.isNullOrBlank()), tvTag)
                tvTag.setContent(
                    TextContent(
                        cell.serviceModeName,
                        font = DashboardStyle.TagPill.font, color = tagColor
                    )
                )

                tvTitle.setContent(
                    TextContent(
                        cell.name,
                        font = DashboardStyle.TextOnImage.numberFont,
                        color = DashboardStyle.TextOnImage.titleColor
                    )
                )

                val list = ArrayList<TextContent>()
                // Duration is multiplied by 60 before formatting; formatPrice and formatDuration
                // supply the styled pieces.
                list.addAll(
                    formatDuration(
                        root.context,
                        cell.duration * 60,
                        DashboardStyle.TextOnImage.detailColor,
                        DashboardStyle.TextOnImage.detailFont
                    )
                )
                // Price is shown only with a currency code, behind a bullet from the plain string
                // resource rather than keyToString.
                if (!cell.currencyCode.isNullOrBlank()) {
                    list.add(
                        TextContent(
                            root.context.getString(R.string.bullet),
                            font = DashboardStyle.TextOnImage.detailFontHeavy,
                            color = DashboardStyle.TextOnImage.detailColor
                        )
                    )
                    list.addAll(
                        formatPrice(
                            cell.price,
                            cell.currencyCode,
                            DashboardStyle.TextOnImage.detailColor,
                            DashboardStyle.TextOnImage.detailFont
                        )
                    )
                }
                tvDetail.setContents(*list.toTypedArray())

                val margin20 = 20f.dpToPixels()
                val margin15 = 15f.dpToPixels()
                val margin8 = 8f.dpToPixels()

                (tvTitle.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    margin20,
                    0,
                    margin20,
                    margin8
                )
                (tvDetail.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    margin20,
                    0,
                    margin20,
                    margin15
                )
                (progressBar.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    margin20,
                    0,
                    margin20,
                    margin20
                )

                root.setOnClickListener {
                    onCellSelectListener.onCellSelected(cell)
                }
            }

        }

        /**
         * Builds one chip for llTagContainer: a MaterialCardView styled by configureBBTag, holding
         * a one-line text view in the tag font and the returned colour.
         */
        private fun setUpTagUi(tag: String): View {
            return with(binding) {
                val materialCardView = MaterialCardView(root.context)
                materialCardView.layoutParams = LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                )
                // Each chip gets a fresh generated id so that chips built at runtime do not share
                // an id.
                materialCardView.id = View.generateViewId()
                // The chip's card is styled the same way as the main tag container, and the
                // returned colour keeps chip text matching the tag pill.
                val tagColor = materialCardView.configureBBTag()
                val textView = AppCompatTextView(root.context)
                textView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // A long tag ends in an ellipsis rather than wrapping and making its chip taller.
                textView.maxLines = 1
                textView.ellipsize = TextUtils.TruncateAt.END
                textView.setContent(
                    TextContent(
                        tag, font = DashboardStyle.TagPill.font, color = tagColor
                    )
                )

                materialCardView.addView(textView)
                materialCardView
            }
        }
    }
}
