/*
 * Binds a card that compares one measurement at two points. It shows the title, both values
 * converted to the local unit with their unit labels, and the change between them with an arrow.
 * The change is worked out only when both values exist: it is value2 minus value1 after
 * conversion, rounded and read back as a number so tiny differences count as zero. The arrow is
 * tinted after all branches, so every state uses the progress colour. Clicking the card hands the
 * measurement model to the listener.
 */
package com.seltafen.fitness.ui.checkin.adapter.delegates

import android.content.res.ColorStateList
import androidx.core.widget.TextViewCompat
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemComparisonCardBinding
import com.seltafen.fitness.modules.checkin.delegate.MeasurementCardCell
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.utils.NumberFormatter
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.StatsCardAppearance
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.checkin.adapter.ComparisonMeasurementAdapter
import com.seltafen.fitness.ui.progress.MeasurementsUtil
import com.seltafen.fitness.views.setShadow
import com.seltafen.repository.components.localUnit
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateLayoutContainerViewHolder
import java.util.Locale
import kotlin.math.roundToInt

internal class ComparisonCardBinder(
    val binding: ItemComparisonCardBinding,
    val holder: AdapterDelegateLayoutContainerViewHolder<MeasurementCardCell>,
    val listener: ComparisonMeasurementAdapter.CellClickListener
) : (List<Any>) -> Unit {

    override fun invoke(it: List<Any>) {
        binding.root.setCardBackgroundColor(Colors.bg.card)
        binding.root.setShadow(Shadows.small)
        binding.tvTitle.setContent(
            TextContent(
                holder.item.measurementValueModel.name ?: "-",
                StatsCardAppearance.current.cardTitleFont.font,
                Colors.fg.primary
            )
        )
        // A null value1 shows "-". Otherwise it is converted by localUnit, using the unit type's
        // name in lowercase, and then formatted by NumberFormatter. The ?: 0.0 only satisfies the
        // nullable call, because null has already been ruled out.
        binding.tvValueLeft.setContent(
            TextContent(
                if (holder.item.measurementValueModel.value1 == null) "-" else NumberFormatter.formatNumber(
                    holder.item.measurementValueModel.value1?.localUnit(
                        holder.item.measurementValueModel.unitType.toString().lowercase(Locale.getDefault())
                    ) ?: 0.0
                ),
                StatsCardAppearance.current.numberFont,
                StatsCardAppearance.current.titleColor()
            )
        )
        // The unit label is always shown, even beside a "-" value.
        binding.tvUnitLeft.setContent(
            TextContent(
                holder.item.measurementValueModel.unitType.localUnit(),
                StatsCardAppearance.current.unitFont,
                StatsCardAppearance.current.titleColor()
            )
        )
        binding.tvValueRight.setContent(
            TextContent(
                if (holder.item.measurementValueModel.value2 == null) "-" else NumberFormatter.formatNumber(
                    holder.item.measurementValueModel.value2?.localUnit(
                        holder.item.measurementValueModel.unitType.toString().lowercase(Locale.getDefault())
                    ) ?: 0.0
                ),
                StatsCardAppearance.current.numberFont,
                StatsCardAppearance.current.titleColor()
            )
        )
        binding.tvUnitRight.setContent(
            TextContent(
                holder.item.measurementValueModel.unitType.localUnit(),
                StatsCardAppearance.current.unitFont,
                StatsCardAppearance.current.titleColor()
            )
        )

        // The change needs both values. If either is missing, the else branch clears the text and
        // the arrow.
        if (holder.item.measurementValueModel.value1 != null &&
            holder.item.measurementValueModel.value2 != null
        ) {
            val value1 = holder.item.measurementValueModel.value1?.localUnit(
                holder.item.measurementValueModel.unitType.toString().lowercase(Locale.getDefault())
            ) ?: 0.0
            val value2 = holder.item.measurementValueModel.value2?.localUnit(
                holder.item.measurementValueModel.unitType.toString().lowercase(Locale.getDefault())
            ) ?: 0.0
            val changeRaw = value2 - value1
            // Example: 70.0 and 71.236 give a raw change of 1.236. Times 100 that is 123.6, which
            // rounds to 124, giving 1.24. "%.1f" turns that into "1.2", and localeDouble reads it
            // back. For a raw change of 0.03, the steps give 3, then 0.03, then "0.0", which is
            // 0.0, so the card shows the zero state.
            val roundVar = (changeRaw * 100.0).roundToInt()
            // "%.1f" formats with the default locale, and the result is parsed again before it is
            // compared.
            val change = "%.1f".format(roundVar / 100.0).localeDouble()

            // This is a separate if rather than part of the chain below, but 0.0 fails both later
            // tests, so only one state is applied. The drawable comes from the app's R, while the
            // arrows below come from the ui module's R.
            if (change == 0.0) {
                binding.tvVariation.setContent(
                    TextContent(
                        "0",
                        StatsCardAppearance.compareChangeFont,
                        MeasurementsUtil.progressBarColor
                    )
                )
                val normal =
                    binding.root.resources.getDrawable(R.drawable.drawable_normal_arrow)
                binding.tvVariation.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    normal,
                    null,
                    null
                )
            }
            // A positive change is shown as "+ " followed by the number, for example "+ 1.2". A
            // negative change keeps the minus sign produced by format(1).
            if (change > 0) {
                binding.tvVariation.setContent(
                    TextContent(
                        "+ ${change.format(1)}",
                        StatsCardAppearance.compareChangeFont,
                        MeasurementsUtil.progressBarColor
                    )
                )
                val up = binding.root.resources.getDrawable(com.seltafen.fitness.ui.R.drawable.drawable_up_arrow)
                binding.tvVariation.setCompoundDrawablesWithIntrinsicBounds(null, up, null, null)
            } else if (change < 0) {
                binding.tvVariation.setContent(
                    TextContent(
                        change.format(1),
                        StatsCardAppearance.compareChangeFont,
                        MeasurementsUtil.progressBarColor
                    )
                )
                val up = binding.root.resources.getDrawable(com.seltafen.fitness.ui.R.drawable.drawable_down_arrow)
                binding.tvVariation.setCompoundDrawablesWithIntrinsicBounds(null, up, null, null)
            }
        } else {
            // Clearing the text and all drawables stops a recycled view from keeping the previous
            // card's change or arrow.
            binding.tvVariation.setContent(
                TextContent(
                    "",
                    StatsCardAppearance.compareChangeFont,
                    MeasurementsUtil.progressBarColor
                )
            )
            binding.tvVariation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        // The tint is applied in every case, including when no drawable is set.
        TextViewCompat.setCompoundDrawableTintList(
            binding.tvVariation,
            ColorStateList.valueOf(MeasurementsUtil.progressBarColor)
        )

        // Each bind replaces the previous listener. Because holder.item is read at click time, the
        // click reports the item bound at that moment.
        binding.root.setOnClickListener {
            listener.onCellClick(holder.item.measurementValueModel)
        }
    }
}
