/*
 * Draws a full track circle and a progress arc over it, both stroked at 6% of the view's smaller
 * side, with the arc starting at the top. Animation runs a ValueAnimator from the current progress
 * to a target. Each frame goes through setProgress, which clamps it to 0..maxProgress.
 */
package com.seltafen.fitness.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * A ring that fills clockwise from the top as a timed step runs; the fill can be animated to a value
 * over the step's time, paused and resumed with the workout.
 */
class TimerProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val maxProgress = 100f
    private var progress = 0f
    private var animator: ValueAnimator? = null
    private val bounds = RectF()
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = 0x33FFFFFF }
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = 0xFFFFFFFF.toInt()
    }

    fun changeProgressTheme(colorBarBg: Int, colorBarTrack: Int) {
        barPaint.color = colorBarBg
        trackPaint.color = colorBarTrack
        invalidate()
    }

    fun setProgress(value: Float) {
        progress = value.coerceIn(0f, maxProgress)
        invalidate()
    }

    fun setProgressWithAnimation(value: Float, durationMillis: Int) {
        // Cancels any running animation first, so only one animator drives the ring and the new
        // one starts from the current progress.
        cancelAnimation()
        animator = ValueAnimator.ofFloat(progress, value).apply {
            // A negative duration becomes 0, so the ring jumps to the target at once.
            duration = durationMillis.coerceAtLeast(0).toLong()
            interpolator = LinearInterpolator()
            addUpdateListener { setProgress(it.animatedValue as Float) }
            start()
        }
    }

    fun cancelAnimation() {
        animator?.cancel()
        animator = null
    }

    fun pauseAnimation() {
        animator?.pause()
    }

    fun resumeAnimation() {
        animator?.resume()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val stroke = minOf(width, height) * 0.06f
        trackPaint.strokeWidth = stroke
        barPaint.strokeWidth = stroke
        // For a 200x200 view the stroke is 12px and the arc's box spans 12 to 188 on both axes,
        // which keeps the stroke inside the view.
        bounds.set(stroke, stroke, width - stroke, height - stroke)
        canvas.drawArc(bounds, 0f, 360f, false, trackPaint)
        // The sweep is progress as a share of 360 degrees: 25 of 100 draws 90 degrees clockwise
        // from the top.
        canvas.drawArc(bounds, -90f, 360f * progress / maxProgress, false, barPaint)
    }
}
