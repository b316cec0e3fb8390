/*
 * View that paints one translucent colour over its whole area.
 */
package com.seltafen.fitness.ui.views.realtimeblur

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

/**
 * A veil laid over what lies behind it: it covers the content below with its overlay colour, so
 * text on top of it stays readable. The picture behind is dimmed, not blurred.
 */
class RealtimeBlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * Black at alpha 170 of 255, about two thirds opaque.
     */
    private var overlayColor = Color.argb(170, 0, 0, 0)

    fun setOverlayColor(color: Int) {
        overlayColor = color
        // Redraws so the new colour shows at once.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // drawColor fills the whole canvas and blends over what lies beneath, so a colour with
        // alpha 255 hides it entirely.
        canvas.drawColor(overlayColor)
    }
}
