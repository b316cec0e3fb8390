package live.hms.video.plugin.video.virtualbackground

import android.graphics.Bitmap
import live.hms.video.plugin.video.HMSVideoPlugin

/**
 * Plugin contract for background replacement or blur. Exactly how enabling one effect affects the
 * other is up to implementations.
 */
interface HmsVirtualBackgroundInterface : HMSVideoPlugin {

    /**
     * Defining the [VideoFrameInfoListener].
     * Use this only when you want to listen to the change in [VideoFrame] [Width] and [Height]
     */
    fun setVideoFrameInfoListener(listener: VideoFrameInfoListener?)

    /**
     * Enable virtual background on the input video stream.
     */
    fun enableBackground(bitmap: Bitmap)

    /**
     * Enable blur in the background. [blurPercentage] is a number from 0-100.
     */
    fun enableBlur(blurPercentage: Int = 75)

    /**
     * Get the current blur percentage used in the effects
     */
    fun getCurrentBlurPercentage() : Int

    /**
     * Disable virtual background
     */
    fun disableEffects()

    /**
     * Just delegates to the parent default, so implementers inherit the base key handling.
     */
    override fun setKey(key : String) {
        super.setKey(key)
    }
}
