/*
 * Renders a nutrition cell in a RecyclerView as a card with the calorie target, protein, fat and
 * carbs grams with their percentage shares, and an optional reset row. The adapter calls
 * isForViewType to pick this delegate, onCreateViewHolder to inflate the layout and hand both
 * click callbacks to a new holder, and onBindViewHolder, which forwards to the holder's bind. Each
 * bind restyles the card and rewrites every field from the item, so a recycled holder carries
 * nothing over that bind sets. The two callbacks are the only state shared, held by the delegate
 * and copied into each holder.
 */
package com.seltafen.fitness.explore.delegate

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemTargetCaloriesBinding
import com.seltafen.fitness.explore.delegate.CalorieTargetDelegate.CalorieTargetDelegateViewHolder
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.home.cell.homeActivity.NutritionCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.repository.data.carbsPercentage
import com.seltafen.repository.data.fatPercentage
import com.seltafen.repository.data.proteinPercentage
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import kotlin.math.roundToInt

/**
 * calorieInfoClick runs when the info icon is tapped and bmrResetClicked when the reset row is
 * tapped; the owner of the adapter supplies both.
 */
class CalorieTargetDelegate(
    private val calorieInfoClick: () -> Unit, private val bmrResetClicked: () -> Unit
) : AbsListItemAdapterDelegate<NutritionCell, Cell, CalorieTargetDelegateViewHolder>() {

    /**
     * Claims a cell only by its runtime type, so every NutritionCell in the list, at any position,
     * is drawn by this delegate.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is NutritionCell
    }

    override fun onCreateViewHolder(parent: ViewGroup): CalorieTargetDelegateViewHolder {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_target_calories, parent, false)

        return CalorieTargetDelegateViewHolder(view, calorieInfoClick, bmrResetClicked)
    }

    /**
     * Payloads are ignored, so a partial change still triggers a full rebind.
     */
    override fun onBindViewHolder(
        item: NutritionCell, holder: CalorieTargetDelegateViewHolder, payloads: MutableList<Any>
    ) {
        holder.bind(item)
    }

    /**
     * Receives the callbacks at creation rather than from the item, so rebinding to a different
     * cell keeps the same handlers.
     */
    class CalorieTargetDelegateViewHolder(
        itemView: View,
        private val calorieInfoClick: () -> Unit,
        private val bmrResetClicked: () -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: NutritionCell) {
            // The binding is rebuilt on each bind from the already inflated itemView instead of
            // being stored in the holder.
            val binding = ItemTargetCaloriesBinding.bind(itemView)

            val layoutParams = binding.layoutParent.layoutParams as ViewGroup.MarginLayoutParams
            // Only the row at adapter position 0 gets the dimen_30 top margin; every other
            // position, including an unresolved one, gets dimen_45.
            layoutParams.topMargin = if (adapterPosition == 0)
                binding.root.context.resources.getDimensionPixelSize(R.dimen.dimen_30)
            else
                binding.root.context.resources.getDimensionPixelSize(R.dimen.dimen_45)

            // Assigning the params back makes the view pick up the changed margin and request a
            // new layout.
            binding.layoutParent.layoutParams = layoutParams

            // Bottom padding shrinks from 20dp to 12dp only when the reset row is shown.
            binding.clMeal.setPadding(
                20f.dpToPixels(),
                20f.dpToPixels(),
                20f.dpToPixels(),
                (if (item.showBmrResetView) 12f else 20f).dpToPixels()
            )

            // Card shape, stroke and background come from the theme objects and are reapplied on
            // every bind.
            binding.root.radius = Shadows.large.corner.dpToPixels().toFloat()
            binding.root.strokeWidth = Theme.sepWidth
            binding.root.strokeColor = Colors.strokes.regular
            binding.root.setCardBackgroundColor(Colors.bg.offPrimary)

            binding.viewLine.setBackgroundColor(Colors.strokes.regular)

            // If the meals, the nested meals or the macros are null, the whole block is skipped
            // and none of the text views below receives new content from this item.
            item.meals?.meals?.macros?.let { macros ->
                binding.targetCaloriesValue.setContent(
                    TextContent(
                        macros.calories.roundToInt().format(),
                        Font.number.md,
                        Colors.fg.primary
                    )
                )

                // The label text is looked up by the "targetCals" key, with
                // R.string.target_calories passed alongside it.
                binding.targetCalories.setContent(
                    TextContent(
                        binding.root.context.keyToString(
                            "targetCals",
                            R.string.target_calories
                        ),
                        Font.number.lgUnit,
                        Colors.fg.primary
                    )
                )

                binding.proteinText.setContent(
                    TextContent(
                        binding.root.context.getString(R.string.protein), Font.body.info.font, Colors.fg.dark
                    )
                )
                binding.fatText.setContent(
                    TextContent(
                        binding.root.context.getString(R.string.fat), Font.body.info.font, Colors.fg.dark
                    )
                )
                binding.carbsText.setContent(
                    TextContent(
                        binding.root.context.getString(R.string.carb), Font.body.info.font, Colors.fg.dark
                    )
                )

                binding.proteinNotation.setContent(
                    TextContent(
                        binding.root.context.getString(R.string.nutrition_gram),
                        Font.body.info.font,
                        Colors.fg.primary
                    )
                )
                binding.fatNotation.setContent(
                    TextContent(
                        binding.root.context.getString(R.string.nutrition_gram),
                        Font.body.info.font,
                        Colors.fg.primary
                    )
                )
                binding.carbsNotation.setContent(
                    TextContent(
                        binding.root.context.getString(R.string.nutrition_gram),
                        Font.body.info.font,
                        Colors.fg.primary
                    )
                )

                // Grams are rounded to the nearest whole number before formatting, so 42.6 becomes
                // 43 and 42.4 becomes 42.
                binding.proteinAssignedValue.setContent(
                    TextContent(
                        macros.protein.roundToInt().format(),
                        Font.number.md3,
                        Colors.fg.primary
                    )
                )
                // The share comes from the proteinPercentage extension on the macros, and the
                // bullet string becomes the separator in the text built by spannablePercentText.
                binding.proteinPercentage.setContent(
                    TextContent(
                        spannablePercentText(
                            macros.proteinPercentage(),
                            binding.root.context.getString(R.string.bullet)
                        ), Font.body.infoHeavy.font, Colors.fg.primary
                    )
                )
                binding.fatAssignedValue.setContent(
                    TextContent(
                        macros.fat.roundToInt().format(),
                        Font.number.md3,
                        Colors.fg.primary
                    )
                )
                binding.fatPercentage.setContent(
                    TextContent(
                        spannablePercentText(
                            macros.fatPercentage(), binding.root.context.getString(R.string.bullet)
                        ), Font.body.infoHeavy.font, Colors.fg.primary
                    )
                )
                binding.carbsAssignedValue.setContent(
                    TextContent(
                        macros.carbs.roundToInt().format(),
                        Font.number.md3,
                        Colors.fg.primary
                    )
                )
                binding.carbsPercentage.setContent(
                    TextContent(
                        spannablePercentText(
                            macros.carbsPercentage(), binding.root.context.getString(R.string.bullet)
                        ), Font.body.infoHeavy.font, Colors.fg.primary
                    )
                )
            }

            // The icon tint is set in code so it follows Colors.fg.dark rather than a tint fixed
            // in the layout.
            binding.ivCaloriesInfo.imageTintList = ColorStateList.valueOf(Colors.fg.dark)
            // A plain listener is used here, unlike the reset row, which goes through
            // setSafeOnClickListener.
            binding.ivCaloriesInfo.setOnClickListener {
                calorieInfoClick.invoke()
            }

            // Separator and reset title are shown or hidden together in both branches, so a
            // recycled holder never keeps the previous cell's visibility.
            if (item.showBmrResetView) {
                Visibility(true, binding.separator, binding.tvResetBmr)
                binding.separator.setBackgroundColor(Colors.strokes.regular)
                // The title is looked up by the "resetTargetCals" key, with
                // R.string.resetTargetCals passed alongside it.
                binding.tvResetBmr.setTitle(
                    binding.root.context.keyToString(
                        "resetTargetCals",
                        R.string.resetTargetCals
                    )
                )
                binding.tvResetBmr.setSafeOnClickListener { bmrResetClicked.invoke() }
            } else {
                Visibility(false, binding.separator, binding.tvResetBmr)
            }

        }

        // A zero share shows no percentage text at all
        private fun spannablePercentText(value: Double, prefix: String): CharSequence {
            // Only an exact 0.0 gives empty text, while a share such as 0.2 still produces text;
            // any other value yields a leading space, the prefix, the value passed through
            // format(0) and a trailing " %".
            return if (value == 0.0) "" else " $prefix ${value.format(0)} %"
        }
    }
}
