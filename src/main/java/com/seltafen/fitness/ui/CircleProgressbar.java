/*
 * Draws a track ring and a progress arc over it, both as strokes inset by half their width.
 * Progress is clamped to 0..maxProgress whenever it is set, so the sweep stays within 0 to 360
 * degrees. Colour, thickness and animation changes all end in invalidate or setProgress, which
 * redraws.
 */
package com.seltafen.fitness.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring that fills clockwise from the top in proportion to progress over maxProgress.
 */
public class CircleProgressbar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress = 0f;
    /**
     * Always positive: setMaxProgress turns zero or less into 1, so onDraw never divides by zero.
     */
    private float maxProgress = 100f;

    public CircleProgressbar(Context context) {
        this(context, null);
    }

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setColor(Color.DKGRAY);
        // Both strokes start at the REGULAR width, 8 dp.
        changeProgressThickness(ProgressBarThickness.REGULAR);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(progress, maxProgress));
        invalidate();
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress <= 0f ? 1f : maxProgress;
        // Re-clamps the current progress, so 80 with a new max of 50 becomes 50.
        setProgress(progress);
    }

    public void changeProgressTheme(int progressColor, int trackColor) {
        progressPaint.setColor(progressColor);
        trackPaint.setColor(trackColor);
        invalidate();
    }

    public void changeProgressThickness(ProgressBarThickness thickness) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thickness.getDp(),
                getResources().getDisplayMetrics());
        trackPaint.setStrokeWidth(px);
        // Track and arc share one width so they overlap exactly.
        progressPaint.setStrokeWidth(px);
        invalidate();
    }

    /** Animates the progress from {@code from} to {@code to} over {@code duration} ms. */
    public void setProgressWithAnimation(float from, long duration, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        // Each frame goes through setProgress, so animated values are clamped too.
        animator.addUpdateListener(a -> setProgress((float) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half of the stroke lies outside the path, so the oval is inset by that much; a 16 px
        // stroke is inset 8 px.
        float inset = progressPaint.getStrokeWidth() / 2f;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, 0f, 360f, false, trackPaint);
        // Starts at the top (-90°) and sweeps clockwise, so 25 of 100 sweeps 90°. It is drawn
        // after the track so it lies on top.
        canvas.drawArc(bounds, -90f, 360f * progress / maxProgress, false, progressPaint);
    }
}
