/*
 * Adds corner control to the overlay image view by rebuilding its shape appearance with one size
 * for all four corners.
 */
package com.seltafen.fitness.views

import android.content.Context
import android.util.AttributeSet
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.theme.Shadows

/**
 * An overlay image with rounded corners.
 */
class FBRoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FBOverlayImageView(context, attrs, defStyleAttr) {

    /** [DYNAMIC] follows the theme's small card corner; [NONE] is square. */
    enum class Corner { NONE, DYNAMIC }

    fun setCorner(corner: Corner) {
        // The theme corner is given in dp and converted to pixels; NONE uses radius 0, which gives
        // square corners.
        val radius = if (corner == Corner.DYNAMIC) dpToPixels(Shadows.small.corner).toFloat() else 0f
        shapeAppearanceModel = shapeAppearanceModel.toBuilder().setAllCornerSizes(radius).build()
    }
}
