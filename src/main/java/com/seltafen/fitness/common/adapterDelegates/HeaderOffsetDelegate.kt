/*
 * Builds a list adapter delegate that draws a HeaderOffsetCell with the item_fake_header layout.
 * Each bind either gives the full image view a fixed height or sets its aspect ratio, then passes
 * true or false with the toolbar, low-res image, full image and video views to Visibility
 * according to the cell. A custom height takes precedence over the media aspect and header mode.
 */
package com.seltafen.fitness.common.adapterDelegates

import androidx.constraintlayout.widget.ConstraintLayout
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemFakeHeaderBinding
import com.seltafen.fitness.explore.cell.HeaderOffsetCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.views.HeaderMediaType
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

fun headerOffsetDelegate() =
    adapterDelegateLayoutContainer<HeaderOffsetCell, Cell>(R.layout.item_fake_header) {

        // Bound once per view holder and reused by every later bind of that holder.
        val binding = ItemFakeHeaderBinding.bind(itemView)

        bind {
            val params = binding.viewImageFull.layoutParams

            // A custom height skips the header mode, so only the full image view is passed with
            // true.
            if (item.customHeight != null) {
                (params as? ConstraintLayout.LayoutParams)?.dimensionRatio = null
                params.height = item.customHeight ?: binding.viewImageFull.height
                Visibility(true, binding.viewImageFull)
                Visibility(
                    false,
                    binding.viewToolbar,
                    binding.viewImageLow,
                    binding.viewVideo
                )
            } else {
                // When mediaAspect is null the previous ratio stays on the params.
                item.mediaAspect?.apply {
                    (params as? ConstraintLayout.LayoutParams)?.dimensionRatio =
                        toString()
                }
                // Any other mode changes no visibility, so the views keep the state from the
                // holder's last bind.
                when (item.headerMode) {
                    HeaderMediaType.NONE -> {
                        Visibility(true, binding.viewToolbar)
                        Visibility(
                            false,
                            binding.viewImageLow,
                            binding.viewImageFull,
                            binding.viewVideo
                        )
                    }
                    HeaderMediaType.IMAGE -> {
                        // Exactly one image view is passed with true: isLowRes true picks the
                        // low-res view, false picks the full view.
                        Visibility(item.isLowRes, binding.viewImageLow)
                        Visibility(!item.isLowRes, binding.viewImageFull)
                        Visibility(
                            false,
                            binding.viewToolbar,
                            binding.viewVideo
                        )
                    }
                    HeaderMediaType.VIDEO -> {
                        Visibility(true, binding.viewVideo)
                        Visibility(
                            false,
                            binding.viewToolbar,
                            binding.viewImageLow,
                            binding.viewImageFull
                        )
                    }
                    HeaderMediaType.IMAGE_CAROUSAL -> {
                        Visibility(true, binding.viewImageFull)
                        Visibility(
                            false,
                            binding.viewToolbar,
                            binding.viewImageLow,
                            binding.viewVideo
                        )
                    }
                    else -> {}
                }
            }

        }
    }
