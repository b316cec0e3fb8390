/*
 * Binds the info row of a group class detail screen from a GcDetailInfoCell and runs as the
 * holder's bind callback, ignoring the payloads. It sets the padding, resolves the class type
 * through the GC_TYPES tag table and the mode through localized strings, then fills four optional
 * features: duration, intensity, body parts and equipment. Each feature pairs an icon with a text
 * view, and both are passed to Visibility under one flag derived from whether the feature's data
 * is present. Tag tables are read from TagsRepository on every bind, and the icon tints are
 * applied last.
 */
package com.seltafen.fitness.groupClasses.delegate

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemGcDetailsInfoBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.home.gcFormatDuration
import com.seltafen.fitness.modules.groupClasses.GcDetailInfoCell
import com.seltafen.fitness.modules.workout.WorkoutIntensityType
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.data.GCMode
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateLayoutContainerViewHolder
import java.util.Locale

internal class GcDetailInfoBinder(
    private val binding: ItemGcDetailsInfoBinding,
    private val holder: AdapterDelegateLayoutContainerViewHolder<GcDetailInfoCell>,
) : (List<*>) -> Unit {


    override fun invoke(payloads: List<*>) {
        // Side padding is 15dp and bottom padding is 0; top padding is 5dp normally and 20dp when
        // addTopPadding is true.
        binding.layoutParent.setPadding(
            15.dpToPixels(),
            if (!holder.item.addTopPadding) 5.dpToPixels() else 20.dpToPixels(),
            15.dpToPixels(),
            0
        )
        // A missing tag table or an unknown type both fall back to "", which gives tvType a false
        // flag while tvType is still given that empty text.
        val string =
            TagsRepository.getTagWrap(TAGS.GC_TYPES.value)?.valueOf(holder.item.type) ?: ""
        (string as String?)?.let { Visibility (it.isNotEmpty(), binding.tvType) }
        // This flag depends only on whether mode is null or empty, not on whether it matches a
        // known GCMode value.
        Visibility (!holder.item.mode.isNullOrEmpty(), binding.tvMode)


        binding.tvType.backgroundTintList =
            ColorStateList.valueOf(Colors.bg.translucent)
        binding.tvMode.backgroundTintList =
            ColorStateList.valueOf(Colors.bg.translucent)

        binding.tvType.setContent(
            TextContent(string, Font.body.infoHeavySmall.font, Colors.tints.calendar)
        )

        // Any mode other than the online or offline values falls through to the hybrid label,
        // including values that match neither.
        binding.tvMode.setContent(
            TextContent(
                if (holder.item.mode == GCMode.ONLINE.value)
                    binding.root.context.keyToString("gcModeOnline", R.string.gcModeOnline)
                else if (holder.item.mode == GCMode.OFFLINE.value)
                    binding.root.context.keyToString("gcModeInPerson", R.string.gcModeInPerson)
                else
                    binding.root.context.keyToString("gcModeHybrid", R.string.gcModeHybrid),
                Font.body.infoHeavySmall.font, Colors.tints.calendar
            )
        )

        val duration = holder.item.duration
        if (duration != null) {

            // The duration is multiplied by 60 before formatting, so 45 is passed as 2700. The
            // formatter's list of styled parts is spread into setContents.
            binding.tvDuration.setContents(
                *binding.root.context.gcFormatDuration(
                    duration * 60,
                    Colors.fg.primary,
                    Appearance.detail.featureNumber.font,
                    Appearance.detail.feature.font
                ).toTypedArray()
            )

            // The duration icon and text share one flag, which is true exactly when duration is
            // non-null.
            Visibility (true, binding.ivDuration, binding.tvDuration)
        } else {
            Visibility (false, binding.ivDuration, binding.tvDuration)
        }



        val intensity = holder.item.intensity
        if (intensity != null) {
            (holder.context.run {
                // Locale.ROOT keeps the lowercasing independent of the device language. Any value
                // other than the low or high value, including REGULAR's, gets the moderate/high
                // bar drawable.
                val drawable = when (intensity.lowercase(Locale.ROOT)) {
                    WorkoutIntensityType.LOW.value -> ContextCompat.getDrawable(this, R.drawable.ic_fd_bar_low)

                    WorkoutIntensityType.MODERATE.value -> ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_fd_bar_moderate_high
                    )

                    WorkoutIntensityType.HIGH.value -> ContextCompat.getDrawable(this, R.drawable.ic_fd_bar_high)
                    else -> ContextCompat.getDrawable(this, R.drawable.ic_fd_bar_moderate_high)
                }
                drawable
            })?.let {
                binding.ivIntensity.loadImage(it)
            }

            val obj =
                when (intensity) {
                    WorkoutIntensityType.HIGH.value -> holder.context.keyToString("high", R.string.high)
                    WorkoutIntensityType.MODERATE.value -> holder.context.keyToString("moderate", R.string.moderate)
                    WorkoutIntensityType.REGULAR.value -> holder.context.keyToString("regular", R.string.regular)
                    WorkoutIntensityType.LOW.value -> holder.context.keyToString("low", R.string.low)
                    else -> ""
                }
            binding.tvIntensity.setContent(
                TextContent(
                    obj, Appearance.detail.feature.font, Colors.fg.primary
                )
            )

            Visibility (obj.isNotEmpty(), binding.ivIntensity, binding.tvIntensity)
        } else {
            Visibility (false, binding.ivIntensity, binding.tvIntensity)
        }


        val bodyParts = holder.item.bodyParts
        if (bodyParts != null) {
            if (bodyParts.isNotEmpty()) {
                // For example, two parts that resolve to "Core" and "Legs" give "Core", the
                // dot_text separator, then "Legs". While text is still blank, the next lookup
                // replaces it instead of being appended, so a leading part that resolves to ""
                // adds no separator.
                var text = ""

                bodyParts.forEach { bodyPart ->
                    text = if (text.isBlank()) TagsRepository.getTagWrap(TAGS.BODYPARTS.value)
                        ?.valueOf(bodyPart) ?: ""
                    else "$text ${holder.context.getString(R.string.dot_text)} ${
                        TagsRepository.getTagWrap(TAGS.BODYPARTS.value)?.valueOf(bodyPart)
                    }"
                }
                binding.tvBodyParts.setContent(
                    TextContent(
                        text, Appearance.detail.feature.font, Colors.fg.primary
                    )
                )
                Visibility (true, binding.ivBodyParts, binding.tvBodyParts)

            } else {
                // A non-null but empty list is treated the same as null: the icon and text get a
                // false flag.
                Visibility (false, binding.ivBodyParts, binding.tvBodyParts)
            }
        } else {
            Visibility (false, binding.ivBodyParts, binding.tvBodyParts)
        }

        val equipments = holder.item.equipments
        if (equipments != null) {
            if (equipments.isNotEmpty()) {
                // Joined by the same rule as body parts, but looked up in the EQUIPMENTS tag
                // table.
                var text = ""

                equipments.forEach { equipment ->
                    text = if (text.isBlank()) TagsRepository.getTagWrap(TAGS.EQUIPMENTS.value)
                        ?.valueOf(equipment) ?: ""
                    else "$text ${holder.context.getString(R.string.dot_text)} ${
                        TagsRepository.getTagWrap(TAGS.EQUIPMENTS.value)?.valueOf(equipment)
                    }"
                }
                binding.tvEquipments.setContent(
                    TextContent(
                        text, Appearance.detail.feature.font, Colors.fg.primary
                    )
                )
                Visibility (true, binding.ivEquipments, binding.tvEquipments)

            } else {
                Visibility (false, binding.ivEquipments, binding.tvEquipments)
            }
        } else {
            Visibility (false, binding.ivEquipments, binding.tvEquipments)
        }


        // All four feature icons share the calendar tint and are re-tinted on every bind.
        binding.ivDuration.setColorFilter(Colors.tints.calendar)
        binding.ivIntensity.setColorFilter(Colors.tints.calendar)
        binding.ivBodyParts.setColorFilter(Colors.tints.calendar)
        binding.ivEquipments.setColorFilter(Colors.tints.calendar)

    }
}
