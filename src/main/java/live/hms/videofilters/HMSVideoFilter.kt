package live.hms.videofilters

import android.graphics.Bitmap
import android.graphics.Matrix
import android.opengl.GLES20
import android.opengl.GLUtils
import android.os.Handler
import android.os.HandlerThread

import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter

import live.hms.video.plugin.video.HMSVideoPlugin
import live.hms.video.plugin.video.HMSVideoPluginType
import live.hms.video.sdk.HMSPluginResultListener
import live.hms.video.sdk.HMSSDK
import live.hms.video.sdk.ProcessTimeVariables
import live.hms.video.utils.YuvFrame

import org.webrtc.SurfaceTextureHelper
import org.webrtc.TextureBufferImpl
import org.webrtc.VideoFrame
import org.webrtc.YuvConverter

/**
 * A plugin for applying video filters to a video frame.
 *
 * @param hmsSdk The HMSSDK instance, used for the application context and the local video track.
 */
class HMSVideoFilter(private val hmsSdk: HMSSDK) : HMSVideoPlugin {
    companion object {
        const val TAG = "HMSVideoFilter"
        var textures = IntArray(1)
        var MIN_API_LEVEL = 21
    }

    override val name: String = "@100mslive/hms-video-filter"
    var gpuImage: GPUImage? = null
        private set
    private var inputBuffer: VideoFrame.TextureBuffer? = null
    private var inputFrameBitmap: Bitmap? = null
    private var inputWidth: Int = 0
    private var inputHeight: Int = 0
    private var originalWidth: Int = 0
    private var originalHeight: Int = 0
    private var originalFps: Int = 0

    private var surfTextureHelper: SurfaceTextureHelper? = null
    private var processedOutputBitmap: Bitmap? = null

    private var processHandler: Handler? = null
    private val yuvConverter: YuvConverter = YuvConverter()

    private var yuvFrame: YuvFrame? = null

    val sharpenFilter: GPUImageSharpenFilter by lazy {
        GPUImageSharpenFilter()
    }

    val beautyFilter: GPUImageBeautyFilter by lazy {
        GPUImageBeautyFilter()
    }

    var hmsFilter: HMSGPUImageFilter? = null

    init {
        // One texture name is shared through the companion object by every instance. It is written
        // in drawOutputBitmapOnFrame and wrapped as the RGB input buffer.
        GLES20.glGenTextures(1, textures, 0)
    }

    private val currentUsedFilters: MutableMap<VideoFilter, Int> = mutableMapOf()

    fun getCurrentUsedFilters(): MutableMap<VideoFilter, Int> {
        return currentUsedFilters
    }

    private fun getAndStartHandlerThread(name: String, priority: Int): HandlerThread {
        return HandlerThread(name, priority).apply { start() }
    }

    override suspend fun init() {
        // One background thread serializes GPUImage work and filter updates away from the caller's
        // frame thread.
        processHandler = Handler(getAndStartHandlerThread("android-filter", 1).looper)
        gpuImage = GPUImage(hmsSdk.getApplicationContext())
        currentUsedFilters.clear()
    }

    /**
     * Sets the sharpness of the video filter.
     *
     * @param value The sharpness level (0.0-1.0).
     */
    fun setSharpness(value: Float) {
        // Input 0.0..1.0 becomes 0..100. The fraction is truncated, so 0.999 gives 99.
        val percentage = mapToPercentage(value)
        // Filter changes are posted to the same handler that runs getBitmapWithFilterApplied. This
        // keeps them in order with frame processing. Before init() the handler is null and the
        // call is dropped.
        processHandler?.post {
            setupVideoFilterIfRequired(VideoFilter.SHARPNESS, percentage)
            hmsFilter?.setSharpness(percentage)
        }
    }

    /**
     * Sets the brightness of the video filter.
     *
     * @param value The brightness level (0.0-1.0).
     */
    fun setBrightness(value: Float) {
        val percentage = mapToPercentage(value)
        processHandler?.post {
            setupVideoFilterIfRequired(VideoFilter.BRIGHTNESS, percentage)
            hmsFilter?.setBrightness(percentage)
        }
    }

    /**
     * Sets the contrast of the video filter.
     *
     * @param value The contrast level (0.0-1.0).
     */
    fun setContrast(value: Float) {
        val percentage = mapToPercentage(value)
        processHandler?.post {
            setupVideoFilterIfRequired(VideoFilter.CONTRAST, percentage)
            hmsFilter?.setContrast(percentage)
        }
    }

    /**
     * Sets the redness of the video filter.
     *
     * @param value The redness level (0.0-1.0).
     */
    fun setRedness(value: Float) {
        val percentage = mapToPercentage(value)
        processHandler?.post {
            setupVideoFilterIfRequired(VideoFilter.REDNESS, percentage)
            hmsFilter?.setRedness(percentage)
        }
    }

    /**
     * Sets the smoothness of the video filter.
     *
     * @param value The smoothness level (0.0-1.0).
     */
    fun setSmoothness(value: Float) {
        val percentage = mapToPercentage(value)
        processHandler?.post {
            setupVideoFilterIfRequired(VideoFilter.SMOOTHHNESS, percentage)
            hmsFilter?.setSmoothness(percentage)
        }
    }

    /**
     * Returns the current contrast level of the video filter.
     *
     * @return The contrast level (0.0-1.0).
     */
    fun getContrastProgress(): Float {
        // With no filter built yet, these return the neutral defaults, 0.5 here and 0 for redness
        // and smoothness.
        return reduceToFloat(hmsFilter?.contrastProgress ?: 50)
    }

    /**
     * Gets the brightness progress of the video filter.
     *
     * @return The brightness progress (0.0-1.0).
     */
    fun getBrightnessProgress(): Float {
        return reduceToFloat(hmsFilter?.brightnessProgress ?: 50)
    }

    /**
     * Gets the sharpness progress of the video filter.
     *
     * @return The sharpness progress (0.0-1.0).
     */
    fun getSharpnessProgress(): Float {
        return reduceToFloat(hmsFilter?.sharpnessProgress ?: 50)
    }

    /**
     * Gets the redness of the video filter.
     *
     * @return The redness level (0.0-1.0).
     */
    fun getRednessProgress(): Float {
        return reduceToFloat(hmsFilter?.redness ?: 0)
    }

    /**
     * Gets the smoothness of the video filter.
     *
     * @return The smoothness level (0.0-1.0).
     */
    fun getSmoothnessProgress(): Float {
        return reduceToFloat(hmsFilter?.smoothness ?: 0)
    }

    /**
     * Sets up the video filter if it is not already applied.
     *
     * @param videoFilter The video filter to apply.
     * @param progress The progress of the filter (0-100).
     */
    private fun setupVideoFilterIfRequired(videoFilter: VideoFilter, progress: Int) {
        // The group's filter list is fixed when it is built, so a new filter type needs a fresh
        // HMSGPUImageFilter from the whole map. A known type only needs its value updated in the
        // map.
        if (currentUsedFilters.containsKey(videoFilter).not()) {
            currentUsedFilters.put(videoFilter, progress)
            hmsFilter = HMSGPUImageFilter(currentUsedFilters)
            gpuImage?.setFilter(hmsFilter)
        } else {
            currentUsedFilters.put(videoFilter, progress)
        }
    }

    override fun getPluginType(): HMSVideoPluginType = HMSVideoPluginType.TRANSFORM

    override fun isSupported(): Boolean = true

    override fun processVideoFrame(input: VideoFrame, outputListener: HMSPluginResultListener?, skipProcessing: Boolean?) {
        val startTs = System.currentTimeMillis()
        if (surfTextureHelper == null) {
            surfTextureHelper = hmsSdk.getLocalPeer()?.videoTrack?.getTextureHelper()
        }

        yuvFrame = YuvFrame(inputFrame = input, orientation = 0, timestampNs = input.timestampNs)
        inputFrameBitmap = yuvFrame!!.bitmap
        initialize(inputFrameBitmap?.width!!, inputFrameBitmap!!.height)

        // Processing is asynchronous. The frame below draws whatever processedOutputBitmap already
        // holds, which may come from an earlier frame. Nothing is drawn until the first result
        // exists.
        processHandler?.post {
            if (!skipProcessing!! && inputFrameBitmap != null && inputFrameBitmap?.isRecycled!! == false) {
                processedOutputBitmap = gpuImage?.getBitmapWithFilterApplied(inputFrameBitmap)
            }
        }
        // Output is sent only when a processed bitmap exists and the texture helper's handler is
        // available. Otherwise no output frame is produced for this input.
        drawOutputBitmapOnFrame(input.timestampNs, outputListener, startTs)
    }

    override fun stop() {
        originalWidth = 0
        originalHeight = 0
        originalFps = 0
        // Clearing the map means the next setter for any type builds a new filter group. Until
        // then the current hmsFilter stays as it is.
        currentUsedFilters.clear()
    }

    private fun initialize(videoCaptureWidth: Int, videoCaptureHeight: Int) {
        // The texture buffer is rebuilt only when the frame size changes, and the old buffer is
        // released first. This needs surfTextureHelper, which is set above from the local peer's
        // video track.
        if (inputWidth != videoCaptureWidth || inputHeight != videoCaptureHeight) {
            inputWidth = videoCaptureWidth
            inputHeight = videoCaptureHeight

            inputBuffer?.release()

            inputBuffer = TextureBufferImpl(inputWidth,
                inputHeight,
                VideoFrame.TextureBuffer.Type.RGB,
                textures[0],
                Matrix(),
                surfTextureHelper!!.getHandler(),
                yuvConverter,
                null)
        }
    }

    private fun drawOutputBitmapOnFrame(frameTs: Long, outputListener: HMSPluginResultListener?, startTime: Long) {
        if (processedOutputBitmap != null && surfTextureHelper?.getHandler() != null) {
            // The GL calls run on the texture helper's handler, so they use that thread's GL
            // context where the texture lives.
            surfTextureHelper?.getHandler()?.post {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0])
                GLES20.glTexParameteri(
                    GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MIN_FILTER,
                    GLES20.GL_NEAREST,
                )
                GLES20.glTexParameteri(
                    GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MAG_FILTER,
                    GLES20.GL_NEAREST,
                )
                // The bitmap is uploaded into the bound 2D texture, and then the RGB texture
                // buffer wrapping textures[0] is converted to YUV for output.
                processedOutputBitmap?.let { bitmap ->
                    GLUtils.texImage2D(
                        GLES20.GL_TEXTURE_2D, 0, bitmap, 0,
                    )
                }
                val buffer = yuvConverter.convert(inputBuffer)
                // The output frame is sent with a rotation of 180.
                outputListener?.onOutputResult(VideoFrame(buffer, 180, frameTs))

                // ProcessTimeVariables is a shared object. Each frame overwrites its timing value.
                val variable = ProcessTimeVariables
                variable.timeTakenWithoutML = System.currentTimeMillis() - startTime
                outputListener?.onTimeTaken(variable)
            }
        }
    }

    /**
     * Maps a float value to a percentage.
     *
     * @param value The float value to map.
     * @return The percentage between 0 and 100.
     */
    private fun mapToPercentage(value: Float): Int {
        return (value * 100).toInt()
    }

    /**
     * Reduces an integer percentage to a float value between 0 and 1.
     *
     * @param percent The integer percentage to reduce.
     * @return The float value between 0 and 1.
     */
    private fun reduceToFloat(percent: Int): Float {
        return percent / 100f
    }
}
