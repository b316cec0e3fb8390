package live.hms.videofilters

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter

/**
 * A collection of GPU filters that can be used to process a video frame.
 *
 * @param currentUsedFilters The initial state of the filters being applied. This is used to initialize the filters.
 */
class HMSGPUImageFilter(currentUsedFilters: MutableMap<VideoFilter, Int>) : GPUImageFilterGroup(initFilters(currentUsedFilters)) {
    /**
     * Defaults of 50 and 0 match the neutral points of range(). For example, contrast at 50 gives
     * 1.0 and redness at 0 gives 1.
     */
    var contrastProgress = 50
        private set
    var sharpnessProgress = 50
        private set
    var brightnessProgress = 50
        private set
    var redness = 0
        private set
    var smoothness = 0
        private set

    init {

        // Fields mirror the map so the getters report the same values the filters were built with.
        // Types missing from the map keep their defaults.
        currentUsedFilters.forEach { (type, percentage) ->
            when (type) {
                VideoFilter.SHARPNESS -> {
                    sharpnessProgress = percentage
                }
                VideoFilter.BRIGHTNESS -> {
                    brightnessProgress = percentage
                }
                VideoFilter.CONTRAST -> {
                    contrastProgress = percentage
                }
                VideoFilter.SMOOTHHNESS -> {
                    smoothness = percentage
                }
                VideoFilter.REDNESS -> {
                    redness = percentage
                }
                else -> {}
            }
        }
    }

    companion object {
        /**
         * Creates one [GPUImageFilter] for each entry of the given map, set to its percentage.
         * @param currentUsedFilters the filters in use and their percentages
         * @return list of [GPUImageFilter]s
         */
        fun initFilters(currentUsedFilters: MutableMap<VideoFilter, Int>): MutableList<GPUImageFilter> {
            val list = mutableListOf<GPUImageFilter>()

            // The group holds one filter per map entry, in the map's iteration order. That order
            // is the order the filters run on the frame.
            currentUsedFilters.forEach { (type, percentage) ->
                when (type) {
                    VideoFilter.SHARPNESS -> {
                        // At 50 percent sharpness the value is 0, which is the neutral midpoint,
                        // matching the default sharpnessProgress of 50.
                        list.add(GPUImageSharpenFilter(range(percentage, -4f, 4f)))
                    }
                    VideoFilter.BRIGHTNESS -> {
                        list.add(GPUImageBrightnessFilter(range(percentage, -1f, 1f)))
                    }
                    VideoFilter.CONTRAST -> {
                        list.add(GPUImageContrastFilter(range(percentage, 0f, 2f)))
                    }
                    VideoFilter.REDNESS -> {
                        // Red starts at 1 (unchanged) at 0 percent and rises to 1.5 at 100
                        // percent, so this filter can only add red.
                        list.add(GPUImageRGBFilter().also { it.setRed(range(percentage, 1f, 1.5f)) })
                    }
                    VideoFilter.SMOOTHHNESS -> {
                        // Smoothness 0 percent gives blur size 0, so at 0 the blur filter stays in
                        // the group with no blur.
                        list.add(GPUImageGaussianBlurFilter(range(percentage, 0f, 1f)))
                    }
                    else -> { }
                }
            }

            return list
        }

        /**
         * Range of each filter varies between 2 values.
         * @param percentage position within the range, 0 to 100
         * @param start value at 0
         * @param end value at 100
         * @return fraction of ranges corresponding to given percentage
         */
        fun range(percentage: Int, start: Float, end: Float): Float {
            // Maps 0..100 linearly onto start..end, for example 50 over -4..4 gives 0 and 25 over
            // 1..1.5 gives 1.125. Integer math runs first, so (end - start) * percentage is a
            // Float product before the division by 100. Values outside 0..100 are not clamped and
            // give results beyond the range.
            return start + (end - start) * percentage / 100
        }
    }

    fun setSharpness(percentage: Int) {
        this.sharpnessProgress = percentage
        // Only filters already in the group change. If this type was never added, only the stored
        // progress is updated.
        this.filters.forEach {
            if (it is GPUImageSharpenFilter) {
                it.setSharpness(range(percentage, -4f, 4f))
            }
        }
    }

    fun setBrightness(percentage: Int) {
        this.brightnessProgress = percentage
        this.filters.forEach {
            if (it is GPUImageBrightnessFilter) {
                it.setBrightness(range(percentage, -1f, 1f))
            }
        }
    }

    fun setContrast(percentage: Int) {
        this.contrastProgress = percentage
        this.filters.forEach {
            if (it is GPUImageContrastFilter) {
                it.setContrast(range(percentage, 0f, 2f))
            }
        }
    }

    fun setRedness(percentage: Int) {
        this.redness = percentage
        this.filters.forEach {
            if (it is GPUImageRGBFilter) {
                it.setRed(range(percentage, 1f, 1.5f))
            }
        }
    }

    fun setSmoothness(percentage: Int) {
        this.smoothness = percentage
        this.filters.forEach {
            if (it is GPUImageGaussianBlurFilter) {
                it.setBlurSize(range(percentage, 0f, 1f))
            }
        }
    }
}
