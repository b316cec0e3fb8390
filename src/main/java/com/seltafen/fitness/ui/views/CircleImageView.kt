/*
 * Image view whose outline is set to a circle when it is constructed.
 */
package com.seltafen.fitness.ui.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel

/** An image cut to a circle. */
class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShapeableImageView(context, attrs, defStyleAttr) {

    init {
        // PILL rounds each corner by half the shorter side, which gives a full circle on a square
        // view and a pill shape on a wider one. CENTER_CROP fills that outline without distortion.
        shapeAppearanceModel = ShapeAppearanceModel.builder().setAllCornerSizes(ShapeAppearanceModel.PILL).build()
        scaleType = ScaleType.CENTER_CROP
    }
}
