// Part of the stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry reached
// here serves: the points of a chart, grouped in line and bar data sets.
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.formatter.ValueFormatter

open class Entry(val x: Float, val y: Float)

class BarEntry(x: Float, y: Float) : Entry(x, y)

abstract class DataSet<E : Entry>(val entries: List<E>, val label: String) {
    var color: Int = Color.BLACK
    var valueFormatter: ValueFormatter? = null
    private var drawValues = true

    fun setDrawValues(enabled: Boolean) {
        drawValues = enabled
    }

    fun isDrawValuesEnabled() = drawValues
}

class LineDataSet(entries: List<Entry>, label: String) : DataSet<Entry>(entries, label) {
    var lineWidth: Float = 2f
    private var drawCircles = true

    fun setDrawCircles(enabled: Boolean) {
        drawCircles = enabled
    }

    fun isDrawCirclesEnabled() = drawCircles
}

class BarDataSet(entries: List<BarEntry>, label: String) : DataSet<BarEntry>(entries, label)

open class ChartData(dataSets: List<DataSet<*>>) {
    val dataSets: MutableList<DataSet<*>> = dataSets.toMutableList()
}

class LineData(vararg dataSets: LineDataSet) : ChartData(dataSets.toList())

class BarData(vararg dataSets: BarDataSet) : ChartData(dataSets.toList())

class CombinedData : ChartData(emptyList()) {
    /**
     * Appends the sets, so a second call adds to the first; MPAndroidChart's CombinedData instead
     * replaces the data of that kind.
     */
    fun setData(data: ChartData) {
        dataSets.addAll(data.dataSets)
    }
}
