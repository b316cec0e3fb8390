// Part of the stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart): a chart of bar and line
// data sets together.
package com.github.mikephil.charting.charts

import android.content.Context
import android.util.AttributeSet

class CombinedChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BarLineChartBase(context, attrs)
