/*
 * Draws a full background ring and, on top of it, a clockwise arc starting at twelve o'clock whose
 * sweep is the progress share of 360 degrees. Each setter stores its value and calls invalidate.
 * onDraw rebuilds the bounds and the gradient from the current size, padding and colours every
 * time.
 */
package com.seltafen.fitness.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring for upload and download progress (0 to 100), drawn in a gradient from the start to the
 * end colour over its background colour.
 */
public class CircleProgressBar extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress = 0;
    private int progressStartColor = Color.WHITE;
    private int progressEndColor = Color.WHITE;
    private int progressBackgroundColor = Color.TRANSPARENT;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both rings are 3dp wide, converted to pixels for the screen's density.
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, getResources().getDisplayMetrics());
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(stroke);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        // Only the progress arc gets round ends.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped to the range 0 to 100: 150 is stored as 100, and -5 as 0.
        this.progress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }

    public void setProgressStartColor(int color) {
        progressStartColor = color;
        invalidate();
    }

    public void setProgressEndColor(int color) {
        progressEndColor = color;
        invalidate();
    }

    public int getProgressBackgroundColor() {
        return progressBackgroundColor;
    }

    public void setProgressBackgroundColor(int color) {
        progressBackgroundColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke width is inset because a stroke is drawn centred on its path, so this
        // keeps the whole ring inside the padding.
        float inset = progressPaint.getStrokeWidth() / 2f;
        // The bounds follow the view's padded size, so a non-square view draws an oval rather than
        // a circle.
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        backgroundPaint.setColor(progressBackgroundColor);
        canvas.drawArc(bounds, 0f, 360f, false, backgroundPaint);
        // The gradient runs diagonally from the bounds' top-left to bottom-right. The two colours
        // therefore sit at opposite corners, not at the arc's ends.
        progressPaint.setShader(new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.bottom,
                progressStartColor, progressEndColor, Shader.TileMode.CLAMP));
        // Starts at -90 degrees, the top. For example, progress 25 sweeps 360 × 25 / 100 = 90
        // degrees, ending at three o'clock.
        canvas.drawArc(bounds, -90f, 360f * progress / 100f, false, progressPaint);
    }
}
