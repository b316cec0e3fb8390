/*
 * Turns each FoodItemCell in a mixed list of cells into one food row in a RecyclerView, through an
 * adapter-delegate that claims only FoodItemCell items. The delegate inflates the row layout and
 * passes each bind to CardAdapterViewHolder.bind. That method reads the cell's food, chosen
 * serving, macros and any logged item, and works out a quantity, a serving amount and a calorie
 * count. It puts these into a subtitle of styled text segments, loads the food image and wires the
 * click listeners. The listeners and the two image flags are set once in the constructor and are
 * shared by every holder this delegate creates, through the inner class.
 */
package com.seltafen.fitness.nutrition.delegates

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemFoodCellBinding
import com.seltafen.fitness.nutrition.FoodItemCell
import com.seltafen.fitness.nutrition.adapters.FoodListAdapter
import com.seltafen.fitness.support.extension.addSeparator
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.extension.getDimenFromRes
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.support.utils.ImageReferenceUtils
import com.seltafen.fitness.support.utils.UploadFileSource
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.PlaceHolderVariant
import com.seltafen.fitness.ui.extension.loadCircularImage
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.ui.sequencelayout.toPx
import com.seltafen.repository.components.FoodRecipeWrap
import com.seltafen.repository.components.UnitSystem
import com.seltafen.repository.components.getUnitSystem
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.ConsumptionType
import com.seltafen.repository.data.ExploreFood
import com.seltafen.repository.data.Serving
import com.seltafen.repository.data.times
import com.seltafen.repository.model.search.SearchFoodItem
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import kotlin.math.roundToInt

/**
 * The two listeners are optional, so any callback left null is skipped silently. showImages
 * decides whether recipe wrappers use their day-wise serving. showSmallImage picks a 44 or 70 icon
 * size.
 */
class FoodItemDelegate(
    val onCellSelectListener: FoodListAdapter.OnCellActionListener? = null,
    val onAddRemoveMealListener: FoodListAdapter.AddRemoveMealListener? = null,
    val showImages: Boolean = false,
    val showSmallImage: Boolean = false
) : AbsListItemAdapterDelegate<FoodItemCell, Cell, FoodItemDelegate.CardAdapterViewHolder>() {

    /**
     * This is the only check the adapter uses to send an item to this delegate, so every cell that
     * reaches bind is a FoodItemCell.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is FoodItemCell
    }

    /**
     * The view is inflated with attachToRoot false because RecyclerView attaches item views
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): CardAdapterViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_food_cell, parent, false)
        return CardAdapterViewHolder(view)
    }

    /**
     * Payloads are ignored, so every bind, including a partial update, redraws the whole row.
     */
    override fun onBindViewHolder(
        item: FoodItemCell,
        holder: CardAdapterViewHolder,
        payloads: MutableList<Any>
    ) {
        holder.bind(item)
    }

    /**
     * The holder is an inner class so bind can reach the delegate's listeners and image flags. The
     * view binding defaults to binding the given itemView once, when the holder is created.
     */
    inner class CardAdapterViewHolder(
        itemView: View,
        private val itemFoodCellBinding: ItemFoodCellBinding = ItemFoodCellBinding.bind(itemView),
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Bind data to card view
         */
        fun bind(cell: FoodItemCell) {

            /// Background color
            cell.backgroundColor?.let {
                // When backgroundColor is null, the root's current background is left as it is.
                itemFoodCellBinding.root.setBackgroundColor(it)
            }

            // The separator's visibility follows cell.showDivider, and it is always tinted with
            // the regular stroke color.
            Visibility(cell.showDivider, itemFoodCellBinding.separator)

            itemFoodCellBinding.separator.setBackgroundColor(Colors.strokes.regular)

            val food = cell.food
            if (food != null) {
                // The add container is shown for every row that has a food. Only the null-food
                // branch at the end hides it again.
                Visibility(true, itemFoodCellBinding.ivAddCont)
                Visibility(cell.showAlt == true, itemFoodCellBinding.ivAlternates)

                // Selection styling applies only to foods that are not view-only. View-only foods
                // skip it and instead get their alternates-icon margins adjusted.
                if (!food.isViewOnlyFood) {
                    // There are three states. With null, the row is in normal mode: the add icon
                    // shows, with no checkbox and no lift. With false, the row is in selection
                    // mode but unchecked: it is dimmed to 0.4 alpha and the checkbox is hidden for
                    // recipe wrappers. With true, the row is checked: full alpha, and it is raised
                    // by the dimen_10 elevation.
                    when (cell.isMarkedForDeletion) {
                        null -> {
                            Visibility(false, itemFoodCellBinding.checkBox)
                            Visibility(true, itemFoodCellBinding.ivAdd)
                            itemView.alpha = 1f
                            ViewCompat.setElevation(itemView, 0f)
                        }

                        false -> {
                            Visibility(cell.food !is FoodRecipeWrap, itemFoodCellBinding.checkBox)
                            Visibility(false, itemFoodCellBinding.ivAdd)
                            itemFoodCellBinding.checkBox.isChecked = false
                            itemView.alpha = 0.4f
                            ViewCompat.setElevation(itemView, 0f)
                        }

                        true -> {
                            Visibility(true, itemFoodCellBinding.checkBox)
                            Visibility(false, itemFoodCellBinding.ivAdd)
                            itemFoodCellBinding.checkBox.isChecked = true
                            itemView.alpha = 1f
                            ViewCompat.setElevation(
                                itemView,
                                itemView.context.getDimenFromRes(R.dimen.dimen_10).toFloat()
                            )
                        }
                    }
                } else {
                    // Only marginEnd actually changes, to 0. The start, top and bottom margins are
                    // read and written back with the same values.
                    val params =
                        itemFoodCellBinding.ivAlternates.layoutParams as ViewGroup.MarginLayoutParams
                    val startMargin = params.marginStart
                    val topMargin = params.topMargin
                    val bottomMargin = params.bottomMargin
                    params.marginStart = startMargin
                    params.topMargin = topMargin
                    params.marginEnd = 0
                    params.bottomMargin = bottomMargin
                }


                // The bullet string separates subtitle segments once the first segment is present.
                val bullet = itemFoodCellBinding.root.resources.getString(R.string.bullet)
                // A recipe wrapper in a list with images uses its day-wise serving for the cell's
                // category. Every other food uses getServing for that category.
                val serving: Serving? = if (cell.food is FoodRecipeWrap && showImages) {
                    (cell.food as FoodRecipeWrap).getDayWiseServing(cell.category)
                } else {
                    food.getServing(cell.category)
                }
                var macros = serving?.macros

                // When the serving has no macros, they are derived from the base serving for the
                // same category. If there is no base serving either, macros stay null.
                if (macros == null) {
                    val baseServing = food.getBaseServing(cell.category)

                    if (baseServing != null) {
                        val baseQty = baseServing.servingSize ?: 0.0
                        val servingQty = serving?.servingSize ?: 0.0

                        // The base macros are scaled by the ratio of serving size to base size.
                        // For example, a base of 100 and a serving of 250 give a factor of 2.5. If
                        // either size is missing or not positive, the base macros are used
                        // unscaled.
                        macros = if (baseQty > 0.0 && servingQty > 0.0) {
                            val factor = servingQty / baseQty
                            baseServing.macros?.times(factor)
                        } else {
                            baseServing.macros
                        }
                    }
                }

                // The defaults are a quantity of 1.0 and an amount of 0.0 when there is no
                // serving. An amount of 0.0 later suppresses the amount segment.
                var displayServingQty = serving?.qty ?: 1.0
                var displayServingAmount = serving?.servingSize ?: 0.0
                var displayUnit = food.servingUnit
                val name = food.name?.trim()


                itemFoodCellBinding.tvFoodName.setContent(
                    TextContent(
                        name,
                        Appearance.list.title,
                        Colors.fg.primary,
                    )
                )

                // Segments are added in a fixed order: quantity with serving label, then amount
                // with unit, then calories. Together they form the serving line.
                val builder = mutableListOf<TextContent>()



                val loggedItem = cell.loggedItem
                // A logged quantity counts only for non-recipe foods whose logged type is null,
                // empty or the SERVING value. Otherwise loggedQty stays null.
                val loggedQty = loggedItem?.takeIf { cell.food !is FoodRecipeWrap && (it.selectedType.isNullOrEmpty() || it.selectedType == ConsumptionType.SERVING.value) }?.quantity
                if (loggedQty != null) {
                    displayServingQty = loggedQty
                }

                // The per-serving size is converted with localUnit for the food's serving unit,
                // then multiplied by the quantity. For example, 100 with a quantity of 1.5 gives
                // 150.
                displayServingAmount = localUnit(displayServingAmount, food.servingUnit) * displayServingQty
                // The multiplier is taken from the first of these that is present: the logged
                // quantity, the serving's macroMultiplier, then the display quantity.
                val macroMultiplier = loggedQty ?: serving?.macroMultiplier ?: displayServingQty
                // The result is the multiplier times the calories, rounded. For example, 2.0 times
                // 150 gives 300. When macros or calories are missing, the factor 1.0 is used, so
                // the result is just the rounded multiplier.
                val on =
                    (macroMultiplier * (macros?.calories ?: 1.0)).roundToInt()


                // A logged non-recipe item takes the logged branch. Everything else is decided
                // from the serving's own selectedType.
                if (cell.food !is FoodRecipeWrap && loggedItem != null) {
                    if (loggedItem.selectedType.isNullOrEmpty() || loggedItem.selectedType == ConsumptionType.SERVING.value) {
                        displayServingQty = loggedItem.quantity
                        // When the three trainer serving flags are all true, the
                        // quantity-and-label pair is added only if there is no positive serving
                        // amount. Otherwise it is always added in the SERVING case.
                        if (TrainerRepository.trainer?.isOneServingApplyAll() == true && TrainerRepository.trainer?.isOneServing() == true && TrainerRepository.trainer?.isOneServingReserve() == true) {
                            if (displayServingAmount <= 0) {
                                builder.addAll(
                                    mutableListOf(
                                        TextContent(
                                            displayServingQty.format(2),
                                            Appearance.list.subtitle,
                                            Colors.fg.gray
                                        ),
                                        TextContent(
                                            serving?.label,
                                            Appearance.list.unit,
                                            Colors.fg.gray
                                        )
                                    )
                                )
                            }
                        } else {
                            builder.addAll(
                                mutableListOf(
                                    TextContent(
                                        displayServingQty.format(2),
                                        Appearance.list.subtitle,
                                        Colors.fg.gray
                                    ),
                                    TextContent(
                                        serving?.label,
                                        Appearance.list.unit,
                                        Colors.fg.gray
                                    )
                                )
                            )
                        }
                    }
                } else {
                    // Here a null selectedType qualifies only if it equals the SERVING value. An
                    // empty string qualifies. This differs from the logged branch, which uses
                    // isNullOrEmpty.
                    if (serving?.selectedType?.isEmpty() == true || serving?.selectedType == ConsumptionType.SERVING.value) {
                        if (TrainerRepository.trainer?.isOneServingApplyAll() == true && TrainerRepository.trainer?.isOneServing() == true && TrainerRepository.trainer?.isOneServingReserve() == true) {
                            if (displayServingAmount <= 0) {
                                builder.addAll(
                                    mutableListOf(
                                        TextContent(
                                            displayServingQty.format(2),
                                            Appearance.list.subtitle,
                                            Colors.fg.gray
                                        ),
                                        TextContent(
                                            serving?.label,
                                            Appearance.list.unit,
                                            Colors.fg.gray
                                        )
                                    )
                                )
                            }
                        } else {
                            builder.addAll(
                                mutableListOf(
                                    TextContent(
                                        displayServingQty.format(2),
                                        Appearance.list.subtitle,
                                        Colors.fg.gray
                                    ),
                                    TextContent(
                                        serving?.label,
                                        Appearance.list.unit,
                                        Colors.fg.gray
                                    )
                                )
                            )
                        }
                    }
                }

                // A positive amount allows the amount segment and calories. When the amount is
                // zero or negative, only calories can follow.
                if (displayServingAmount > 0) {
                    // isShow is true only when apply-all and one-serving are set and reserve is
                    // false. In that case the amount segment is skipped.
                    var isShow =
                        TrainerRepository.trainer?.isOneServingApplyAll() == true && TrainerRepository.trainer?.isOneServing() == true && TrainerRepository.trainer?.isOneServingReserve() == false

                    if (!isShow) {
                        // The leading bullet appears only when earlier segments exist, so the
                        // first segment never starts with a separator.
                        val symbol = if (builder.isNotEmpty()) " $bullet " else ""
                        val unit = food.servingUnit?.let { localUnit(it) }
                        // The unit's system sets the decimals. Metric amounts use 1 decimal, while
                        // imperial and unknown systems use 2. The result is then passed through
                        // localeDouble and addSeparator.
                        val sequence = when (unit?.getUnitSystem()) {
                            UnitSystem.METRIC -> {
                                displayServingAmount.format(1).localeDouble().addSeparator() to unit
                            }

                            UnitSystem.IMPERIAL -> {
                                displayServingAmount.format(2).localeDouble().addSeparator() to unit
                            }

                            else -> {
                                displayServingAmount.format(2).localeDouble().addSeparator() to unit
                            }
                        }
                        builder.addAll(
                            listOf(
                                TextContent(
                                    symbol,
                                    Appearance.list.subtitle,
                                    Colors.fg.gray
                                ),
                                TextContent(
                                    sequence.first,
                                    Appearance.list.subtitle,
                                    Colors.fg.gray
                                ),
                                TextContent(
                                    displayUnit?.let { localUnit(it) },
                                    Appearance.list.unit,
                                    Colors.fg.gray
                                )
                            )
                        )
                    }

                    // Calories are appended only when the rounded value is positive, so
                    // zero-calorie rows show no calorie segment.
                    if (on > 0) {
                        val symbol = if (builder.isNotEmpty()) " $bullet " else ""
                        builder.addAll(
                            listOf(
                                TextContent(symbol, Appearance.list.subtitle, Colors.fg.gray),
                                TextContent(
                                    on.format(),
                                    Appearance.list.subtitle,
                                    Colors.fg.gray
                                ),
                                TextContent(
                                    " ${itemFoodCellBinding.root.resources.getString(R.string.calories_notation)}",
                                    Appearance.list.unit, Colors.fg.gray
                                )
                            )
                        )
                    }
                } else if (on > 0) {
                    val symbol = if (builder.isNotEmpty()) " $bullet " else ""
                    builder.addAll(
                        listOf(
                            TextContent(symbol, Appearance.list.subtitle, Colors.fg.gray),
                            TextContent(
                                on.format(),
                                Appearance.list.subtitle,
                                Colors.fg.gray
                            ),
                            TextContent(
                                "${itemFoodCellBinding.root.resources.getString(R.string.calories_notation)}",
                                Appearance.list.unit, Colors.fg.gray
                            )
                        )
                    )
                }

                // The collected segments are spread into setContents in the order they were added.
                // An empty list passes no contents.
                itemFoodCellBinding.tvServing.setContents(*builder.toTypedArray())

                // Foods flagged as storage-hosted are resolved to a local storage reference for
                // UploadFileSource.FOOD before loading. If no reference is returned, no image is
                // loaded in this branch.
                if (food.isFirestoreImageUrl) {
                    val imageUrl = food.picUrl ?: ""

                    val imgRef = ImageReferenceUtils.getLocalStorageReferenceFor(
                        "", imageUrl, UploadFileSource.FOOD
                    )

                    imgRef?.let {
                        // The food's thumbnail is passed along with the storage reference, and the
                        // callback is empty.
                        itemFoodCellBinding.ivIcon.loadCircularImage(
                            it, cell.food?.picThumb ?: ""
                        ) {
                        }
                    }
                } else {
                    (itemFoodCellBinding.ivIcon as AppCompatImageView).loadImage(
                        food.picUrl,
                        PlaceHolderVariant.SMALL,
                        PlaceHolderVariant.LOGO
                    )
                }

                // The icon is sized to 44 or 70, converted by toPx. The layout params are
                // reassigned so the view picks up the new size.
                itemFoodCellBinding.ivIcon.layoutParams.run {
                    height = if (showSmallImage) toPx(44) else toPx(70)
                    width = if (showSmallImage) toPx(44) else toPx(70)

                    itemFoodCellBinding.ivIcon.layoutParams = this
                }

                // The add icon switches between selected and unselected drawables. The right-arrow
                // container is hidden in both cases.
                if (cell.isAdded) {
                    itemFoodCellBinding.ivAdd.setImageResource(R.drawable.ic_food_selected)
                    itemFoodCellBinding.ivRightArrowContainer.visibility = View.GONE
                } else {
                    itemFoodCellBinding.ivAdd.setImageResource(R.drawable.ic_food_select)
                    itemFoodCellBinding.ivRightArrowContainer.visibility = View.GONE
                }
                itemFoodCellBinding.ivAdd.imageTintList = ColorStateList.valueOf(Colors.toolbar)
                itemFoodCellBinding.ivAlternates.imageTintList =
                    ColorStateList.valueOf(Colors.toolbar)

                // Search results hide the add container and arrow container entirely, and tint the
                // arrow with the meal tint.
                if (cell.food is SearchFoodItem) {
                    itemFoodCellBinding.ivAddCont.visibility = View.GONE
                    itemFoodCellBinding.ivRightArrowContainer.visibility = View.GONE
                    itemFoodCellBinding.ivRightArrow.imageTintList =
                        ColorStateList.valueOf(com.seltafen.fitness.theme.Colors.tints.meal)
                }

                // Only an ExploreFood can be locked. The lock state is captured at bind time and
                // read by the listeners below.
                val exploreFood = cell.food as? ExploreFood
                val isLockState = exploreFood?.isLock == true
                // A tap removes the cell if it is added, or adds it otherwise. When the row is
                // locked, taps on the icon do nothing.
                itemFoodCellBinding.ivAdd.setOnClickListener {
                    if (!isLockState) {
                        if (cell.isAdded) {
                            onAddRemoveMealListener?.onItemRemoved(cell)
                        } else {
                            onAddRemoveMealListener?.onItemAdded(cell)
                        }
                    }
                }
                itemFoodCellBinding.ivAlternates.setSafeOnClickListener {
                    onAddRemoveMealListener?.onItemAlternateClicked(cell)
                }

                // A row tap always reaches onCellSelected, even for locked foods.
                itemView.setSafeOnClickListener { onCellSelectListener?.onCellSelected(cell) }
                // A long press is consumed, by returning true, only when the row is unlocked.
                // Returning false leaves the event unconsumed.
                itemView.setOnLongClickListener {
                    if (!isLockState) {
                        onCellSelectListener?.onCellLongPress(cell)
                        true
                    } else {
                        false
                    }
                }
                // The lock icon is shown exactly when the food is a locked ExploreFood.
                Visibility(isLockState, itemFoodCellBinding.ivLock)
            } else {
                // A cell without a food gets a placeholder image, the naText title and a "--"
                // subtitle.
                itemFoodCellBinding.ivIcon.loadCircularImage(
                    null,
                    PlaceHolderVariant.SMALL,
                    PlaceHolderVariant.LOGO
                )
                val circularImageView = itemFoodCellBinding.root.context.getString(R.string.naText)
                itemFoodCellBinding.tvFoodName.setContent(
                    TextContent(
                        circularImageView,
                        Appearance.list.title,
                        Colors.fg.primary,
                    )
                )

                itemFoodCellBinding.tvServing.setContents(
                    TextContent(
                        "--",
                        Appearance.list.unit,
                        Colors.fg.gray
                    )
                )
                // Hiding the add container and clearing the click listener make a food-less row
                // show no add control and do nothing when tapped.
                Visibility(false, itemFoodCellBinding.ivAddCont)
                itemView.setOnClickListener(null)
            }
        }
    }
}
