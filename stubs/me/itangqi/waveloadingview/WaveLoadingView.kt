// Stand-in for the WaveLoadingView library, which no registry reached here serves: a view filled
// from the bottom in the wave colour up to the progress value (0-100), without the wave animation.
package me.itangqi.waveloadingview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class WaveLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var progressValue: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Ignores its argument here, unlike the library, where it sets how long the wave animation
     * runs.
     */
    fun setAnimDuration(duration: Long) {}

    fun setWaveColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val level = height * (1 - progressValue.coerceIn(0, 100) / 100f)
        canvas.drawRect(0f, level, width.toFloat(), height.toFloat(), paint)
    }
}
