/*
 * Measures an image view so that its height follows its width by the drawable's own proportions,
 * and falls back to standard measuring when that ratio can't be used.
 */
package com.seltafen.fitness.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image that keeps its picture's aspect: given a width, it takes the height the picture needs.
 */
class ASImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val picture = drawable
        // With no drawable, a non-positive intrinsic width (which would divide by zero) or no
        // width limit, there is nothing to scale from.
        if (picture == null || picture.intrinsicWidth <= 0 || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Integer arithmetic truncates: width 300 and a 400 by 200 picture give height 150, and
        // the height spec is ignored here.
        setMeasuredDimension(width, width * picture.intrinsicHeight / picture.intrinsicWidth)
    }
}
