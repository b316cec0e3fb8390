package com.seltafen.fitness.ui.progress

import com.seltafen.fitness.theme.GraphColors

/** Colours shared by the measurement screens. */
object MeasurementsUtil {
    /** The colour of a measurement's progress: its graph line and change values. */
    val progressBarColor: Int
        get() = GraphColors.lineStroke
}
