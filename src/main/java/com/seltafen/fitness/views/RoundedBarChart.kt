package com.seltafen.fitness.views

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.BarLineChartBase

/**
 * The bar chart of the stats detail screen: a chart of bar data sets.
 */
class RoundedBarChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BarLineChartBase(context, attrs)
