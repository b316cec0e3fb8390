/*
 * Turns GraphMultiEntryModel lists into MPAndroidChart data. Each entry's list index is its x
 * value, so all series of one chart line up point for point. setUpLineChart builds a main line, an
 * optional line of second values and an optional flat goal line, and its Context extension
 * forwards to it with the default stroke colour. setUpCombinedChart lays bars of second values
 * under a line of values.
 */
package com.seltafen.fitness.views

import android.content.Context
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.seltafen.fitness.modules.progress.model.GraphMultiEntryModel
import com.seltafen.fitness.theme.GraphColors

/** Fills the progress graphs: one point per entry, oldest first, in the order given. */
object ChartUI {

    /**
     * The entries' values as a line in [lineColor] (their second values as a lighter line), and a
     * flat goal line when [goal] is above 0.
     */
    fun setUpLineChart(
        context: Context,
        chart: LineChart,
        entries: List<GraphMultiEntryModel>,
        goal: Int,
        backgroundColor: Int?,
        valueFormatter: ValueFormatter?,
        lineColor: Int
    ) {
        // A null background leaves the chart's current background as it is.
        backgroundColor?.let { chart.setBackgroundColor(it) }
        // The sets are added in a fixed order: main line, then second values, then goal.
        val sets = mutableListOf(
            LineDataSet(entries.mapIndexed { i, it -> Entry(i.toFloat(), it.value.toFloat()) }, "").apply {
                color = lineColor
                this.valueFormatter = valueFormatter
            }
        )
        // The second line appears only if at least one entry has a second value. Entries without
        // one are skipped but keep their index: second values [1, null, 3] give points at x 0 and
        // x 2, leaving a gap at x 1.
        if (entries.any { it.secondValue != null }) {
            sets.add(LineDataSet(entries.mapIndexedNotNull { i, it ->
                it.secondValue?.let { value -> Entry(i.toFloat(), value.toFloat()) }
            }, "").apply {
                color = GraphColors.lineHeavy
                this.valueFormatter = valueFormatter
            })
        }
        // The goal line ends at entries.lastIndex, so it needs at least one entry as well as a
        // positive goal.
        if (goal > 0 && entries.isNotEmpty()) {
            // With a single entry, both goal points sit at x 0.
            sets.add(LineDataSet(listOf(Entry(0f, goal.toFloat()), Entry(entries.lastIndex.toFloat(), goal.toFloat())), "").apply {
                color = GraphColors.goalOutline
                lineWidth = 1f
                setDrawCircles(false)
                setDrawValues(false)
            })
        }
        // All built sets are spread into one LineData, which replaces whatever data the chart
        // held.
        chart.data = LineData(*sets.toTypedArray())
    }

    fun Context.setUpLineChart(
        chart: LineChart,
        entries: List<GraphMultiEntryModel>,
        goal: Int,
        backgroundColor: Int?,
        valueFormatter: ValueFormatter?
    ) = setUpLineChart(this, chart, entries, goal, backgroundColor, valueFormatter, GraphColors.lineStroke)

    /** The entries' second values (reps) as bars and their values (weight) as a line. */
    fun Context.setUpCombinedChart(chart: CombinedChart, entries: List<GraphMultiEntryModel>) {
        chart.data = CombinedData().apply {
            // A missing second value becomes a bar of height 0 rather than a skipped bar, so bar i
            // always matches line point i.
            setData(BarData(BarDataSet(entries.mapIndexed { i, it ->
                BarEntry(i.toFloat(), (it.secondValue ?: 0.0).toFloat())
            }, "").apply { color = GraphColors.combinedBarHeavy }))
            setData(LineData(LineDataSet(entries.mapIndexed { i, it ->
                Entry(i.toFloat(), it.value.toFloat())
            }, "").apply { color = GraphColors.lineStroke }))
        }
    }
}
