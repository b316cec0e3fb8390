package com.seltafen.fitness.support.utils

import android.content.res.Resources

object DeviceUtil {

    /** The screen density buckets with their scale to dp (mdpi is 1). */
    enum class DensityQualifier(val scale: Float) {
        LDPI(0.75f), MDPI(1f), HDPI(1.5f), XHDPI(2f), XXHDPI(3f), XXXHDPI(4f)
    }

    /** The bucket nearest to the screen's density. */
    fun getDeviceDensityQualifier(): DensityQualifier {
        val density = Resources.getSystem().displayMetrics.density
        return DensityQualifier.values().minByOrNull { kotlin.math.abs(it.scale - density) }!!
    }
}
