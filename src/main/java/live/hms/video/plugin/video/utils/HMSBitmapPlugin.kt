/*
 * Runs a transform video plugin that lets a listener edit each camera frame as a Bitmap. Each
 * incoming frame is converted to a Bitmap, and a texture buffer matching that Bitmap's size is
 * prepared. The listener's returned Bitmap is then posted to the surface texture helper's handler
 * thread. There it is uploaded into a shared GL texture, converted back to I420 and delivered to
 * the result listener with the input timestamp and a timing report. The texture helper is taken
 * lazily from the local peer's video track and must be present before the first texture buffer is
 * built.
 */
package live.hms.video.plugin.video.utils

import android.graphics.Bitmap
import android.graphics.Matrix
import android.opengl.GLES20
import android.opengl.GLUtils
import android.os.Build
import java.util.concurrent.ConcurrentLinkedDeque
import live.hms.video.plugin.video.HMSVideoPlugin
import live.hms.video.plugin.video.HMSVideoPluginType
import live.hms.video.sdk.HMSPluginResultListener
import live.hms.video.sdk.HMSSDK
import live.hms.video.sdk.ProcessTimeVariables
import live.hms.video.utils.HMSLogger
import live.hms.video.utils.YuvFrame
import org.webrtc.SurfaceTextureHelper
import org.webrtc.TextureBufferImpl
import org.webrtc.VideoFrame
import org.webrtc.YuvConverter

class HMSBitmapPlugin(
    val hmsSDK: HMSSDK,
    val hmsBitmapUpdateListener: HMSBitmapUpdateListener,
) : HMSVideoPlugin {

    companion object {
        const val TAG: String = "HMSBitmapPlugin"
        /**
         * Held in the companion, so every instance shares this array; each constructor call stores
         * a newly generated texture id in slot 0, which later buffers and uploads use.
         */
        var textures: IntArray = IntArray(1)
        var MIN_API_LEVEL: Int = Build.VERSION_CODES.LOLLIPOP
        val DEFAULT_BLUR_PERCENTAGE = 75
    }

    init {
        // This should be called once
        GLES20.glGenTextures(1, textures, 0)
    }

    private var surfTextureHelper: SurfaceTextureHelper? = null
    private val yuvConverter = YuvConverter()

    private var inputWidth: Int = 0
    private var inputHeight: Int = 0

    /**
     * Rebuilt only when the bitmap size changes; it wraps textures[0] and is what the converter
     * reads on the handler thread.
     */
    private var inputTextureBuffer: VideoFrame.TextureBuffer? = null // SDK derived info
    private var effectsKey: String? = null
    private var outputListener: HMSPluginResultListener? = null

    private var inputFrameBitmap: Bitmap? = null // Processing info
    private var imageAspectRatio: Float = 1f

    private var originalWidth: Int = 0
    private var originalHeight: Int = 0
    private var originalFps: Int = 0
    override val name: String = "@100mslive/hms-bitmap-plugin"

    override fun getPluginType(): HMSVideoPluginType {
        return HMSVideoPluginType.TRANSFORM
    }

    override fun isSupported(): Boolean {
        // Compares the running SDK level with MIN_API_LEVEL, which is mutable and defaults to
        // Lollipop.
        return Build.VERSION.SDK_INT >= MIN_API_LEVEL
    }

    override suspend fun init() {
    }

    /**
     * Store the start time of processing the frame in a Concurrent Queue
     */
    private val startTimeQueue = ConcurrentLinkedDeque<Long>()

    /**
     * Store the timestamps (in nanoseconds) of the input video frames in a concurrent queue
     */
    private val inputTimeQueue = ConcurrentLinkedDeque<Long>()

    override fun processVideoFrame(
        inputVideoFrame: VideoFrame,
        outputListener: HMSPluginResultListener?,
        skipProcessing: Boolean?
    ) {
        HMSLogger.v(TAG, "~~ New input frame received ~~")

        // Without ML
        this.outputListener = outputListener
        // Wall-clock milliseconds, later used to measure the total time until output is sent on
        // the handler thread.
        val startTime = System.currentTimeMillis()

        // Both queues grow by one entry per frame, and the draw step removes one entry each.
        startTimeQueue.add(startTime)
        inputTimeQueue.add(inputVideoFrame.timestampNs)

        // Get the surface texture helper with texture buffer
        if (surfTextureHelper == null) {
            // Looked up only while null; if the local peer or its video track is missing, it stays
            // null and the lookup repeats on the next frame.
            surfTextureHelper = hmsSDK.getLocalPeer()?.videoTrack?.textureHelper
        }

        // The input timestamp travels through YuvFrame and becomes the output frame's timestamp.
        val yuvFrame = YuvFrame(inputVideoFrame, 0, inputVideoFrame.timestampNs)
        this.inputFrameBitmap = yuvFrame.bitmap

        val endTime = System.currentTimeMillis()
        HMSLogger.i(TAG, "~~ Time taken to convert input to bitmap :: ${endTime - startTime} ms")

        // Sized from the input Bitmap; the Bitmap returned by the listener is later uploaded into
        // the same texture this buffer wraps.
        initInputTextureBuffer(
            this.inputFrameBitmap!!.width,
            this.inputFrameBitmap!!.height
        )

        // The listener may return the same Bitmap, a new one, or null, in which case this frame
        // produces no output.
        val newBitmap = hmsBitmapUpdateListener.onFrame(this.inputFrameBitmap!!)
        drawOutputBitmapOnFrame(
            newBitmap,
            yuvFrame.timestamp,
            outputListener,
            startTime
        )
    }

    /*
    * Sets textureBuffer to be used for creating input VideoFrame.
    * TextureBuffer holds the texture to be used for rendering.
    * */
    private fun initInputTextureBuffer(newWidth: Int, newHeight: Int) {

        // Update only if the new dimensions are different
        if (this.inputWidth != newWidth || this.inputHeight != newHeight) {
            this.inputWidth = newWidth
            this.inputHeight = newHeight

            // For example 1280 x 720 gives about 1.778; converting to float first keeps integer
            // division from truncating it to 1.
            this.imageAspectRatio = this.inputWidth.toFloat() / this.inputHeight.toFloat()

            // The old buffer is released before it is replaced, so a size change leaves only one
            // live buffer held here.
            this.inputTextureBuffer?.release()
            // The matrix mirrors horizontally, and the output frame is separately tagged with a
            // 180-degree rotation.
            this.inputTextureBuffer = TextureBufferImpl(
                this.inputWidth,
                this.inputHeight,
                VideoFrame.TextureBuffer.Type.RGB,
                textures[0],
                Matrix().apply { postScale(-1f, 1f) },
                surfTextureHelper!!.handler,
                yuvConverter,
                null
            )
        }
    }

    /**
     * Upload the [newBitmap] into the texture and send the converted frame to the [outputListener].
     */
    private fun drawOutputBitmapOnFrame(
        newBitmap: Bitmap?,
        frameTs: Long,
        outputListener: HMSPluginResultListener?,
        startTime: Long
    ) {
        // Polling happens before the null checks, so a dropped frame still removes its entries.
        startTimeQueue.poll()
        inputTimeQueue.poll()
        if (newBitmap == null ||
            surfTextureHelper?.handler == null
        ) return
        // Everything below runs later on the helper's thread, where its GL context is current;
        // processVideoFrame returns before the output is sent.
        surfTextureHelper?.handler?.post {

            // Nearest filtering for both minification and magnification lets the texture be
            // sampled without mipmaps, which texImage2D does not create.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0])
            GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_NEAREST
            )
            GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_NEAREST
            )
            // Uploads into the shared texture bound above on that thread.
            GLUtils.texImage2D(
                GLES20.GL_TEXTURE_2D,
                0,
                newBitmap,
                0
            )

            // Reads textures[0] through inputTextureBuffer, so the result takes that buffer's
            // width, height and mirror matrix.
            val i420Buffer = yuvConverter.convert(inputTextureBuffer)
            // Rotation 180 is always attached here; the input frame's rotation is not carried
            // over.
            outputListener?.onOutputResult(VideoFrame(i420Buffer, 180, frameTs))

            // Sets a field on ProcessTimeVariables itself, so the same object is passed on every
            // report; the measured time includes waiting in the handler queue.
            val timeTakenVariables = ProcessTimeVariables.apply {
                timeTakenWithoutML = System.currentTimeMillis() - startTime
            }
            outputListener?.onTimeTaken(timeTakenVariables)
        }
    }

    override fun stop() {
        originalWidth = 0
        originalHeight = 0
        originalFps = 0
    }

    /**
     * Stores the key after the inherited handling has run.
     */
    override fun setKey(key: String) {
        super.setKey(key)
        this.effectsKey = key
    }

}
