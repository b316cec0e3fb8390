/*
 * Holds view, feed and requested sizes, aspect ratios and a top margin; only reqX and feedX can
 * change later.
 */
package com.seltafen.fitness.modules.progress.model

data class CamMeasurement(
    val viewWidth: Int,
    val viewHeight: Int,
    val reqAspect: Float,
    val camAspect: Float,
    val feedWidth: Int,
    val feedHeight: Int,
    val reqWidth: Int,
    val reqHeight: Int,
    var reqX: Float,
    var feedX: Float,
    val topMargin: Int
)
