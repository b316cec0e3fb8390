// Part of the stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart): a chart of line data sets.
package com.github.mikephil.charting.charts

import android.content.Context
import android.util.AttributeSet

class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BarLineChartBase(context, attrs)
