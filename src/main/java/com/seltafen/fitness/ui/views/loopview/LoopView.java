/*
 * Custom view that draws a vertical wheel of strings with no scroller: the selected index and a
 * pixel offset fully describe its position. Touch moves the offset and shifts the index one row at
 * a time. Drawing places every nearby item relative to the centre row from those two values, and
 * release drops the offset to zero and reports the index. Items and the start position are set
 * before use, in that order.
 */
package com.seltafen.fitness.ui.views.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: the items scroll under a fixed centre row, and the item that comes to rest in
 * the centre is the selected one. Dragging moves the wheel; on release it settles on the nearest
 * item and tells the listener.
 */
public class LoopView extends View {

    public interface OnItemSelectedListener {
        /**
         * Receives an index into the list given to setItems.
         */
        void onItemSelected(int index);
    }

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    /**
     * The number of rows the measured height is sized for; it also sets how many neighbouring rows
     * onDraw paints.
     */
    private int visibleCount = 7;
    private float lineSpacingMultiplier = 1.4f;
    private int selectedItem = 0;
    /**
     * Pixel shift of the wheel from rest, positive downward. It stays within half a row of zero
     * except at either end of the list.
     */
    private float offset = 0f;
    /**
     * Y of the previous touch event, so each move adds only the new distance.
     */
    private float lastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sets both text paints, converting 18 sp to pixels with the display's metrics.
        setTextSize(18f);
        centerPaint.setColor(Color.BLACK);
        outerPaint.setColor(Color.GRAY);
        dividerPaint.setColor(Color.LTGRAY);
        // Centre alignment lets onDraw pass the view's horizontal middle as x.
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<String> items) {
        // The list is copied, so later changes to the caller's list don't reach the wheel; null
        // becomes an empty list.
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
        // Keeps the selection inside the new list. For an empty list, min gives -1, which max
        // lifts back to 0.
        selectedItem = Math.max(0, Math.min(selectedItem, this.items.size() - 1));
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setInitPosition(int position) {
        // Positions outside the current items are ignored, so this call must follow setItems. The
        // offset is reset either way.
        if (position >= 0 && position < items.size()) selectedItem = position;
        offset = 0f;
        invalidate();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setItemsVisibleCount(int count) {
        visibleCount = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setTextSize(float sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        centerPaint.setTextSize(px);
        outerPaint.setTextSize(px);
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        // Values below 1 are raised to 1, so rows are never shorter than the text size times 1.4.
        lineSpacingMultiplier = Math.max(1f, multiplier);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        centerPaint.setTypeface(typeface);
        outerPaint.setTypeface(typeface);
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setOuterTextColor(int color) {
        outerPaint.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    private float itemHeight() {
        // Row height in pixels: a 50 px text size with the default multiplier gives 50 × 1.4 × 1.4
        // = 98.
        return centerPaint.getTextSize() * lineSpacingMultiplier * 1.4f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred height is a whole number of rows, truncated, so 7 rows of 98 px ask for
        // 686. resolveSize still lets the parent's spec limit or fix it.
        int height = (int) (itemHeight() * visibleCount);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) return;
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, dividerPaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, dividerPaint);
        // Paints one extra row beyond each visible edge, so a row sliding in during a drag is
        // drawn before it is fully inside. With 7 visible rows, i runs from -4 to 4.
        int half = visibleCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selectedItem + i;
            if (index < 0 || index >= items.size()) continue;
            float y = centerY + i * h + offset;
            // Only the row whose centre lies within half a row of the middle, between the divider
            // lines, uses the centre colour.
            Paint paint = Math.abs(y - centerY) < h / 2 ? centerPaint : outerPaint;
            // Subtracting the average of descent and ascent moves the baseline so the glyphs are
            // centred on y rather than sitting on it.
            canvas.drawText(items.get(index), x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, the view takes no touches at all.
        if (items.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                float h = itemHeight();
                // Dragging down past half a row brings the previous item to the centre. With a row
                // height of 98, an offset of 60 becomes one item up and an offset of -38.
                while (offset > h / 2 && selectedItem > 0) {
                    selectedItem--;
                    offset -= h;
                }
                // The mirror case for dragging up. At either end of the list the loops stop, and
                // the offset simply grows with the drag until release.
                while (offset < -h / 2 && selectedItem < items.size() - 1) {
                    selectedItem++;
                    offset += h;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps straight to the centred item with no animation. The listener hears
                // the index even if it didn't change or the gesture was cancelled.
                offset = 0f;
                invalidate();
                if (listener != null) listener.onItemSelected(selectedItem);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
