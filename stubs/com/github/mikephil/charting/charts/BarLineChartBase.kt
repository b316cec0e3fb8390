// Part of the stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry reached
// here serves: a view that draws its data sets scaled to its size, each line data set as a plain line
// through its points and each bar data set as bars, with the values' labels; no axes, zoom, touch or
// animation (so fitScreen and resetViewPortOffsets have nothing to reset).
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.data.LineDataSet

open class BarLineChartBase @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val density = context.resources.displayMetrics.density
    private var minX = 0f
    private var maxX = 0f

    var data: ChartData? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun clear() {
        data = null
    }

    fun resetViewPortOffsets() {}

    fun fitScreen() {}

    fun notifyDataSetChanged() {
        val xs = data?.dataSets.orEmpty().flatMap { set -> set.entries.map { it.x } }
        minX = xs.minOrNull() ?: 0f
        maxX = xs.maxOrNull() ?: 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val sets = data?.dataSets ?: return
        val pad = 16 * density
        val width = width - 2 * pad
        val height = height - 2 * pad
        if (width <= 0 || height <= 0) return
        paint.textSize = 10 * density
        // Bars and lines each get their own scale, as two values of different units share a chart.
        for (group in listOf(sets.filterIsInstance<BarDataSet>(), sets.filterIsInstance<LineDataSet>())) {
            val maxY = group.flatMap { set -> set.entries.map { it.y } }.maxOrNull()?.takeIf { it > 0f } ?: continue
            fun px(x: Float) = pad + if (maxX == minX) width / 2 else (x - minX) / (maxX - minX) * width
            fun py(y: Float) = pad + height - y / maxY * height
            for (set in group) {
                paint.color = set.color
                if (set is BarDataSet) {
                    val half = width / (set.entries.size.coerceAtLeast(1) * 3)
                    paint.style = Paint.Style.FILL
                    set.entries.forEach { canvas.drawRect(px(it.x) - half, py(it.y), px(it.x) + half, pad + height, paint) }
                } else if (set is LineDataSet) {
                    paint.style = Paint.Style.STROKE
                    paint.strokeWidth = set.lineWidth * density
                    set.entries.zipWithNext { a, b -> canvas.drawLine(px(a.x), py(a.y), px(b.x), py(b.y), paint) }
                    paint.style = Paint.Style.FILL
                    if (set.isDrawCirclesEnabled()) set.entries.forEach { canvas.drawCircle(px(it.x), py(it.y), 3 * density, paint) }
                }
                drawValues(canvas, set, ::px, ::py)
            }
        }
    }

    private fun drawValues(canvas: Canvas, set: DataSet<*>, px: (Float) -> Float, py: (Float) -> Float) {
        if (!set.isDrawValuesEnabled()) return
        paint.style = Paint.Style.FILL
        paint.textAlign = Paint.Align.CENTER
        val formatter = set.valueFormatter ?: object : com.github.mikephil.charting.formatter.ValueFormatter() {}
        set.entries.forEach { canvas.drawText(formatter.getFormattedValue(it.y), px(it.x), py(it.y) - 6 * density, paint) }
    }
}
