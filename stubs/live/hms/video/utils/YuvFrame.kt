// Stand-in for the 100ms SDK's YuvFrame, which no registry serves: turns a WebRTC frame's I420
// pixels into an ARGB bitmap (BT.601), rotated by the given orientation.
package live.hms.video.utils

import android.graphics.Bitmap
import android.graphics.Matrix
import org.webrtc.VideoFrame

class YuvFrame(inputFrame: VideoFrame, orientation: Int, timestampNs: Long) {
    val timestamp: Long = timestampNs
    val bitmap: Bitmap

    init {
        val i420 = inputFrame.buffer.toI420()!!
        val width = i420.width
        val height = i420.height
        val argb = IntArray(width * height)
        for (row in 0 until height) {
            for (col in 0 until width) {
                val y = (i420.dataY.get(row * i420.strideY + col).toInt() and 0xff) - 16
                val u = (i420.dataU.get(row / 2 * i420.strideU + col / 2).toInt() and 0xff) - 128
                val v = (i420.dataV.get(row / 2 * i420.strideV + col / 2).toInt() and 0xff) - 128
                val r = ((298 * y + 409 * v + 128) shr 8).coerceIn(0, 255)
                val g = ((298 * y - 100 * u - 208 * v + 128) shr 8).coerceIn(0, 255)
                val b = ((298 * y + 516 * u + 128) shr 8).coerceIn(0, 255)
                argb[row * width + col] = (0xff shl 24) or (r shl 16) or (g shl 8) or b
            }
        }
        i420.release()
        val converted = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888)
        bitmap = if (orientation == 0) converted else
            Bitmap.createBitmap(converted, 0, 0, width, height, Matrix().apply { postRotate(orientation.toFloat()) }, true)
    }
}
